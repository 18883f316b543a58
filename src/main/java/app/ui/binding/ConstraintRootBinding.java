/*
 * Holds only the root ConstraintLayout of a layout, with no child lookups.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintRootBinding {
  public final ConstraintLayout root;

  public ConstraintRootBinding(ConstraintLayout rootView) {
    this.root = rootView;
  }
}
