/*
 * Holds a RelativeLayout root with a RecyclerView list and an AppCompatTextView title, all passed
 * in by the caller.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerPanelBinding {

  public final RelativeLayout root;

  public final RecyclerView listView;

  public final AppCompatTextView titleView;

  /**
   * The text comes before the list in the arguments, the reverse of the field order.
   */
  public RecyclerPanelBinding(RelativeLayout rootView, AppCompatTextView tvWelcome,
      RecyclerView lvService) {
    this.root = rootView;
    this.listView = lvService;
    this.titleView = tvWelcome;
  }

}
