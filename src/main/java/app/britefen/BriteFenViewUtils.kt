/*
 * Adds three dialog builders to ViewUtils that differ in what the caller may override: the alert
 * fixes title, theme and button, the error dialog lets title, message, cancelability and listener
 * vary, and the info dialog takes a theme and shows title and message as given.
 */
package app.britefen

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.network.ViewUtils
import it.inps.mobile.app.tablet.R

/*
 * The dialog helpers the britefen screens call on ViewUtils: a non-cancelable "Attenzione" dialog
 * with one OK button.
 */

/** Shows the message under the title "Attenzione"; OK only closes it. */
fun ViewUtils.showAlertDialog(activity: FragmentActivity, message: String?) {
    val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
    builder.setTitle(R.string.attenzione)
    builder.setMessage(message)
    builder.setCancelable(false)
    builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
    builder.show()
}

/** Shows an error: the title (or "Attenzione") and the message (or the generic error text). */
fun ViewUtils.showErrorDialog(
    activity: FragmentActivity,
    cancelable: Boolean,
    title: String? = null,
    message: String? = null,
    onClickListener: DialogInterface.OnClickListener? = null
) {
    val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
    builder.setTitle(title ?: activity.getString(R.string.attenzione))
    // A null title or message falls back to the string resources, so calling with only activity
    // and cancelable shows the generic error under Attenzione.
    builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
    builder.setCancelable(cancelable)
    // With a null listener the button still closes the dialog, since AlertDialog dismisses itself
    // after any of its buttons is pressed.
    builder.setPositiveButton("Ok", onClickListener)
    builder.show()
}

/** Shows a non-cancelable message in the given theme (the INPS alert theme when null). */
fun ViewUtils.showInfoDialog(
    activity: FragmentActivity,
    theme: Int?,
    title: String?,
    message: String?,
    onClickListener: DialogInterface.OnClickListener?
) {
    val builder = AlertDialog.Builder(activity, theme ?: R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
    builder.setTitle(title)
    builder.setMessage(message)
    builder.setCancelable(false)
    builder.setPositiveButton("Ok", onClickListener)
    builder.show()
}
