/*
 * Binds the pagamenti_ld_ricercarapporto layout: a code input, a scroll view, a search button and
 * a text view, under a root and a container. inflate inflates the layout without attaching it and
 * hands the root to bind. bind checks each required id in turn and throws NullPointerException
 * naming the first one absent. The fields use general view types so that each of the three
 * constructors, whose parameters have differing concrete types, can fill them.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import it.inps.mobile.app.tablet.R;

/** Binding per pagamenti_ld_ricercarapporto.xml. */
public final class ReportSearchBinding {
    /**
     * root and container are typed ViewGroup and View. This lets a ListView, RelativeLayout or
     * ConstraintLayout root fit, and likewise a TextView, RelativeLayout or Button container.
     */
    public final ViewGroup root;
    public final View container;
    /**
     * TextView fits the EditText, the AppCompatCheckBox and the plain TextView that the
     * constructors pass here, since all three extend TextView.
     */
    public final TextView codiceRapportoInput;
    public final View scrollView;
    public final TextView search;
    public final TextView textView3;

    public ReportSearchBinding(LinearLayout layout, ListView root, TextView container, TextView codiceRapportoInput, TextView scrollView, TextView search, TextView textView3) {
        this.root = root;
        this.container = container;
        this.codiceRapportoInput = codiceRapportoInput;
        this.scrollView = scrollView;
        this.search = search;
        this.textView3 = textView3;
    }

    public ReportSearchBinding(RelativeLayout root, RelativeLayout container, EditText codiceRapportoInput, LinearLayout relativeContainer, ScrollView scrollView, MaterialButton search, AppCompatTextView textView3) {
        this.root = root;
        this.container = container;
        this.codiceRapportoInput = codiceRapportoInput;
        this.scrollView = scrollView;
        this.search = search;
        this.textView3 = textView3;
    }

    /**
     * Stores the first check box as codiceRapportoInput, the second as scrollView and the third as
     * search.
     */
    public ReportSearchBinding(ConstraintLayout root, Button container, AppCompatCheckBox codiceRapportoInput, AppCompatCheckBox scrollView, AppCompatCheckBox search, LinearLayout layout, AppCompatTextView textView3) {
        this.root = root;
        this.container = container;
        this.codiceRapportoInput = codiceRapportoInput;
        this.scrollView = scrollView;
        this.search = search;
        this.textView3 = textView3;
    }

    /**
     * parent gives the root its layout parameters; passing false leaves attaching the root to the
     * caller.
     */
    public static ReportSearchBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(it.inps.mobile.app.tablet.R.layout.pagamenti_ld_ricercarapporto, parent, false);
        return bind(root);
    }

    /** Binds an inflated layout that holds this binding's views. */
    public static ReportSearchBinding bind(View root) {
        // The root must be a RelativeLayout; any other type throws ClassCastException before any
        // lookup runs.
        RelativeLayout rootLayout = (RelativeLayout) root;
        EditText codiceRapportoInput = (EditText) ViewBindings.findChildViewById(root, R.id.codice_rapporto);
        if (codiceRapportoInput == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.codice_rapporto)));
        // relative_container must be present: a layout without it fails here even when search and
        // textView3 exist.
        LinearLayout relativeContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.relative_container);
        if (relativeContainer == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.relative_container)));
        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(root, R.id.scrollView1);
        if (scrollView == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.scrollView1)));
        MaterialButton search = (MaterialButton) ViewBindings.findChildViewById(root, R.id.search);
        if (search == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.search)));
        AppCompatTextView textView3 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.textView3);
        if (textView3 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.textView3)));
        // A RelativeLayout root selects the second constructor, the only one whose first parameter
        // accepts it. The same root is passed as both root and container.
        return new ReportSearchBinding(rootLayout, rootLayout, codiceRapportoInput, relativeContainer, scrollView, search, textView3);
    }


}
