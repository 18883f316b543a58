/*
 * Sends piwik_bottone_cie as one PiwikTracker event; DialogClickDispatcher case 0 runs it on
 * Dispatchers.IO.
 */
package app.login.spid

import app.tracking.PiwikTracker
import it.inps.mobile.app.home.activity.login.fragment.LoginWithoutSavedPinFragment
import it.inps.mobile.app.tablet.R

class LoginWithoutSavedPinCieTracker(private val fragment: LoginWithoutSavedPinFragment) {
    fun execute() {
        PiwikTracker.trackEvent(fragment.getString(R.string.piwik_bottone_cie))
    }
}
