/*
 * Builds the app's standard one-button Material alert and can show it at once, replacing a null
 * title or message with the generic ones.
 */
package app.melbelor

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R

/** The offices' one-button alert: missing title and message fall back to the generic ones. */
object DialogUtils {

    @JvmStatic
    fun createAlertDialog(context: Context, title: String?, message: String?, listener: DialogInterface.OnClickListener?): Dialog {
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle(title ?: context.getString(R.string.attenzione))
        builder.setMessage(message ?: context.getString(R.string.MessageDialogError))
        // Not cancelable: callers that allow dismissal call setCancelable(true) on the result.
        builder.setCancelable(false)
        // The label is the literal "Ok", not a string resource; even with a null listener,
        // pressing the button closes the dialog.
        builder.setPositiveButton("Ok", listener)
        return builder.create()
    }

    /**
     * Shorthand for create plus show; the caller gets no handle to the dialog, so it cannot make
     * this one cancelable.
     */
    @JvmStatic
    fun showAlertDialog(context: Context, title: String?, message: String?, listener: DialogInterface.OnClickListener?) {
        createAlertDialog(context, title, message, listener).show()
    }
}
