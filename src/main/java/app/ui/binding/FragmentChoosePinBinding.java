/*
 * Binds the PIN-choice layout. inflate creates the view tree and hands it to bind, which finds the
 * PIN view and the no-PIN button. bind rejects a missing view with a NullPointerException naming
 * its id, then builds the binding with the root cast to LinearLayout. The constructor is private,
 * so these factories are the only way to get an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBindings;
import it.inps.mobile.app.tablet.R;
import it.inps.mobile.app.utils.customcomponents.INPSPinView;

/** View binding of R.layout.fragment_choose_pin. */
public final class FragmentChoosePinBinding {
    public final LinearLayout root;
    public final INPSPinView pinView;
    public final Button btnNoPin;

    private FragmentChoosePinBinding(LinearLayout root, INPSPinView pinView, Button btnNoPin) {
        this.root = root;
        this.pinView = pinView;
        this.btnNoPin = btnNoPin;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Overload for a detached view. It passes a null parent with attachToParent false, so no
     * parent supplies layout parameters and nothing is attached.
     */
    public static FragmentChoosePinBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentChoosePinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation. The view is added afterwards only when requested, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_choose_pin, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Checks pinView before btnNoPin, so when both are missing only pinView is named. A root that
     * is not a LinearLayout fails at the cast with a ClassCastException.
     */
    public static FragmentChoosePinBinding bind(View rootView) {
        INPSPinView pinView = ViewBindings.findChildViewById(rootView, R.id.pinView);
        if (pinView == null) throw missing(rootView, R.id.pinView);
        Button btnNoPin = ViewBindings.findChildViewById(rootView, R.id.btnNoPin);
        if (btnNoPin == null) throw missing(rootView, R.id.btnNoPin);
        return new FragmentChoosePinBinding((LinearLayout) rootView, pinView, btnNoPin);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
