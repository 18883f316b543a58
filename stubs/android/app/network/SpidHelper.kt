// Stand-in for the SPID sign-in SDK's request builder (provider choice and sign-in are not
// rebuilt): the intent that asks the sign-in service for a SPID login.
package app.network

import android.content.Context
import android.content.Intent

object SpidHelper {
    const val ACTION_SPID_LOGIN = "spid.action.LOGIN"

    @JvmStatic
    fun createRequest(context: Context): Intent = Intent(ACTION_SPID_LOGIN).setPackage(context.packageName)
}
