/*
 * Binds the views of the fragment_login_with_saved_pin layout: a LinearLayout holding a PIN intro
 * text, a PIN container, one info icon and several buttons. Both inflate overloads end in bind,
 * which looks up each child by id in field order and passes them, with the cast root, to the
 * private constructor. Every instance therefore comes from bind and has no null fields. A child
 * that is not found aborts bind with the NullPointerException built by missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import it.inps.mobile.app.tablet.R;

/** View binding of R.layout.fragment_login_with_saved_pin. */
public final class LoginWithSavedPinBinding {
    public final LinearLayout root;
    public final TextView tvPinIntro;
    public final LinearLayout pinLayout;
    public final Button btnSpid;
    public final ImageView ivInfoSpid;
    public final Button btnCie;
    public final Button btnForgotPin;
    public final Button btnChangeUser;
    public final Button btnBiometric;

    /**
     * Private, so the only way to get an instance runs through bind's null checks.
     */
    private LoginWithSavedPinBinding(LinearLayout root, TextView tvPinIntro, LinearLayout pinLayout, Button btnSpid, ImageView ivInfoSpid, Button btnCie, Button btnForgotPin, Button btnChangeUser, Button btnBiometric) {
        this.root = root;
        this.tvPinIntro = tvPinIntro;
        this.pinLayout = pinLayout;
        this.btnSpid = btnSpid;
        this.ivInfoSpid = ivInfoSpid;
        this.btnCie = btnCie;
        this.btnForgotPin = btnForgotPin;
        this.btnChangeUser = btnChangeUser;
        this.btnBiometric = btnBiometric;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static LoginWithSavedPinBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from. The root's
        // own layout attributes take effect only once the caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    public static LoginWithSavedPinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so the call returns the layout root rather than parent. Attaching is
        // done by hand on the next line, and attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_login_with_saved_pin, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * rootView must be the LinearLayout root itself. Otherwise the cast at the end throws
     * ClassCastException after all the lookups have succeeded.
     */
    public static LoginWithSavedPinBinding bind(View rootView) {
        TextView tvPinIntro = ViewBindings.findChildViewById(rootView, R.id.tvPinIntro);
        if (tvPinIntro == null) throw missing(rootView, R.id.tvPinIntro);
        LinearLayout pinLayout = ViewBindings.findChildViewById(rootView, R.id.pinLayout);
        if (pinLayout == null) throw missing(rootView, R.id.pinLayout);
        Button btnSpid = ViewBindings.findChildViewById(rootView, R.id.btnSpid);
        if (btnSpid == null) throw missing(rootView, R.id.btnSpid);
        ImageView ivInfoSpid = ViewBindings.findChildViewById(rootView, R.id.ivInfoSpid);
        if (ivInfoSpid == null) throw missing(rootView, R.id.ivInfoSpid);
        Button btnCie = ViewBindings.findChildViewById(rootView, R.id.btnCie);
        if (btnCie == null) throw missing(rootView, R.id.btnCie);
        Button btnForgotPin = ViewBindings.findChildViewById(rootView, R.id.btnForgotPin);
        if (btnForgotPin == null) throw missing(rootView, R.id.btnForgotPin);
        Button btnChangeUser = ViewBindings.findChildViewById(rootView, R.id.btnChangeUser);
        if (btnChangeUser == null) throw missing(rootView, R.id.btnChangeUser);
        Button btnBiometric = ViewBindings.findChildViewById(rootView, R.id.btnBiometric);
        if (btnBiometric == null) throw missing(rootView, R.id.btnBiometric);
        return new LoginWithSavedPinBinding((LinearLayout) rootView, tvPinIntro, pinLayout, btnSpid, ivInfoSpid, btnCie, btnForgotPin, btnChangeUser, btnBiometric);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
