/*
 * Wraps a row layout's root, its item view and its text view, along with a view type. inflate
 * builds it from item_basic_row, using the root as both root and item view. bind builds it from an
 * existing view that holds a tvRow title and an llLista container. Both throw NullPointerException
 * naming the first required id that is not found.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import it.inps.mobile.app.tablet.R;

public final class BasicRowBinding {
    public final ViewGroup rootLayout;
    public final View rowText;
    public final View itemView;
    /** Same views as itemView and rowText, under the names of the pager screen. */
    public final View pager;
    public final View tabPager;
    /**
     * Set to 2 by both factories; getRoot returns rootLayout as a LinearLayout for every value.
     */
    public final int viewType;

    public BasicRowBinding(ViewGroup rootLayout, View itemView, View rowText, int viewType) {
        this.rootLayout = rootLayout;
        this.itemView = itemView;
        this.rowText = rowText;
        this.pager = itemView;
        this.tabPager = rowText;
        this.viewType = viewType;
    }
    public static BasicRowBinding inflate(LayoutInflater inflater, RecyclerView parent) {
        // Inflated against parent so the root gets its layout parameters, but not attached. A root
        // that is not a LinearLayout throws ClassCastException on the next line.
        View root = inflater.inflate(it.inps.mobile.app.tablet.R.layout.item_basic_row, parent, false);
        LinearLayout layout = (LinearLayout) root;
        TextView tvRow = (TextView) ViewBindings.findChildViewById(root, R.id.tvRow);
        if (tvRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tvRow)));
        }
        return new BasicRowBinding(layout, layout, tvRow, 2);
    }

    /**
     * The cast succeeds only when rootLayout is a LinearLayout, so a binding made by bind from
     * another ViewGroup throws ClassCastException here.
     */
    public final LinearLayout getRoot() {
        switch (viewType) {
            case 2:
                return (LinearLayout)rootLayout;
            case 3:
                return (LinearLayout)rootLayout;
            default:
                return (LinearLayout)rootLayout;
        }
    }



    /**
     * Binds a titled list container: tvRow is the title, llLista the container rows are added to
     * (itemView). Both are required.
     */
    public static BasicRowBinding bind(View view) {
        // id is reassigned before each lookup so that the shared throw names the view that was
        // missing. If tvRow is found but llLista is not, id holds R.id.llLista when the exception
        // is built.
        int id = R.id.tvRow;
        View tvRow = ViewBindings.findChildViewById(view, id);
        if (tvRow != null) {
            id = R.id.llLista;
            View llLista = ViewBindings.findChildViewById(view, id);
            if (llLista != null) {
                return new BasicRowBinding((ViewGroup) view, llLista, tvRow, 2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
