package app.login.spid

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.SpidHelper

/**
 * Handles clicks on the login screen buttons.
 * Action 0 starts the SPID login; any other action asks the user to confirm a change of user.
 */
class LoginOptionClickListener(val fragment: LoginWithSavedPinFragment, val action: Int) : View.OnClickListener {

    /**
     * Runs the work selected by [action].
     *
     * @param v The button that the user clicked.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // launch returns at once, so the steps below run on the click thread without
                // waiting for loginWithSpid to finish.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    LoginWithSavedPinSpidTracker(fragment).execute()
                }
                // Cleared on every SPID click, before the SPID request is launched.
                fragment.canUseBiometric = false
                AppLogger.log(LogEntry.create("${fragment.logTag}/onViewCreated/btnSpid"))
                val intentSpid = SpidHelper.createRequest(fragment.requireContext())
                fragment.intentLauncher.launch(intentSpid)
            }

            else -> {
                val context = fragment.requireActivity()
                // The text depends on whether the CIE button is visible. The !! throws
                // NullPointerException if binding is null.
                val dialogMessage: String? =
                    if (fragment.binding!!.btnCie.visibility == View.VISIBLE) fragment.getString(R.string.change_user_dialog_text)
                    else fragment.getString(R.string.change_user_no_nfc_dialog_text)
                // Action 0 makes the Ok button request a change of user through pinListener.
                val onClickListener = PinDialogClickListener(fragment, 0)
                val cancelText = fragment.getString(R.string.annulla)
                val title = context.getString(R.string.attenzione)
                // The generic error text is used only when dialogMessage is null.
                val message = dialogMessage ?: context.getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(context, 0)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setPositiveButton("Ok", onClickListener)
                // Cancel gets no listener, so no code in this class runs when it is pressed.
                builder.setNegativeButton(cancelText, null)
                builder.create().show()
            }
        }
    }
}
