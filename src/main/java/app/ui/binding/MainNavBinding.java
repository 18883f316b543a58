package app.ui.binding;

import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds references only. Callers must pass views taken from the same inflated layout, since
 * nothing here checks them.
 */
public final class MainNavBinding {
    public final BottomNavigationView bottomNavigation;
    public final TabLayout tabLayout;
    public final MaterialToolbar toolbar;
    public final LinearLayout root;

    public MainNavBinding(LinearLayout root, BottomNavigationView bottomNavigation, TabLayout tabLayout, MaterialToolbar toolbar) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }


}
