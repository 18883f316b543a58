/*
 * Inflates tabbed_pager without a parent and keeps its ConstraintLayout root, the logo ImageView,
 * the TabLayout and the ViewPager. inflate looks them up in that order and throws the exception
 * built by missing for the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import it.inps.mobile.app.tablet.R;

/** ConstraintLayout con logo, tabs e pager. */
public final class TabbedPagerBinding {
    public final ConstraintLayout root;
    public final ImageView logo;
    public final TabLayout tabs;
    public final ViewPager pager;

    public TabbedPagerBinding(@NonNull ConstraintLayout root, @NonNull ImageView logo,
                              @NonNull TabLayout tabs, @NonNull ViewPager pager) {
        this.root = root;
        this.logo = logo;
        this.tabs = tabs;
        this.pager = pager;
    }

    @NonNull
    public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no LayoutParams from its XML layout_ attributes; the
        // caller supplies them when it attaches the root.
        View rootView = inflater.inflate(R.layout.tabbed_pager, null, false);
        ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);
        if (logo == null) throw missing(rootView, R.id.logo);
        TabLayout tabs = ViewBindings.findChildViewById(rootView, R.id.tabs);
        if (tabs == null) throw missing(rootView, R.id.tabs);
        ViewPager pager = ViewBindings.findChildViewById(rootView, R.id.pager);
        if (pager == null) throw missing(rootView, R.id.pager);
        return new TabbedPagerBinding((ConstraintLayout) rootView, logo, tabs, pager);
    }

    /**
     * Returns the exception rather than throwing it, so each caller writes throw missing(...) and
     * the compiler sees that the branch ends there.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
