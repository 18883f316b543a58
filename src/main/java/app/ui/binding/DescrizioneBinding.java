/*
 * Wraps one inflated layout whose root is a LinearLayout holding a Button and a TextView.
 * inflateServiceDescription inflates it unattached, looks up both children by id and builds the
 * binding only when both exist, so an instance from that path never holds a null view; the public
 * constructor takes views as given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class DescrizioneBinding {
    public final LinearLayout root;
    public final Button firstView;
    public final TextView descriptionText;

    public DescrizioneBinding(LinearLayout root, Button firstView, TextView descriptionText) {
        this.root = root;
        this.firstView = firstView;
        this.descriptionText = descriptionText;
    }

    /**
     * Passing false leaves attaching to the caller and makes inflate return the layout's own root,
     * which the last line casts to LinearLayout.
     */
    public static DescrizioneBinding inflateServiceDescription(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.common_descrizioneservizio, parent, false);
        Button firstView = ViewBindings.findChildViewById(rootView, R.id.btn_avanti);
        if (firstView == null) throw missing(rootView, R.id.btn_avanti);
        TextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.tvDescrizione);
        if (descriptionText == null) throw missing(rootView, R.id.tvDescrizione);
        return new DescrizioneBinding((LinearLayout) rootView, firstView, descriptionText);
    }

    /** root under the name another caller reads. */
    public LinearLayout getRootLayout() {
        return root;
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
