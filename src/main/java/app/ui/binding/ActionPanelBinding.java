/*
 * Holds references to an action panel's views: a button, two linear layouts, a container, amount
 * and date texts and a summary text, plus three alias fields that point at the same objects.
 * Callers build it directly through one of two constructors, which take the views in different
 * orders and types.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public final class ActionPanelBinding {
    public final Button actionButton;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    /**
     * Typed as ViewGroup so it can take either the ViewGroup of the first constructor or the
     * LinearLayout of the second.
     */
    public final ViewGroup container;
    public final AppCompatTextView amountText;
    public final AppCompatTextView dateText;
    /**
     * Typed as TextView so the second constructor can store a Button here, since Button extends
     * TextView.
     */
    public final TextView summaryText;
    /** The same views under the names the contribution list uses: its notices button, its reports button, its empty-list text. */
    public final Button callAction;
    public final TextView summary;
    public final AppCompatTextView attivita;

    public ActionPanelBinding(ScrollView root, Button actionButton, LinearLayout leftLayout, LinearLayout rightLayout, ViewGroup container, AppCompatTextView amountText, AppCompatTextView dateText, AppCompatTextView summaryText, int unused) {
        this.actionButton = actionButton;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.container = container;
        this.amountText = amountText;
        this.dateText = dateText;
        this.summaryText = summaryText;
        this.callAction = actionButton;
        this.summary = summaryText;
        this.attivita = amountText;
    }

    /**
     * The parameter order differs from the first constructor: the layouts come first and
     * actionButton third, so a positional call must follow this signature.
     */
    public ActionPanelBinding(LinearLayout leftLayout, LinearLayout rightLayout, Button actionButton, LinearLayout container, ScrollView scrollView, Button summaryText, AppCompatTextView amountText, AppCompatTextView dateText) {
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.actionButton = actionButton;
        this.container = container;
        this.summaryText = summaryText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.callAction = actionButton;
        this.summary = summaryText;
        this.attivita = amountText;
    }


}
