package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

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

    public ButtonDividerBinding(@NonNull LinearLayout root,
                                @NonNull MaterialButton button,
                                @NonNull View divider,
                                int variant) {
        this.button = button;
        this.divider = divider;
    }
}
