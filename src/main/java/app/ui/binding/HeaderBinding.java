package app.ui.binding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

public final class HeaderBinding {
    public final AppCompatImageView logoImage;
    public final LinearLayout rootLayout;

    /**
     * Root LinearLayout and its logo image, stored as passed without null checks.
     */
    public HeaderBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView) {
        this.rootLayout = linearLayout;
        this.logoImage = appCompatImageView;
    }
}
