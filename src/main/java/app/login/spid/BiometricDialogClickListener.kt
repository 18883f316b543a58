/*
 * Handles a button on a dialog owned by the saved-PIN login fragment. Depending on the action
 * fixed at construction, it either closes the dialog and starts CieActivity through the fragment's
 * intentLauncher, or shows a confirmation toast and stores true under "useBiometricLogin". The
 * which argument is never read, so the pressed button makes no difference.
 */
package app.login.spid

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import it.inps.mobile.app.home.activity.login.CieActivity
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.tablet.R

/**
 * Action 0 opens the CIE login; any other action enables the biometric login.
 */
class BiometricDialogClickListener(val view: View, val fragment: LoginWithSavedPinFragment, val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                // The dialog is closed before the CIE screen is launched, so it does not remain
                // when the user returns.
                dialog.dismiss()
                val cieIntent = Intent(view.context, CieActivity::class.java)
                fragment.intentLauncher.launch(cieIntent)
            }

            else -> {
                android.widget.Toast.makeText(view.context,
                    R.string.biometric_access_message_si_toast,
                    android.widget.Toast.LENGTH_SHORT
                ).show()

                // If preferences is null, the toast still shows but the flag is not
                // saved.
                val preferences = fragment.preferences
                preferences
                    ?.edit()
                    ?.let {
                        // This is the same key that BiometricAuthCallback sets to false on lockout
                        // and that DispatchDialogClickListener action 0 clears.
                        it.putBoolean("useBiometricLogin", true)
                        it.apply()
                    }

            }
        }
    }
}
