package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binding per una riga {@code LinearLayout} con un {@code MaterialButton}
 * e una view accessoria; la root non viene conservata.
 */
public final class ButtonDividerBinding {
    public final MaterialButton button;

    /**
     * Typed as plain View, so any widget fits; the binding does not check its type.
     */
    public final View divider;

    /** Same view as divider, under the name the meeting screen uses. */
    public final View separator;

    public ButtonDividerBinding(@NonNull LinearLayout root,
                                @NonNull MaterialButton button,
                                @NonNull View divider,
                                int variant) {
        this.button = button;
        this.divider = divider;
        this.separator = divider;
    }

    /**
     * Binds the web meeting screen: the join button (btn_partecipa) and, as divider, the share
     * button (btn_condividi); the first one missing throws NullPointerException with its name.
     */
    public static ButtonDividerBinding bind(View view) {
        int id = R.id.btn_partecipa;
        MaterialButton join = ViewBindings.findChildViewById(view, id);
        if (join != null) {
            id = R.id.btn_condividi;
            MaterialButton share = ViewBindings.findChildViewById(view, id);
            if (share != null) {
                return new ButtonDividerBinding((LinearLayout) view, join, share, 0);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
