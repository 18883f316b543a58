/*
 * Wraps a single root LinearLayout, which getRoot hands back to the caller.
 */
package app.ui.binding;

import android.widget.LinearLayout;

public final class RootBinding {
    public final LinearLayout rootLayout;

    public RootBinding(LinearLayout linearLayout) {
        this.rootLayout = linearLayout;
    }

    public final LinearLayout getRoot() {
        return rootLayout;
    }
}
