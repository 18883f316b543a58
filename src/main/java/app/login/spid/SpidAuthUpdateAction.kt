package app.login.spid

import it.inps.mobile.app.home.activity.login.fragment.LoginWithoutSavedPinFragment
import kotlinx.coroutines.CoroutineScope
import spid.SpidResult

class SpidAuthUpdateAction(private val fragment: LoginWithoutSavedPinFragment, private val spidResult: SpidResult) : suspend (CoroutineScope) -> Unit {
    // Hands the accounts of the SPID result to the fragment's listener, if one is set
    override suspend fun invoke(scope: CoroutineScope) {
        val authCallback = fragment.listener
        if (authCallback != null) {
            // A null payload still invokes the callback, passing null accounts.
            authCallback.onSpidLogin(spidResult.payload?.accounts)
        }
    }
}
