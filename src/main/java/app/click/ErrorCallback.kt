/*
 * Volley error listener shared by several screens, where mode selects the type that target is cast
 * to: 0 LoginActivity, 1 MapsViewModel, 2 NewsViewModel, and anything else MapsInfoFragment. A
 * target of another type throws ClassCastException at the cast. Each branch prints the error and
 * ends that screen's waiting state after a failed request. The numbering is the same as in
 * ResponseCallback.
 */
package app.click

import android.util.Log
import android.widget.Toast
import it.inps.mobile.app.home.activity.login.LoginActivity
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import it.inps.mobile.app.home.viewmodel.NewsViewModel
import it.inps.mobile.app.tablet.R
import app.melbelor.MapsInfoFragment
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Callback per il richiamo in caso di errore con l'invio della richiesta (recupero passi, poi etc etc.)
 */
class ErrorCallback(val mode: Int, val target: Any) : Response.ErrorListener {
    
    override fun onErrorResponse(error: VolleyError) {
        when (this.mode) {
            0 -> {
                val loginActivity = this.target as LoginActivity
                error.printStackTrace()
                Log.d(loginActivity.TAG, "errore login")
                Toast.makeText(loginActivity, loginActivity.getString(R.string.msg_connessione_assente), Toast.LENGTH_LONG).show()
                // The progress dialog may not exist, so it is checked for null before being
                // dismissed.
                if (loginActivity.progressDialog != null)
                    loginActivity.progressDialog!!.dismiss()
            }
            1 -> {
                val mapsViewModel = this.target as MapsViewModel
                // Only the loading flag changes; the rest of the copied state, including any list
                // loaded earlier, is kept.
                mapsViewModel.state = mapsViewModel.state.copy(loading = false)
                error.printStackTrace()
            }
            2 -> {
                val newsViewModel = this.target as NewsViewModel
                error.printStackTrace()
                newsViewModel.newsState.value = newsViewModel.newsState.value.copy(loading = false)
            }
            else -> {
                val infoMapFragment = this.target as MapsInfoFragment
                error.printStackTrace()
                Log.d(infoMapFragment.logTag, "errore download poi voucher")
                Toast.makeText(infoMapFragment.activity, infoMapFragment.getString(R.string.GalroVex_msg_poi_mancanti_sportelli_sede), Toast.LENGTH_LONG).show()
                // addMarkers runs even after the failure, the same step ResponseCallback takes
                // after a successful download.
                infoMapFragment.addMarkers()
            }
        }
    }

}
