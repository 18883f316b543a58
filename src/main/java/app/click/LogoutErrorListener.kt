/*
 * Handles Volley failures for logout and news downloads, with kind choosing how target reacts: the
 * logout activity only clears cookies, the home menu fragment shows a message and hides the news
 * view, the home view model clears its loading flag, and any other base activity shows a message,
 * dismisses its dialog and clears cookies. Kind must match the target's type or the cast throws.
 */
package app.click

import android.util.Log
import android.view.View
import android.widget.Toast
import app.ui.HomeMenuFragment
import app.base.BaseActivity
import it.inps.mobile.app.home.activity.login.LogoutActivity
import it.inps.mobile.app.home.viewmodel.HomeViewModel
import it.inps.mobile.app.tablet.R
import com.android.volley.Response
import com.android.volley.VolleyError

class LogoutErrorListener(
    val kind: Int,
    val target: Any
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        when (kind) {
        
        0 -> { val activity = target as LogoutActivity
            error.printStackTrace()
            Log.d("LogoutActivity", "errore logout")
            activity.clearCookies() }
        
        1 -> { val target = target as HomeMenuFragment
            error.printStackTrace()
            Log.d(target.TAG, "errore download news")
            // se il fragment è ancora attaccato, mostro il messaggio e nascondo le notizie
            if (target.activity != null) {
            Toast.makeText(target.activity, target.getString(R.string.msg_connessione_assente), Toast.LENGTH_LONG).show()
            target.binding!!.newsView.visibility = View.GONE } }
        
        2 -> { val target = target as HomeViewModel
            error.printStackTrace()
            // copy replaces the state with one that differs only in loading, so any news already
            // held is kept.
            target._newsState.value = target._newsState.value.copy(loading = false) }
        
        else -> { val target = target as BaseActivity
            error.printStackTrace()
            Log.d("AbstractActivity", "errore logout")
            Toast.makeText(target, target.getString(R.string.msg_connessione_assente), Toast.LENGTH_LONG).show()
            target.progressDialog?.dismiss()
            target.clearCookies() }
        }
    }

}
