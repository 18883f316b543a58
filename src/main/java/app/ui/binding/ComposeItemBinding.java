/*
 * Wraps a layout whose one required child is a ComposeView. inflate inflates
 * fenvefen_layout_compose_generico unattached, looks up compose_view and builds a variant 0
 * binding, or throws NullPointerException carrying the resource name when that child is absent.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;


import it.inps.mobile.app.tablet.R;

public final class ComposeItemBinding {
    // Tells which layout this binding was built for.
    public final int variant;
    public final ViewGroup root;
    public final ViewGroup composeView;

    public ComposeItemBinding(
        ViewGroup root,
        ViewGroup composeView,
        int variant
    ) {
        this.variant = variant;
        this.root = root;
        this.composeView = composeView;
    }

    public static ComposeItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.fenvefen_layout_compose_generico, parent, false);

        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(root, R.id.compose_view);
        if (composeView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.compose_view)));
        }

        // The layout root must be a LinearLayout; getRoot relies on this when it casts root back.
        return new ComposeItemBinding((LinearLayout) root, composeView, 0);
    }

    public LinearLayout getRoot() {
        return (LinearLayout) root;
    }
}
