/*
 * Binds the views of the activity_main_nav layout: a LinearLayout root holding a bottom navigation
 * view, a tab layout and a toolbar. inflate looks up each child through require, which throws
 * NullPointerException with the resource name of an absent id.
 */
package app.ui.binding;

import it.inps.mobile.app.tablet.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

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

    /** The old home's layout: toolbar, tabs, content and bottom navigation. */
    public static MainNavBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is not attached and gets no layout parameters from a parent.
        View root = inflater.inflate(R.layout.activity_main_nav, null, false);
        // Java evaluates arguments left to right, so the ids are checked in the order
        // bottomNavigation, tabLayout, toolbar, and the first missing one is reported.
        return new MainNavBinding((LinearLayout) root, (BottomNavigationView) require(root, R.id.bottomNavigation),
                (TabLayout) require(root, R.id.tabLayout), (MaterialToolbar) require(root, R.id.toolbar));
    }

    private static View require(View root, int id) {
        View found = ViewBindings.findChildViewById(root, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return found;
    }
}
