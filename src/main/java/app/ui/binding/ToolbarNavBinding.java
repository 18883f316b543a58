/*
 * Binds the activity_next_main layout: a LinearLayout root with a toolbar and a bottom navigation
 * view, the latter also exposed as navigation. inflate looks up both views before checking either
 * and throws NullPointerException naming an absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Binding per toolbar e navigazione inferiore. */
public final class ToolbarNavBinding {
    public final BottomNavigationView bottomNavigation;
    public final MaterialToolbar toolbar;
    public final LinearLayout root;
    /** Same view as bottomNavigation, under the name the home uses. */
    public final BottomNavigationView navigation;

    public ToolbarNavBinding(LinearLayout root, BottomNavigationView bottomNavigation, MaterialToolbar toolbar) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.toolbar = toolbar;
        this.navigation = bottomNavigation;
    }

    /** The home's layout: toolbar, fragment container and bottom navigation. */
    public static ToolbarNavBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is not attached and carries no parent layout parameters.
        View root = inflater.inflate(R.layout.activity_next_main, null, false);
        BottomNavigationView navigation = ViewBindings.findChildViewById(root, R.id.navigation);
        MaterialToolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
        if (navigation == null || toolbar == null) {
            // When both views are absent, navigation is named, since the ternary tests it first. A
            // missing toolbar alone yields R.id.toolbar.
            int id = navigation == null ? R.id.navigation : R.id.toolbar;
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return new ToolbarNavBinding((LinearLayout) root, navigation, toolbar);
    }
}
