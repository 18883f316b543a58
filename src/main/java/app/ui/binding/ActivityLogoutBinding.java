/*
 * Gives the views of the logout screen either by inflating or by binding an existing view. Both
 * inflate overloads end in bind, which requires every child view. The constructor is private, so
 * bind is the only way to obtain a holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import it.inps.mobile.app.tablet.R;

/** View binding of R.layout.activity_logout. */
public final class ActivityLogoutBinding {
    public final LinearLayout root;
    public final TextView tvNomeUtente;
    public final TextView tvCognomeUtente;
    public final Button btnImpostazioni;
    public final Button btnLogout;
    public final CheckBox cbPrivacy;

    private ActivityLogoutBinding(LinearLayout root, TextView tvNomeUtente, TextView tvCognomeUtente, Button btnImpostazioni, Button btnLogout, CheckBox cbPrivacy) {
        this.root = root;
        this.tvNomeUtente = tvNomeUtente;
        this.tvCognomeUtente = tvCognomeUtente;
        this.btnImpostazioni = btnImpostazioni;
        this.btnLogout = btnLogout;
        this.cbPrivacy = cbPrivacy;
    }

    /**
     * Returns the same view as the public root field.
     */
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityLogoutBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not applied until the caller attaches
        // it somewhere.
        return inflate(inflater, null, false);
    }

    public static ActivityLogoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding afterwards means bind always receives the
        // layout's own root rather than parent.
        View root = inflater.inflate(R.layout.activity_logout, parent, false);
        // With attachToParent true, a null parent throws NullPointerException here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityLogoutBinding bind(View rootView) {
        TextView tvNomeUtente = ViewBindings.findChildViewById(rootView, R.id.tvNomeUtente);
        // Lookups run in field order, so the first missing view is the one named.
        if (tvNomeUtente == null) throw missing(rootView, R.id.tvNomeUtente);
        TextView tvCognomeUtente = ViewBindings.findChildViewById(rootView, R.id.tvCognomeUtente);
        if (tvCognomeUtente == null) throw missing(rootView, R.id.tvCognomeUtente);
        Button btnImpostazioni = ViewBindings.findChildViewById(rootView, R.id.btnImpostazioni);
        if (btnImpostazioni == null) throw missing(rootView, R.id.btnImpostazioni);
        Button btnLogout = ViewBindings.findChildViewById(rootView, R.id.btnLogout);
        if (btnLogout == null) throw missing(rootView, R.id.btnLogout);
        CheckBox cbPrivacy = ViewBindings.findChildViewById(rootView, R.id.cbPrivacy);
        if (cbPrivacy == null) throw missing(rootView, R.id.cbPrivacy);
        // The root must be a LinearLayout, otherwise the cast throws.
        return new ActivityLogoutBinding((LinearLayout) rootView, tvNomeUtente, tvCognomeUtente, btnImpostazioni, btnLogout, cbPrivacy);
    }

    private static NullPointerException missing(View rootView, int id) {
        // Returns the exception for the caller to throw.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
