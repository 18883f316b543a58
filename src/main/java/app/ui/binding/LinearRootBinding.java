/*
 * Holds only a root LinearLayout passed in by the caller.
 */
package app.ui.binding;

import android.widget.LinearLayout;

public final class LinearRootBinding {
  public final LinearLayout root;

  public LinearRootBinding(LinearLayout rootView) {
    this.root = rootView;
  }
}
