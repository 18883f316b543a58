/*
 * Passes the user's spidId, or null when there is no user, to onAccountsLoaded, and skips the call
 * when no listener is set.
 */
package app.login.spid

import app.spid.SpidData
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment

class LoginWithSavedPinSpidUserSetter(private val fragment: LoginWithSavedPinFragment, private val spidData: SpidData) {
    fun execute() {
        fragment.tipoLoginListener?.onAccountsLoaded(spidData.user?.spidId)
    }
}
