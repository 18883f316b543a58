/*
 * Shows a one-button alert over the pension form's activity, with the amount explanation from the
 * fragment's form descriptions as its message.
 */
package actions

import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R
import weltarix.disoccupato.PensionRequestFragment

/**
 * The info icon of the pension simulation's form (kind 12): shows the amount's explanation from
 * the form descriptions, as the fund choice's info icon does.
 */
class ButtonClickListener(private val fragment: PensionRequestFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without an attached activity there is no context for the dialog, so the click does
        // nothing.
        val activity = fragment.activity ?: return
        // Null while the descriptions aren't loaded, and then the generic error text is shown
        // instead.
        val informativaImporto = fragment.descrizioniForm?.informativaImporto
        // Theme 0 means no override, so the context's Material alert dialog theme applies; the Ok
        // button only dismisses.
        MaterialAlertDialogBuilder(activity, 0)
            .setTitle(activity.getString(R.string.attenzione))
            .setMessage(informativaImporto ?: activity.getString(R.string.MessageDialogError))
            .setPositiveButton("Ok", null)
            .create().show()
    }
}
