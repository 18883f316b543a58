/*
 * Handles Volley request failures, with kind choosing which screen gets the error: the logout
 * activity, the map fragment, or any other base activity. Each branch prints the error and casts
 * target, so kind and target type must match or the cast throws ClassCastException.
 */
package app.click

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import app.ui.PoiMapFragment
import app.base.BaseActivity
import it.inps.mobile.app.home.activity.login.LogoutActivity
import it.inps.mobile.app.tablet.R
import com.android.volley.Response
import com.android.volley.VolleyError

class ActivityErrorListener(
    val kind: Int,
    val target: Any
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        when (kind) {
        
        0 -> { val activity = target as LogoutActivity
            error.printStackTrace()
            Log.d("LogoutActivity", "errore logout")
            Toast.makeText(activity, activity.getString(R.string.msg_connessione_assente), Toast.LENGTH_LONG).show()
            activity.progressDialog?.dismiss()
            // The result is RESULT_OK despite the failure, so the caller cannot tell this path
            // from a successful CAS logout.
            activity.setResult(Activity.RESULT_OK, Intent())
            activity.finish()
            activity.clearCookies() }
        
        1 -> { val target = target as PoiMapFragment
            error.printStackTrace()
            Log.d(target.TAG, "errore download poi voucher")

            Toast.makeText(target.activity, target.getString(R.string.msg_poi_mancanti), Toast.LENGTH_LONG).show()
            target.updateMap() }
        
        else -> { val target = target as BaseActivity
            error.printStackTrace()
            Log.d("AbstractActivity", "errore logout")
            target.clearCookies() }
        }
    }

}
