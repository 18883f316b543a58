/*
 * Binds the common list layout: a root LinearLayout holding a list view and a title text.
 * inflateListLayout and bind look up lvLista and then tvTitolo, and throw a NullPointerException
 * naming the first missing id; the other factories delegate to inflateListLayout. Both
 * constructors copy their two child views into every alias field, so lvLista, mlistview and
 * confirmButton always equal listView, and title and mescrollview always equal scrollView.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import it.inps.mobile.app.tablet.R;

public final class ListLayoutBinding {
    public final View listView;
    public final View scrollView;
    public final LinearLayout rootLayout;
    /** Same view as listView, under the id's name and the names other screens use. */
    public final View lvLista;
    public final View mlistview;
    /** Same view as scrollView: the list's title. */
    public final View title;
    public final View mescrollview;
    /** Same view as listView where a screen puts its confirm button there. */
    public final View confirmButton;

    /**
     * When called from the factories, view is the ListView and view2 is the title TextView,
     * despite the field name scrollView.
     */
    public ListLayoutBinding(LinearLayout linearLayout, View view, View view2, int i) {
        this.rootLayout = linearLayout;
        this.listView = view;
        this.scrollView = view2;
        this.lvLista = view;
        this.mlistview = view;
        this.title = view2;
        this.mescrollview = view2;
        this.confirmButton = view;
    }

    public static ListLayoutBinding inflateListLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The parent only supplies layout params here; the root is returned unattached for the
        // caller to add.
        View inflate = layoutInflater.inflate(R.layout.common_lista, viewGroup, false);
        int i = R.id.lvLista;
        ListView listView = (ListView) ViewBindings.findChildViewById(inflate, i);
        if (listView != null) {
            i = R.id.tvTitolo;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, i);
            if (textView != null) {
                return new ListLayoutBinding((LinearLayout) inflate, listView, textView, 1);
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        StringBuilder sb = new StringBuilder("Missing required view with ID: ");
        sb.append(resourceName);
        throw new NullPointerException(sb.toString());
    }

    /** The common_lista layout: the same as inflateListLayout. */
    public static ListLayoutBinding inflateList(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateListLayout(layoutInflater, viewGroup);
    }

    public static ListLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateListLayout(layoutInflater, viewGroup);
    }

    /**
     * Binds an inflated layout holding lvLista and tvTitolo; the first one missing throws
     * NullPointerException with its resource name.
     */
    public static ListLayoutBinding bind(View view) {
        // Uses the same lookups as inflateListLayout, but on a view the caller has already
        // inflated. The root is cast to LinearLayout only after both views are found, and that
        // cast throws ClassCastException when the root has a different type.
        int i = R.id.lvLista;
        View listView = ViewBindings.findChildViewById(view, i);
        if (listView != null) {
            i = R.id.tvTitolo;
            View textView = ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                return new ListLayoutBinding((LinearLayout) view, listView, textView, 1);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * getRoot and getRootView return the same root layout.
     */
    public final LinearLayout getRoot() {
        return this.rootLayout;
    }

    public final LinearLayout getRootView() {
        return this.rootLayout;
    }

    /**
     * This constructor takes two ScrollViews with the root last, so confirmButton and lvLista then
     * point at the first ScrollView.
     */
    public ListLayoutBinding(ScrollView listView, ScrollView scrollView, LinearLayout rootLayout) {
        this.listView = listView;
        this.scrollView = scrollView;
        this.rootLayout = rootLayout;
        this.lvLista = listView;
        this.mlistview = listView;
        this.title = scrollView;
        this.mescrollview = scrollView;
        this.confirmButton = listView;
    }

    /** WeltaTiaActivationFragment's forward button (its second argument), as ResultDispatcher enables it. */
    public View getConfirmButton() { return listView; }
}
