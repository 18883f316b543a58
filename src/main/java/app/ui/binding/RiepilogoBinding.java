/*
 * Inflates simulazione_riepilogo and binds its LinearLayout root, two Buttons and five TextViews.
 * inflate checks each child in field order and throws NullPointerException naming the first absent
 * one, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class RiepilogoBinding {
    public final LinearLayout root;
    public final Button btn1;
    public final Button btn2;
    public final TextView value1;
    public final TextView value2;
    public final TextView value3;
    public final TextView value4;
    public final TextView value5;

    /**
     * The constructor is public and unchecked; views passed here are stored exactly as given.
     */
    public RiepilogoBinding(LinearLayout root, Button btn1, Button btn2, TextView value1, TextView value2, TextView value3, TextView value4, TextView value5) {
        this.root = root;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
    }

    public static RiepilogoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the layout params derived from parent while
        // still returning the layout's own root.
        View rootView = inflater.inflate(R.layout.simulazione_riepilogo, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(rootView);
        // The IDs btn_1 and btn_2 map to the fields btn1 and btn2. An ID on a view that is not a
        // Button throws ClassCastException at this assignment.
        Button btn1 = ViewBindings.findChildViewById(rootView, R.id.btn_1);
        if (btn1 == null) throw missing(rootView, R.id.btn_1);
        Button btn2 = ViewBindings.findChildViewById(rootView, R.id.btn_2);
        if (btn2 == null) throw missing(rootView, R.id.btn_2);
        // value1 through value5 are looked up in ascending order, so if several are absent, the
        // lowest-numbered one is reported.
        TextView value1 = ViewBindings.findChildViewById(rootView, R.id.value1);
        if (value1 == null) throw missing(rootView, R.id.value1);
        TextView value2 = ViewBindings.findChildViewById(rootView, R.id.value2);
        if (value2 == null) throw missing(rootView, R.id.value2);
        TextView value3 = ViewBindings.findChildViewById(rootView, R.id.value3);
        if (value3 == null) throw missing(rootView, R.id.value3);
        TextView value4 = ViewBindings.findChildViewById(rootView, R.id.value4);
        if (value4 == null) throw missing(rootView, R.id.value4);
        TextView value5 = ViewBindings.findChildViewById(rootView, R.id.value5);
        if (value5 == null) throw missing(rootView, R.id.value5);
        // The root must be a LinearLayout for this cast to succeed.
        return new RiepilogoBinding((LinearLayout) rootView, btn1, btn2, value1, value2, value3, value4, value5);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
