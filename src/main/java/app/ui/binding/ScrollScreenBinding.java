/*
 * Binds four related screen layouts into one type, and layoutKind records which constructor ran: 0
 * for a ConstraintLayout form, 1 to 3 for ScrollView screens. Each constructor fills the base
 * fields and then the shared names bodyText, containerLayout, secondScrollView and subtitleText
 * from its own views, so code can read those names without knowing the kind. bind() picks kind 1
 * or 3 from the runtime type of the bodyText view, and inflate() builds kind 2. Both look views up
 * through require, which throws a NullPointerException naming any missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class ScrollScreenBinding {
    public final int layoutKind;
    public final ViewGroup rootLayout;
    public final View navigationText;
    public final View logoView;
    public final View urlText;
    public final View titleText;
    public final AppCompatTextView formContainer;
    /**
     * The names the screens use for the same views: a text or list under the title (bodyText), a
     * container or field (containerLayout), a second action or scroll area (secondScrollView) and
     * a subtitle (subtitleText). Each kind sets them from its own views; the others stay null.
     */
    public final View bodyText;
    public final View containerLayout;
    public final View secondScrollView;
    public final AppCompatTextView subtitleText;

    /**
     * Kind 0: formContainer fills both titleText and formContainer, so text written to either
     * shows in the same view. The EditText parameter named titleText becomes bodyText, and
     * subtitleText stays null.
     */
    public ScrollScreenBinding(ConstraintLayout rootLayout, Button navigationText, EditText logoView, EditText titleText, AppCompatTextView formContainer, AppCompatTextView scrollView) {
        this.layoutKind = 0;
        this.rootLayout = rootLayout;
        this.navigationText = navigationText;
        this.logoView = logoView;
        // The screen writes its rate into titleText: the text view, not the amount field.
        this.titleText = formContainer;
        this.formContainer = formContainer;
        this.urlText = scrollView;
        this.bodyText = titleText;
        this.containerLayout = logoView;
        this.secondScrollView = navigationText;
        this.subtitleText = null;
    }

    /**
     * Kind 1: the ExpandableListView is both titleText and bodyText, formContainer doubles as
     * subtitleText, and the two LinearLayouts become containerLayout and secondScrollView.
     */
    public ScrollScreenBinding(ScrollView rootLayout, AppCompatTextView formContainer, LinearLayout navigationText, LinearLayout logoView, ExpandableListView titleText, ScrollView urlText) {
        this.layoutKind = 1;
        this.rootLayout = rootLayout;
        this.formContainer = formContainer;
        this.navigationText = navigationText;
        this.logoView = logoView;
        this.titleText = titleText;
        this.urlText = urlText;
        this.bodyText = titleText;
        this.containerLayout = navigationText;
        this.secondScrollView = logoView;
        this.subtitleText = formContainer;
    }

    /**
     * Kind 2: the two buttons become secondScrollView and containerLayout, and urlText doubles as
     * subtitleText.
     */
    public ScrollScreenBinding(ScrollView rootLayout, AppCompatTextView formContainer, Button navigationText, Button logoView, AppCompatTextView urlText, AppCompatTextView titleText) {
        this.layoutKind = 2;
        this.rootLayout = rootLayout;
        this.formContainer = formContainer;
        this.navigationText = navigationText;
        this.logoView = logoView;
        this.urlText = urlText;
        this.titleText = titleText;
        this.bodyText = titleText;
        this.containerLayout = logoView;
        this.secondScrollView = navigationText;
        this.subtitleText = urlText;
    }

    /**
     * Kind 3: the nested ScrollView in navigationText is also secondScrollView, and urlText
     * doubles as subtitleText.
     */
    public ScrollScreenBinding(ScrollView rootLayout, ScrollView navigationText, LinearLayout logoView, AppCompatTextView formContainer, AppCompatTextView urlText, AppCompatTextView titleText) {
        this.layoutKind = 3;
        this.rootLayout = rootLayout;
        this.navigationText = navigationText;
        this.logoView = logoView;
        this.formContainer = formContainer;
        this.urlText = urlText;
        this.titleText = titleText;
        this.bodyText = titleText;
        this.containerLayout = logoView;
        this.secondScrollView = navigationText;
        this.subtitleText = urlText;
    }

    /**
     * Every branch returns the same cast of rootLayout. Kinds 1 to 3 are built with a ScrollView
     * root, while kind 0 is built with a ConstraintLayout root.
     */
    public final ScrollView getScrollView() {
        int i = this.layoutKind;
        ViewGroup view = this.rootLayout;
        switch (i) {
            case 1:
                return (ScrollView) view;
            case 2:
                return (ScrollView) view;
            default:
                return (ScrollView) view;
        }
    }

    public final ViewGroup getRoot() {
        return this.rootLayout;
    }

    /**
     * Binds a scroll screen by the ids named after the fields: with an ExpandableListView as
     * bodyText it is kind 1 (two action views), otherwise kind 3 (a LinearLayout container).
     */
    public static ScrollScreenBinding bind(View view) {
        // The root cast runs first, so a root that is not a ScrollView fails with
        // ClassCastException before any lookup.
        ScrollView root = (ScrollView) view;
        // Both kinds require all four ids, checked in this order, so the first missing one is the
        // one reported.
        View body = require(view, R.id.bodyText);
        View container = require(view, R.id.containerLayout);
        View second = require(view, R.id.secondScrollView);
        AppCompatTextView subtitle = (AppCompatTextView) require(view, R.id.subtitleText);
        if (body instanceof ExpandableListView) {
            // Kind 1: root is passed twice, as rootLayout and as urlText.
            return new ScrollScreenBinding(root, subtitle, (LinearLayout) container, (LinearLayout) second, (ExpandableListView) body, root);
        }
        // Kind 3: subtitle fills both formContainer and urlText. Here second must be a ScrollView
        // and body an AppCompatTextView, while kind 1 needs a LinearLayout for second.
        return new ScrollScreenBinding(root, (ScrollView) second, (LinearLayout) container, subtitle, subtitle, (AppCompatTextView) body);
    }

    /** Kind 2: the scroll_screen layout, two texts and two buttons. */
    public static ScrollScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added to parent only when asked. The add happens
        // before the lookups, so a failed lookup still leaves the view attached, and a true flag
        // needs a non-null parent.
        View view = inflater.inflate(R.layout.scroll_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        AppCompatTextView subtitle = (AppCompatTextView) require(view, R.id.subtitleText);
        return new ScrollScreenBinding((ScrollView) view, subtitle, (Button) require(view, R.id.secondScrollView),
                (Button) require(view, R.id.containerLayout), subtitle, (AppCompatTextView) require(view, R.id.bodyText));
    }

    private static View require(View root, int id) {
        View found = ViewBindings.findChildViewById(root, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return found;
    }
}
