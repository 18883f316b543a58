/*
 * Holds the root LinearLayout of the settings layout, made by inflate.
 */
package app.ui.binding;

import it.inps.mobile.app.tablet.R;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public final class LinearWrapperBinding {
  public final LinearLayout root;

  public LinearWrapperBinding(LinearLayout rootView) {
      this.root = rootView;
  }

  /** The settings screen: a container for the preferences fragment. */
  public static LinearWrapperBinding inflate(LayoutInflater inflater) {
    // Inflated with a null parent, so the XML root's layout_ attributes are not applied; the
    // layout root must be a LinearLayout.
    return new LinearWrapperBinding((LinearLayout) inflater.inflate(R.layout.settings_activity, null, false));
  }
}
