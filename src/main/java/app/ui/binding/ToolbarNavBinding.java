package app.ui.binding;

import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Binding per toolbar e navigazione inferiore. */
public final class ToolbarNavBinding {
    /**
     * Holds references only. The toolbar and bottom navigation must come from the same inflated
     * layout as root.
     */
    public final BottomNavigationView bottomNavigation;
    public final MaterialToolbar toolbar;
    public final LinearLayout root;

    public ToolbarNavBinding(LinearLayout root, BottomNavigationView bottomNavigation, MaterialToolbar toolbar) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.toolbar = toolbar;
    }


}
