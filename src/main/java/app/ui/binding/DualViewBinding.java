/*
 * Pairs two views passed by the caller; nothing is looked up or checked.
 */
package app.ui.binding;

import android.view.View;

public final class DualViewBinding {
    public final View first;

    public final View second;

    public DualViewBinding(View first, View second) {
        this.first = first;
        this.second = second;
    }

}
