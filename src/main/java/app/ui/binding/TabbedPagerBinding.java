package app.ui.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/** ConstraintLayout con logo, tabs e pager. */
public final class TabbedPagerBinding {
    public final ConstraintLayout root;
    public final ImageView logo;
    public final TabLayout tabs;
    public final ViewPager pager;

    /**
     * Views are handed in already found. Nothing here links tabs to pager, so that setup stays
     * with the caller.
     */
    public TabbedPagerBinding(@NonNull ConstraintLayout root, @NonNull ImageView logo,
                              @NonNull TabLayout tabs, @NonNull ViewPager pager) {
        this.root = root;
        this.logo = logo;
        this.tabs = tabs;
        this.pager = pager;
    }
}
