/*
 * Holds only a root LinearLayout passed in by the caller.
 */
package app.ui.binding;

import android.widget.LinearLayout;

public final class LinearContainerBinding {
  public final LinearLayout root;

  public LinearContainerBinding(LinearLayout rootView) {
    this.root = rootView;
  }
}
