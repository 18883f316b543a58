/*
 * Gets the piwik_paginaok_spid string through the LoginWithSavedPinFragment and sends it as one
 * PiwikTracker event on each execute().
 */
package app.login.spid

import app.tracking.PiwikTracker
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.tablet.R

class LoginWithSavedPinSpidOkTracker(private val fragment: LoginWithSavedPinFragment) {
    fun execute() {
        PiwikTracker.trackEvent(fragment.getString(R.string.piwik_paginaok_spid))
    }
}
