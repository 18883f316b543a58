/*
 * Wraps an AlertDialog.Builder so that writing mTitle, mMessage or mCancelable stores the value
 * and forwards it at once to the builder's setter; the params extension builds a fresh wrapper on
 * every read.
 */
package app.appointments

import androidx.appcompat.app.AlertDialog

/**
 * The dialog texts of AppointmentConfirmFragment's builders under AlertController.AlertParams'
 * field names (mTitle, mMessage, mCancelable), which code outside AppCompat can't reach: each
 * assignment goes to the builder's own setter.
 */
class DialogParams(private val builder: AlertDialog.Builder) {
    /**
     * Reading gives back only what was written through this same wrapper: since params makes a new
     * DialogParams each time, builder.params.mTitle reads null even right after
     * builder.params.mTitle = "x".
     */
    var mTitle: CharSequence? = null
        set(value) {
            field = value
            builder.setTitle(value)
        }
    var mMessage: CharSequence? = null
        set(value) {
            field = value
            builder.setMessage(value)
        }
    /**
     * Starts true, like the builder's own cancelable default; reading it never asks the builder.
     */
    var mCancelable: Boolean = true
        set(value) {
            field = value
            builder.setCancelable(value)
        }
}

/** The builder's texts, as AppointmentConfirmFragment sets them. */
val AlertDialog.Builder.params: DialogParams
    get() = DialogParams(this)
