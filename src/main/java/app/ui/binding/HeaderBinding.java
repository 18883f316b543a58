/*
 * Wraps an inflated layout whose root is a LinearLayout holding one image view. inflate() builds
 * the view tree without a parent, looks up the image by id, and throws a NullPointerException
 * naming that id when the image is absent.
 */
package app.ui.binding;

import it.inps.mobile.app.tablet.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

public final class HeaderBinding {
    public final AppCompatImageView logoImage;
    public final LinearLayout rootLayout;

    public HeaderBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView) {
        this.rootLayout = linearLayout;
        this.logoImage = appCompatImageView;
    }

    /** The attachment preview: a close button over the image. */
    public static HeaderBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToParent false, the inflater returns the layout's own root,
        // unattached, for the caller to place.
        View root = inflater.inflate(R.layout.britefen_anteprima_allegati, null, false);
        AppCompatImageView logoImage = ViewBindings.findChildViewById(root, R.id.logoImage);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.logoImage)));
        }
        return new HeaderBinding((LinearLayout) root, logoImage);
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }
}
