package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * One binding shared by four layouts. layoutKind records which constructor ran (0 to 3), and
 * fields are widened to View so each layout can supply different widgets.
 */
public final class ScrollScreenBinding {
    public final int layoutKind;
    public final ViewGroup rootLayout;
    public final View navigationText;
    public final View logoView;
    public final View urlText;
    public final View titleText;
    public final AppCompatTextView formContainer;

    /**
     * Kind 0 has a ConstraintLayout root, and its scrollView parameter is stored in urlText.
     */
    public ScrollScreenBinding(ConstraintLayout rootLayout, Button navigationText, EditText logoView, EditText titleText, AppCompatTextView formContainer, AppCompatTextView scrollView) {
        this.layoutKind = 0;
        this.rootLayout = rootLayout;
        this.navigationText = navigationText;
        this.logoView = logoView;
        this.titleText = titleText;
        this.formContainer = formContainer;
        this.urlText = scrollView;
    }

    /**
     * Kind 1 stores a LinearLayout in navigationText and logoView and an ExpandableListView in
     * titleText.
     */
    public ScrollScreenBinding(ScrollView rootLayout, AppCompatTextView formContainer, LinearLayout navigationText, LinearLayout logoView, ExpandableListView titleText, ScrollView urlText) {
        this.layoutKind = 1;
        this.rootLayout = rootLayout;
        this.formContainer = formContainer;
        this.navigationText = navigationText;
        this.logoView = logoView;
        this.titleText = titleText;
        this.urlText = urlText;
    }

    /**
     * Kind 2 uses Buttons for navigationText and logoView and text views for urlText and
     * titleText.
     */
    public ScrollScreenBinding(ScrollView rootLayout, AppCompatTextView formContainer, Button navigationText, Button logoView, AppCompatTextView urlText, AppCompatTextView titleText) {
        this.layoutKind = 2;
        this.rootLayout = rootLayout;
        this.formContainer = formContainer;
        this.navigationText = navigationText;
        this.logoView = logoView;
        this.urlText = urlText;
        this.titleText = titleText;
    }

    /**
     * Kind 3 puts a ScrollView in navigationText and a LinearLayout in logoView.
     */
    public ScrollScreenBinding(ScrollView rootLayout, ScrollView navigationText, LinearLayout logoView, AppCompatTextView formContainer, AppCompatTextView urlText, AppCompatTextView titleText) {
        this.layoutKind = 3;
        this.rootLayout = rootLayout;
        this.navigationText = navigationText;
        this.logoView = logoView;
        this.formContainer = formContainer;
        this.urlText = urlText;
        this.titleText = titleText;
    }

    /**
     * Every branch casts rootLayout to ScrollView. For kind 0 the root is a ConstraintLayout, so
     * the cast throws ClassCastException.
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
}
