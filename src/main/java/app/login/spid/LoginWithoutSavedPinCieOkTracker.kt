/*
 * Gets the piwik_paginaok_cie string through the LoginWithoutSavedPinFragment and sends it as one
 * PiwikTracker event on each execute().
 */
package app.login.spid

import app.tracking.PiwikTracker
import it.inps.mobile.app.home.activity.login.fragment.LoginWithoutSavedPinFragment
import it.inps.mobile.app.tablet.R

class LoginWithoutSavedPinCieOkTracker(private val fragment: LoginWithoutSavedPinFragment) {
    fun execute() {
        PiwikTracker.trackEvent(fragment.getString(R.string.piwik_paginaok_cie))
    }
}
