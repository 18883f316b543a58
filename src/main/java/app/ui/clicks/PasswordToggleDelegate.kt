/*
 * Shows a password field's visibility through its end icon's activated state, updated only when
 * refreshState is called.
 */
package app.ui.clicks

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText

/**
 * The show/hide end icon of a password field (g8.ClickListener kind 2 swaps the field's
 * transformation through it): the icon is activated while the password is shown.
 */
class PasswordToggleDelegate(var editText: EditText?, private val endIcon: View?) {

    /** Marks the icon activated while the field shows plain text. */
    fun refreshState() {
        // Any transformation other than PasswordTransformationMethod, including none, counts as
        // shown; a null field leaves the icon off.
        endIcon?.isActivated = editText != null && editText?.transformationMethod !is PasswordTransformationMethod
    }
}
