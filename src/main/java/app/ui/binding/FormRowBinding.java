/*
 * Holds one form row's root LinearLayout and nine child views, all passed in by the caller with no
 * lookups or null checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FormRowBinding {

    /**
     * Typed View so that any view, not only a line, can fill these slots.
     */
    public final android.view.View leftDivider, rightDivider, bottomDivider, footerDivider, trailingView;

    public final android.widget.Button actionButton;

    public final android.widget.TextView titleView;

    public final android.widget.TextView subtitleView;

    public final android.widget.EditText inputField;

    /** The row's root layout, as passed to the constructor. */
    public final LinearLayout root;

    public FormRowBinding(LinearLayout rootView, View leftDivider, Button actionButton, View divider, View divider2, TextView titleView, TextView subtitleView, EditText inputField, View bottomDivider, View trailingView, int variant) {

        this.root = rootView;
        this.leftDivider = leftDivider;
        this.actionButton = actionButton;
        // divider goes to footerDivider and divider2 to rightDivider, so the argument order
        // differs from the field declaration order.
        this.footerDivider = divider;
        this.rightDivider = divider2;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.inputField = inputField;
        this.bottomDivider = bottomDivider;
        this.trailingView = trailingView;

    }
}
