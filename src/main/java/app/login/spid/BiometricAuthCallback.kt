/*
 * Reacts to the outcomes of a BiometricPrompt shown for the saved-PIN login fragment. On lockout
 * it deletes the stored PIN and switches biometric login off. On success it reads the stored PIN
 * and hands it to the fragment's pinListener, tagged as biometric authentication. Failed attempts
 * are only logged, and error codes other than lockout and the negative button are ignored.
 */
package app.login.spid

import android.content.Context

import android.util.Log
import androidx.biometric.BiometricPrompt
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import newauth.NewAuthUtils

class BiometricAuthCallback(val fragment: LoginWithSavedPinFragment) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        when (errorCode) {
            // Removing the PIN and setting the flag to false share one editor, so apply() writes
            // both changes together; apply() updates memory at once and writes to disk in the
            // background.
            BiometricPrompt.ERROR_LOCKOUT -> {
                Log.w(fragment.logTag, "Troppi tentativi errati, le credenziali verranno cancellate")
                val prefs = fragment.preferences
                // When the fragment has no preferences, the lockout is only logged and the stored
                // PIN and flag stay as they were.
                prefs?.let {
                    it.edit().apply {
                        remove("user_pin")
                        putBoolean("useBiometricLogin", false)
                        apply()
                    }
                }
            }

            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                Log.d(fragment.logTag, "Premuto il bottone Entra con PIN")
            }
        }
    }

    /**
     * BiometricPrompt calls this for each biometric it reads but does not recognise, and keeps
     * listening, so this method does not close the prompt.
     */
    override fun onAuthenticationFailed() {
        Log.e(fragment.logTag, "Autenticazione con impronta fallita")
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        Log.d(fragment.logTag, "Autenticazione con impronta completata con successo")
        val prefs = fragment.requireContext().getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        // A missing PIN becomes an empty string, so pinListener is still called, rather than
        // skipped.
        val savedPin = prefs.getString("user_pin", null) ?: ""
        // If pinListener is null, a successful scan has no effect beyond the log line.
        fragment.pinListener?.onPinAuthenticated(savedPin, NewAuthUtils.AuthType.AUTH_BIOMETRIC)
    }
}
