/*
 * Gathers the views of a form with three checkboxes, title texts and a list area into one object.
 * Two constructors fill the same fields from different view sets. bind() casts an inflated root to
 * NestedScrollView, looks up each required child by id through find, and hands them all to the
 * second constructor. A missing id stops binding with a NullPointerException that names that
 * resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

import it.inps.mobile.app.utils.customcomponents.INPSAppCompatCheckBox;

public final class CheckboxFormBinding {
    /**
     * Fields typed View hold whichever widget the constructor gets: for example, recyclerView is a
     * TextView from the first constructor and a RecyclerView from the second.
     */
    public final View headerView;
    public final View confirmButton;
    public final View recyclerView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View contentLayout;
    public final INPSAppCompatCheckBox firstCheckBox;
    public final INPSAppCompatCheckBox secondCheckBox;
    public final INPSAppCompatCheckBox thirdCheckBox;
    public final View dividerView;

    /**
     * Arguments are stored by parameter name, not by position, and their order differs from the
     * second constructor's, so a caller must match each view to its parameter name.
     */
    public CheckboxFormBinding(LinearLayout linearLayout, View headerView, TextView titleText, TextView subtitleText, View dividerView, View confirmButton, INPSAppCompatCheckBox firstCheckBox, INPSAppCompatCheckBox secondCheckBox, INPSAppCompatCheckBox thirdCheckBox, TextView contentLayout, TextView recyclerView, int variant) {
        this.headerView = headerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
        this.confirmButton = confirmButton;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }

    /**
     * The constructor bind() uses: headerView receives the root NestedScrollView itself, so here
     * headerView is the scroll container and not one of its children.
     */
    public CheckboxFormBinding(NestedScrollView headerView, Button confirmButton, INPSAppCompatCheckBox firstCheckBox, INPSAppCompatCheckBox secondCheckBox, INPSAppCompatCheckBox thirdCheckBox, AppCompatTextView titleText, AppCompatTextView subtitleText, LinearLayout linearLayout, LinearLayout contentLayout, RecyclerView recyclerView, AppCompatTextView dividerView) {
        this.headerView = headerView;
        this.confirmButton = confirmButton;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.dividerView = dividerView;
    }

    /**
     * Binds layout britefen_dichiarazioni_requisiti_generali (birth-benefit general requirements):
     * the root is the NestedScrollView, the three declarations are checkboxes.
     */
    public static CheckboxFormBinding bind(View view) {
        // Java evaluates the root cast first and then each find in argument order. A root that is
        // not a NestedScrollView throws ClassCastException, and otherwise the first missing id in
        // this order is the one reported.
        return new CheckboxFormBinding((NestedScrollView) view, find(view, R.id.btnAvanti), find(view, R.id.checkboxRequisito1),
                find(view, R.id.checkboxRequisito2), find(view, R.id.checkboxRequisito3), find(view, R.id.tvTitoloRequisiti),
                find(view, R.id.tvSottotitoloRequisiti), find(view, R.id.layoutRequisiti), find(view, R.id.layoutAttestazioni),
                find(view, R.id.recyclerViewAttestazioni), find(view, R.id.tvAttestazioni));
    }

    /**
     * T is inferred from the parameter that receives the result, so the cast to the concrete
     * widget type happens at the call site, and a view of the wrong type fails there with
     * ClassCastException.
     */
    private static <T extends View> T find(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            // getResourceName turns the numeric id into its package:type/name form, so the message
            // shows a readable id.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }
}
