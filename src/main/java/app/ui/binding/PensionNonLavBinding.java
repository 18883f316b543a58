/*
 * Holds views for several unrelated screens in one class: five constructor shapes, told apart by
 * root type and parameter types, each filling only its own fields and leaving the rest null. root
 * is a ViewGroup so it can hold a LinearLayout, NestedScrollView or ScrollView. Only the spinner
 * and button shape has a factory: inflate builds it from the scelta_anno layout, and the two
 * getters at the end read that shape's fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * inflate serves both year choices (pension payslips and Galmedex), each a spinner and a confirm button.
 */
public final class PensionNonLavBinding {
    public final ViewGroup root;
    /**
     * The first and second constructors both assign btnAvanti; every other view field is assigned
     * by a single constructor.
     */
    public Button btnAvanti;
    public EditText etDataInizio;
    public EditText etImportoAnnuale;
    public ImageView ivInfo;
    public AppCompatTextView appCompatTextView4;
    public AppCompatCheckBox checkBoxInformativa;

    /** The privacy consent box, under the name the click dispatcher reads. */
    public AppCompatCheckBox getConsentCheckBox() {
        // Null unless this instance came from the NestedScrollView constructor, the only one that
        // assigns checkBoxInformativa.
        return checkBoxInformativa;
    }
    public WebView wvInformativa;
    public ImageView infoButton;
    public ExpandableListView expandableList;
    public AppCompatTextView titoloSezione;
    public Button actionButton;
    public EditText title;
    public EditText divider;
    public AppCompatTextView subtitle;
    public Spinner spinner;
    public Button button;

    /**
     * Differs from the fourth constructor only in its fifth parameter, ImageView here and
     * AppCompatTextView there, and that type is what selects between the two.
     */
    public PensionNonLavBinding(LinearLayout root, Button btnAvanti, EditText etDataInizio, EditText etImportoAnnuale, ImageView ivInfo, int kind) {
        this.root = root;
        this.btnAvanti = btnAvanti;
        this.etDataInizio = etDataInizio;
        this.etImportoAnnuale = etImportoAnnuale;
        this.ivInfo = ivInfo;
    }

    public PensionNonLavBinding(NestedScrollView root, AppCompatTextView appCompatTextView4, Button btnAvanti, AppCompatCheckBox checkBoxInformativa, WebView wvInformativa) {
        this.root = root;
        this.appCompatTextView4 = appCompatTextView4;
        this.btnAvanti = btnAvanti;
        this.checkBoxInformativa = checkBoxInformativa;
        this.wvInformativa = wvInformativa;
    }

    /**
     * ScrollView shape: assigns infoButton, expandableList and titoloSezione, and every other view
     * field stays null.
     */
    public PensionNonLavBinding(ScrollView root, ImageView infoButton, ExpandableListView expandableList, ScrollView unused3, AppCompatTextView titoloSezione, int kind) {
        this.root = root;
        this.infoButton = infoButton;
        this.expandableList = expandableList;
        this.titoloSezione = titoloSezione;
    }

    public PensionNonLavBinding(LinearLayout root, Button actionButton, EditText title, EditText divider, AppCompatTextView subtitle, int kind) {
        this.root = root;
        this.actionButton = actionButton;
        this.title = title;
        this.divider = divider;
        this.subtitle = subtitle;
    }

    public PensionNonLavBinding(LinearLayout root, Spinner spinner, Button button) {
        this.root = root;
        this.spinner = spinner;
        this.button = button;
    }

    public static PensionNonLavBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // This inflate takes no attach flag and never adds the view to parent. parent only lets
        // the inflater build layout params, so the caller must add the view itself.
        View rootView = inflater.inflate(R.layout.scelta_anno, parent, false);
        Spinner spinner = ViewBindings.findChildViewById(rootView, R.id.spinner);
        if (spinner == null) throw missing(rootView, R.id.spinner);
        Button button = ViewBindings.findChildViewById(rootView, R.id.button);
        if (button == null) throw missing(rootView, R.id.button);
        return new PensionNonLavBinding((LinearLayout) rootView, spinner, button);
    }

    /** spinner under the name another caller reads. */
    public Spinner getYearSpinner() {
        // Null for any instance not made by inflate or by the three-argument constructor.
        return spinner;
    }

    /** button under the name another caller reads. */
    public Button getConfirmButton() {
        return button;
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
