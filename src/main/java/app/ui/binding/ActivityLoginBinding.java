/*
 * Binds the views of an already inflated login screen. bind looks up a checkbox, two text inputs,
 * a button and a snackbar anchor under rootView, failing fast with the missing ID's name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import it.inps.mobile.app.tablet.R;

public final class ActivityLoginBinding {
    public final CoordinatorLayout root;
    public final CheckBox checkBox;
    public final TextInputEditText editTextCf;
    public final TextInputEditText editTextPin;
    public final MaterialButton button;
    public final View snackAnchor;

    /**
     * The constructor checks nothing; presence is enforced only in bind.
     */
    public ActivityLoginBinding(CoordinatorLayout root, CheckBox checkBox, TextInputEditText editTextCf, TextInputEditText editTextPin, MaterialButton button, View snackAnchor) {
        this.root = root;
        this.checkBox = checkBox;
        this.editTextCf = editTextCf;
        this.editTextPin = editTextPin;
        this.button = button;
        this.snackAnchor = snackAnchor;
    }

    /**
     * This class never inflates, so the caller owns the layout, inflates it and attaches it.
     */
    public static ActivityLoginBinding bind(View rootView) {
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, R.id.checkbox);
        if (checkBox == null) throw missing(rootView, R.id.checkbox);
        TextInputEditText editTextCf = ViewBindings.findChildViewById(rootView, R.id.editTextCf);
        if (editTextCf == null) throw missing(rootView, R.id.editTextCf);
        TextInputEditText editTextPin = ViewBindings.findChildViewById(rootView, R.id.editTextPin);
        if (editTextPin == null) throw missing(rootView, R.id.editTextPin);
        MaterialButton button = ViewBindings.findChildViewById(rootView, R.id.button);
        if (button == null) throw missing(rootView, R.id.button);
        // snackAnchor is typed as plain View, so a view of any type under that ID is accepted.
        View snackAnchor = ViewBindings.findChildViewById(rootView, R.id.snackAnchor);
        if (snackAnchor == null) throw missing(rootView, R.id.snackAnchor);
        // The root must be a CoordinatorLayout, otherwise the cast throws ClassCastException.
        return new ActivityLoginBinding((CoordinatorLayout) rootView, checkBox, editTextCf, editTextPin, button, snackAnchor);
    }

    private static NullPointerException missing(View rootView, int id) {
        // The exception is returned rather than thrown, and each check throws it, so the throw
        // stays visible at every lookup.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
