/*
 * Holds a panel's root LinearLayout and its two image views, a badge and an icon, so callers can
 * update them without searching the view tree.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

public final class PanelBinding {
    public final AppCompatImageView badgeImage;
    public final ImageView iconView;
    public final LinearLayout rootLayout;

    public PanelBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView, ImageView imageView) {
        this.rootLayout = linearLayout;
        this.badgeImage = appCompatImageView;
        this.iconView = imageView;
    }
}
