/*
 * Inflates or binds the segnalaunproblema_altre_problematiche layout and collects its scroll view,
 * spinner, two check boxes and button into final fields. inflate inflates detached, optionally
 * attaches, then defers to bind, which resolves each id through find and throws on the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * Binds layout segnalaunproblema_altre_problematiche (AltreProblematicheFragment, which imports it
 * under the name CheckboxFormBinding): headerView is the forward button, firstCheckBox the
 * problems spinner, subtitleText the check that resizes scrollView1, titleText a second check.
 */
public final class AltreProblematicheBinding {
    public final LinearLayout root;
    public final ScrollView scrollView1;
    public final Spinner firstCheckBox;
    public final CheckBox subtitleText;
    public final Button headerView;
    /** The second check, which the forward listener of app.clicks2.ClickDispatcher compares and passes on. */
    public final CheckBox titleText;

    public AltreProblematicheBinding(LinearLayout root, ScrollView scrollView1, Spinner firstCheckBox, CheckBox subtitleText, Button headerView, CheckBox titleText) {
        this.root = root;
        this.scrollView1 = scrollView1;
        this.firstCheckBox = firstCheckBox;
        this.subtitleText = subtitleText;
        this.headerView = headerView;
        this.titleText = titleText;
    }

    public static AltreProblematicheBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.segnalaunproblema_altre_problematiche, parent, false);
        if (attachToParent) parent.addView(rootView);
        // Passes the inflated view itself, not parent, so the LinearLayout cast in bind sees the
        // layout's own root.
        return bind(rootView);
    }

    public static AltreProblematicheBinding bind(View rootView) {
        // The generic type of each find call is inferred from the constructor parameter it fills,
        // so each id must sit at the position whose type its view has. A misplaced id compiles but
        // fails here with ClassCastException. Lookups run left to right, so the first missing id
        // is the one reported.
        return new AltreProblematicheBinding((LinearLayout) rootView, find(rootView, R.id.scrollView1),
                find(rootView, R.id.spinnerAltreProblematiche), find(rootView, R.id.checkAltreProblematiche),
                find(rootView, R.id.btnAvantiAltreProblematiche), find(rootView, R.id.checkConfermaAltreProblematiche));
    }

    /**
     * The cast to T is unchecked inside this method and happens at the caller's argument, which is
     * why a wrong view type surfaces in bind rather than here.
     */
    private static <T extends View> T find(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }
}
