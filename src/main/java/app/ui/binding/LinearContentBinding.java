package app.ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/** Binding con la sola root LinearLayout. */
public final class LinearContentBinding {
    public final LinearLayout root;

    /**
     * Keeps the root alone; no child view is looked up.
     */
    public LinearContentBinding(@NonNull LinearLayout root) {
        this.root = root;
    }
}
