/*
 * Inflates activity_servizio_generico without a parent and keeps its LinearLayout root and the
 * FrameLayout with id frame. If frame is missing, a NullPointerException naming that id is thrown.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import it.inps.mobile.app.tablet.R;

/** Layout activity_servizio_generico.xml: LinearLayout con @id/frame. */
public final class ServizioGenericoBinding {
    public final LinearLayout root;
    public final FrameLayout frame;

    public ServizioGenericoBinding(@NonNull LinearLayout root, @NonNull FrameLayout frame) {
        this.root = root;
        this.frame = frame;
    }

    @NonNull
    public static ServizioGenericoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes in the XML get no LayoutParams, so the
        // caller provides them when it sets or adds the root.
        View v = inflater.inflate(R.layout.activity_servizio_generico, null, false);
        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(v, R.id.frame);
        if (frame == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.frame));
        return new ServizioGenericoBinding((LinearLayout) v, frame);
    }
}
