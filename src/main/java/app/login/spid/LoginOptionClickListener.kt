/*
 * Handles clicks on the saved-PIN login screen. For the SPID path it starts fragment.loginWithSpid
 * in the fragment's lifecycle scope, blocks biometric use, logs an entry and passes a SPID request
 * intent built by SessionUtils to the fragment's result launcher. Otherwise it builds a
 * confirmation dialog whose Ok button is wired to PinDialogClickListener.
 */
package app.login.spid

import android.view.View
import dialog.AlertDialogBuilder
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lifecycle.LifecycleUtils
import logging.AppLogger
import logging.LogEntry
import session.SessionUtils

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
                // launch does not wait for loginWithSpid, so the lines below can run before it
                // finishes.
                LifecycleUtils.getLifecycleScope(fragment).launch(Dispatchers.c) {
                    fragment.loginWithSpid()
                }
                // canUseBiometric is set to false on the same click that starts the SPID login.
                fragment.canUseBiometric = false
                AppLogger.log(LogEntry.create("${fragment.logTag}/onViewCreated/btnSpid"))
                val intentSpid = SessionUtils.createSpidRequest(fragment.requireContext())
                fragment.resultLauncher.a(intentSpid)
            }

            else -> {
                val context = fragment.requireActivity()
                // The dialog text depends on whether the CIE button is visible. binding!! throws
                // if the view binding is already null.
                val dialogMessage: String? =
                    if (fragment.binding!!.btnCie.visibility == View.VISIBLE) fragment.getString(R.string.change_user_dialog_text)
                    else fragment.getString(R.string.change_user_no_nfc_dialog_text)
                // Action 0 makes Ok call pinListener.onChangeUserRequested; when pinListener is
                // null, Ok does nothing beyond the dialog's own handling.
                val onClickListener = PinDialogClickListener(fragment, 0)
                val cancelText = fragment.getString(R.string.annulla)
                val title = context.getString(R.string.attenzione)
                val message = dialogMessage ?: context.getString(R.string.MessageDialogError)
                val builder = AlertDialogBuilder(context, 0)
                val params = builder.params
                params.d = title
                params.f = message
                builder.setPositiveButton("Ok", onClickListener)
                // No listener is passed for the cancel button, so it starts no work of its own.
                builder.setNegativeButton(cancelText, null)
                builder.create().show()
            }
        }
    }
}
