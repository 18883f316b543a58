package app.ui.binding;

import android.widget.LinearLayout;

/**
 * Holds only the LinearLayout root; no child views are bound.
 */
public final class LinearWrapperBinding {
  public final LinearLayout root;

  public LinearWrapperBinding(LinearLayout rootView) {
      this.root = rootView;
  }

}
