/*
 * Holds a group of texts (title, subtitle, caption), a divider and a footer. bind finds five
 * TextViews in a LinearLayout through a loop and passes them in array order to the LinearLayout
 * constructor. The other constructor takes a ConstraintLayout layout where footerView is an
 * ImageView and divider an AppCompatTextView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class TextGroupBinding {
  /**
   * Typed View because the ConstraintLayout form stores an AppCompatTextView in divider and an
   * ImageView in footerView.
   */
  public final View
          divider,
          footerView;
  public final TextView titleView, subtitleView, captionView;
  /** Same view as captionView, under the name the pension detail uses. */
  public final TextView separator;

  public TextGroupBinding(LinearLayout rootView, TextView titleView, View divider,
      TextView subtitleView, TextView footerView, TextView captionView, int variant) {
    this.titleView = titleView;
    this.divider = divider;
    this.subtitleView = subtitleView;
    this.footerView = footerView;
    this.captionView = captionView;
    this.separator = captionView;
  }

    public TextGroupBinding(ConstraintLayout rootView, ImageView footerView, AppCompatTextView titleView,
                             TextView captionView, AppCompatTextView divider, AppCompatTextView subtitleView) {
        this.footerView = footerView;
        this.titleView = titleView;
        this.captionView = captionView;
        this.divider = divider;
        this.subtitleView = subtitleView;
        this.separator = captionView;
    }

  /**
   * Binds a detail of five texts in a LinearLayout (tvTitolo, tvDivisore, tvSottotitolo, tvPiede,
   * tvDidascalia); the first one missing throws NullPointerException with its resource name.
   */
  public static TextGroupBinding bind(View view) {
    // The array order fixes both the lookup order, so the first missing id is the one reported,
    // and the argument order: tvTitolo titleView, tvDivisore divider, tvSottotitolo subtitleView,
    // tvPiede footerView, tvDidascalia captionView.
    int[] ids = {R.id.tvTitolo, R.id.tvDivisore, R.id.tvSottotitolo, R.id.tvPiede, R.id.tvDidascalia};
    TextView[] found = new TextView[ids.length];
    for (int i = 0; i < ids.length; i++) {
      found[i] = ViewBindings.findChildViewById(view, ids[i]);
      if (found[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
      }
    }
    // The view must be a LinearLayout; this cast runs only after all five lookups succeed.
    return new TextGroupBinding((LinearLayout) view, found[0], found[1], found[2], found[3], found[4], 0);
  }
}
