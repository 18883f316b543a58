package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds views for several card layouts. The variant field records which constructor filled it, and
 * so which concrete view types the fields hold.
 */
public final class CardItemBinding {
  // Tells which layout this binding was built for.
  public final int variant;

  public final ViewGroup root;

  public final Button actionButton;

  public final TextView title;

  public final TextView subtitle;

  public final View divider;

  public CardItemBinding(LinearLayout rootView, Button actionButton, TextView title,
      TextView subtitle, View divider, int variant) {
    this.variant = variant;
    this.root = rootView;
    this.actionButton = actionButton;
    this.title = title;
    this.subtitle = subtitle;
    this.divider = divider;
  }

  /**
   * The root as inflated: a LinearLayout, or a MaterialCardView for variant 3.
   */
  public ViewGroup getRoot() {
    return root;
  }

    public CardItemBinding(MaterialCardView rootView, MaterialButton actionButton,
                            MaterialTextView subtitle, MaterialTextView divider, MaterialTextView title) {
        this.variant = 3;
        this.root = rootView;
        this.actionButton = actionButton;
        this.subtitle = subtitle;
        this.divider = divider;
        this.title = title;
    }

  /**
   * Variant 1: title and divider are EditText views here.
   */
  public CardItemBinding(LinearLayout rootView, MaterialButton actionButton, EditText title,
      EditText divider, MaterialTextView subtitle) {
    this.variant = 1;
    this.root = rootView;
    this.actionButton = actionButton;
    this.title = title;
    this.divider = divider;
    this.subtitle = subtitle;
  }
}
