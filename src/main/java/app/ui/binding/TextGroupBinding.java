package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class TextGroupBinding {
  public final View
          divider,
          footerView;
  public final TextView titleView, subtitleView, captionView;

  /**
   * LinearLayout form: every text field holds a TextView.
   */
  public TextGroupBinding(LinearLayout rootView, TextView titleView, View divider,
      TextView subtitleView, TextView footerView, TextView captionView, int variant) {
    this.titleView = titleView;
    this.divider = divider;
    this.subtitleView = subtitleView;
    this.footerView = footerView;
    this.captionView = captionView;
  }

    /**
     * ConstraintLayout form: footerView is an ImageView and divider an AppCompatTextView. A caller
     * casting these must know which constructor built the binding.
     */
    public TextGroupBinding(ConstraintLayout rootView, ImageView footerView, AppCompatTextView titleView,
                             TextView captionView, AppCompatTextView divider, AppCompatTextView subtitleView) {
        this.footerView = footerView;
        this.titleView = titleView;
        this.captionView = captionView;
        this.divider = divider;
        this.subtitleView = subtitleView;
    }

}
