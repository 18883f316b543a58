/*
 * Fetches the URL named by a string resource of the fragment as a suspending action, and returns
 * nothing. The given coroutine scope goes unused.
 */
package app.login.spid

import app.network.HttpRequests
import it.inps.mobile.app.home.activity.login.fragment.LoginWithoutSavedPinFragment
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.CoroutineScope

class StartSpidSuccessAction(private val fragment: LoginWithoutSavedPinFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        HttpRequests.fetchUrl(fragment.getString(R.string.piwik_paginaok_spid))
    }
}
