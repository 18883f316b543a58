/*
 * Binds the PIN-check layout. inflate creates the view tree and passes it to bind, which finds the
 * PIN view, the wrong-PIN text and the no-PIN button. bind fails with a NullPointerException
 * naming the first missing id and otherwise casts the root to LinearLayout. The constructor is
 * private, so the factories are the only way to get an instance, and each one always yields all
 * three views.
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
import it.inps.mobile.app.utils.customcomponents.INPSPinView;

/** View binding of R.layout.fragment_verify_pin. */
public final class FragmentVerifyPinBinding {
    public final LinearLayout root;
    public final INPSPinView pinView;
    public final TextView textviewPinErrato;
    public final Button btnNoPin;

    private FragmentVerifyPinBinding(LinearLayout root, INPSPinView pinView, TextView textviewPinErrato, Button btnNoPin) {
        this.root = root;
        this.pinView = pinView;
        this.textviewPinErrato = textviewPinErrato;
        this.btnNoPin = btnNoPin;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Overload for a detached view. The null parent is never touched because attachToParent is
     * false.
     */
    public static FragmentVerifyPinBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentVerifyPinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the view only on request, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_verify_pin, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The lookup order is pinView, then textviewPinErrato, then btnNoPin. That order decides which
     * id the exception names when several are absent. A non-LinearLayout root fails at the final
     * cast.
     */
    public static FragmentVerifyPinBinding bind(View rootView) {
        INPSPinView pinView = ViewBindings.findChildViewById(rootView, R.id.pinView);
        if (pinView == null) throw missing(rootView, R.id.pinView);
        TextView textviewPinErrato = ViewBindings.findChildViewById(rootView, R.id.textviewPinErrato);
        if (textviewPinErrato == null) throw missing(rootView, R.id.textviewPinErrato);
        Button btnNoPin = ViewBindings.findChildViewById(rootView, R.id.btnNoPin);
        if (btnNoPin == null) throw missing(rootView, R.id.btnNoPin);
        return new FragmentVerifyPinBinding((LinearLayout) rootView, pinView, textviewPinErrato, btnNoPin);
    }

    /**
     * Returns the exception for the caller to throw. The message holds the full resource name of
     * the id, resolved through rootView's resources.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
