package app.ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/** Binding con la sola root LinearLayout. */
public final class LinearRootBinding2 {
    public final LinearLayout root;

    /**
     * Holds only the root; no child views are looked up.
     */
    public LinearRootBinding2(@NonNull LinearLayout root) {
        this.root = root;
    }
}
