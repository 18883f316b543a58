/*
 * Keeps a text field's clear icon in step with its content only when refreshState is called;
 * nothing here listens for edits.
 */
package app.ui.clicks

import android.view.View
import android.widget.EditText

/**
 * The clear-text end icon of a text field (g8.ClickListener kind 1 clears the field through it):
 * the icon shows only while the field holds text.
 */
class ClearTextDelegate(var editText: EditText?, private val endIcon: View?) {

    /** Shows the icon when the field has text and hides it when the field is empty. */
    fun refreshState() {
        // A null editText counts as empty.
        endIcon?.visibility = if (editText?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
