/*
 * Holds only a FrameLayout root; no child view is looked up or checked.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class FrameRootBinding {
    public final FrameLayout root;

    public FrameRootBinding(@NonNull FrameLayout root) {
        this.root = root;
    }
}
