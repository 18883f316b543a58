package app.ui.binding;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class ContainerPairBinding {
  // Tells which layout this binding was built for.
  public final int variant;

  public final ViewGroup root;

  public final ViewGroup firstContainer;

  /** Same view as firstContainer, under the name the screens use. */
  public final ViewGroup secondContainer;

  public ContainerPairBinding(ViewGroup rootView, ViewGroup firstContainer, int variant) {
    this.variant = variant;
    this.root = rootView;
    this.firstContainer = firstContainer;
    this.secondContainer = firstContainer;
  }

  /**
   * The cast assumes the root passed to the constructor is a LinearLayout. Any other ViewGroup
   * makes it throw.
   */
  public LinearLayout getRoot() {
    return (LinearLayout) root;
  }
}
