/*
 * Answers dialog button presses, with kind fixing both the expected target type and the action, so
 * a mismatch throws ClassCastException. Kind 0 logs out: it shows a progress dialog, reads two
 * endpoint URLs from a private properties file, and queues a CAS request and a gateway request
 * with the same params and headers. Most other kinds end the host activity with result code 403,
 * pop the navigation stack, open NFC settings or a store page, or disable an attachment field. The
 * button index is ignored.
 */
package app.click

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.app.Activity
import com.android.volley.Response
import app.selnora.ui.ElencoDocumentiFragment
import app.ui.AreaDisoccupatoFragment
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import app.callback.CallbackHandler
import androidx.navigation.fragment.NavHostFragment
import it.inps.mobile.app.home.activity.login.LogoutActivity
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.home.activity.login.fragment.LoginWithoutSavedPinFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiungiAllegatoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeAltroGenitoreFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeRichiedenteFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.EvidenzeDomandaFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.HomeFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RinunciaSchedaFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment
import it.inps.mobile.app.tablet.R
import app.appointments.AppointmentConfirmFragment
import app.appointments.AppointmentDetailFragment
import app.appointments.ListaRichiesteFragment
import app.appointments.CassettoNuovaRichiestaFragment
import app.appointments.CassettoPrevidenzialeRispondiFragment
import app.solrilix.SolriLixFragment
import app.solrilix.SolriLixFragment2
import app.torvetro.pensione.TorvetroPensionePrivatiFragment
import app.torvetro.pensione.PensionDetailFragment
import ape.ui.PersonalDataFragment
import ape.ui.DebitoErarialeFragment as PremioFragment
import selrilio.ServiceDescriptionFragment
import java.util.HashMap
import java.util.Properties

class DialogClickHandler2(
    val kind: Int,
    val target: Any
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Kinds without a branch, such as 4, 15 or 16, fall to else and need a
        // ServiceDescriptionFragment target.
        when (kind) {
        
        0 -> { val activity = target as LogoutActivity
            activity.apply {
                // segnalo visivamente l'invio della richiesta
                progressDialog = ProgressDialog(this, R.style.AppCompatAlertDialogStyle)
                // The dialog stays up until the CAS request's success lambda or
                // ActivityErrorListener kind 0 dismisses it; the gateway request's error path
                // leaves it showing.
                progressDialog?.setIndeterminate(true)
                progressDialog?.setMessage(this.getString(R.string.attendere))
                progressDialog?.show()

                val params = HashMap<String, String>()
                // Both requests send the same form, xml=1 plus srcPortal from the first user type,
                // so userTypes must be non-empty or the index throws.
                params["xml"] = "1"
                params["srcPortal"] = this.userTypes[0]

                // If the file cannot be opened or lacks endpoint_logout, the exception is only
                // printed and the request is still built with this initial value.
                var urlCASLogout: String = ""
                try {
                    val inputStream = this.openFileInput("endpoint.properties")
                    val property = Properties()
                    property.load(inputStream)
                    urlCASLogout = property.getProperty("endpoint_logout") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                var urlLogoutOAuth = "";
                try {
                val inputStream = this.openFileInput("endpoint.properties");
                val property = Properties();
                property.load(inputStream);
                urlLogoutOAuth = property.getProperty("endpoint_logout_gateway") ?: "";
                } catch (e: Exception) {
                e.printStackTrace()
                }

                val headers = HashMap<String, String>()
                // The stored session cookie goes to both servers; getCookie must not return null
                // here, or the !! throws before any request is queued.
                headers["Cookie"] = this.getCookie()!!
                // 3.0 is sent in INPS_PDA_ANDROID only when getPackageInfo throws
                // NameNotFoundException; otherwise the installed versionName replaces it.
                var versionName = "3.0"
                try {
                    versionName = this.packageManager.getPackageInfo(this.packageName, 0).versionName!!
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("LogoutActivity", "recupero versione", e)
                }
                headers["INPS_PDA_ANDROID"] = versionName
                // Gateway logout: failure goes to LogoutErrorListener kind 0, which clears cookies
                // but neither finishes the activity nor sets a result.
                val OAutrequest = CookieBytesRequest(
                urlLogoutOAuth,
                CallbackHandler(0, this),
                LogoutErrorListener(0, this),
                params,
                headers,
                getApplicationContext()
                )
                Log.i("url logout", "-> ${urlLogoutOAuth}")

                // The CAS request's outcome decides when the activity closes: its success lambda
                // and its error listener both dismiss the dialog, finish and clear cookies.
                val casrequest = CookieBytesRequest(
                    urlCASLogout,
                    // The logout is done: the caller gets RESULT_OK, as on a CAS failure.
                    Response.Listener<Any?> { progressDialog?.dismiss(); setResult(Activity.RESULT_OK, Intent()); finish(); clearCookies() },
                    ActivityErrorListener(0, this),
                    params,
                    headers,
                    getApplicationContext()
                )
                Log.i("url logout", "-> ${urlCASLogout}")

                // Both requests are built before queuing, so each carries the cookie header read
                // above even if a response clears cookies first.
                val queue = VolleyManager.getInstance(getApplicationContext()).requestQueue
                queue.add(casrequest)
                queue.add(OAutrequest)
            } }
        
        1 -> { val target = target as LoginWithSavedPinFragment
            // Opens the system NFC settings screen by its action string; kind 2 does the same from
            // the login screen without a saved PIN.
            target.startActivity(Intent("android.settings.NFC_SETTINGS")) }
        
        2 -> { val target = target as LoginWithoutSavedPinFragment
            target.startActivity(Intent("android.settings.NFC_SETTINGS")) }
        
        3 -> { val target = target as AreaDisoccupatoFragment
            // Opens the store details page for the package id in the URI; startActivity throws
            // ActivityNotFoundException if no installed app handles market links.
            target.startActivity(Intent(Intent.ACTION_VIEW).apply {data = Uri.parse("market://details?id=com.adobe.reader")}) }
        
        5 -> { val target = target as PremioFragment
            // activity is null once the fragment is detached, and then nothing runs; otherwise the
            // host activity closes and its caller receives result code 403.
            target.activity?.apply { setResult(403); finish() } }
        
        6 -> { val target = target as PersonalDataFragment
            target.activity?.apply { setResult(403); finish() } }
        
        7 -> { val target = target as AggiungiAllegatoFragment
            target.activity?.apply { setResult(403); finish() } }
        
        8 -> { val target = target as DomandeAltroGenitoreFragment
            // Returns to the previous destination, then logs with appVersion as tag; kinds 9 and
            // 10 repeat this for their own fragments.
            NavHostFragment.findNavController(target).popBackStack()
            Log.i(target.appVersion, "segnalazione") }
        
        9 -> { val target = target as DomandeRichiedenteFragment
            NavHostFragment.findNavController(target).popBackStack()
            Log.i(target.appVersion, "segnalazione") }
        
        10 -> { val target = target as EvidenzeDomandaFragment
            NavHostFragment.findNavController(target).popBackStack()
            Log.i(target.appVersion, "segnalazione") }
        
        11 -> { val target = target as HomeFragment
            target.activity?.apply { setResult(403); finish() } }
        
        12 -> { val target = target as NuovaDomandaFiglioMaggiorenneFragment
            target.activity?.apply { setResult(403); finish() } }
        
        13 -> { val target = target as RinunciaSchedaFragment
            val nav = NavHostFragment.findNavController(target)
            // Pops back to descrizioneServizioFragment but keeps it, since inclusive is false,
            // without saving popped state; if it is not on the stack nothing is popped.
            nav.popBackStack(R.id.descrizioneServizioFragment, false, false)
            }
        
        14 -> { val target = target as SchedaMinoreFragment
            target.activity?.apply { setResult(403); finish() } }
        
        17 -> { val target = target as ElencoDocumentiFragment
            target.activity }
        
        18 -> { val target = target as AppointmentConfirmFragment
            target.activity?.apply { setResult(403); finish() } }
        
        19 -> { val target = target as AppointmentDetailFragment
            target.activity?.apply { setResult(403); finish() } }
        
        20 -> { val target = target as ListaRichiesteFragment
            target.activity?.apply { setResult(403); finish() } }
        
        21 -> { val target = target as CassettoNuovaRichiestaFragment
            target.activity?.apply { setResult(403); finish() } }
        
        22 -> { val target = target as CassettoPrevidenzialeRispondiFragment
            // Disables only the edit field matching tipoAllegato; values other than 1 or 2 leave
            // both enabled, and binding must be non-null at click time.
            if (target.tipoAllegato == "1")
            target.binding!!.editAll1.isEnabled = false
            if (target.tipoAllegato == "2")
            target.binding!!.editAll2.isEnabled = false }
        
        23 -> { val target = target as TorvetroPensionePrivatiFragment
            target.activity?.apply { setResult(403); finish() } }
        
        24 -> { val target = target as PensionDetailFragment
            target.activity?.apply { setResult(403); finish() } }
        
        25 -> { val target = target as SolriLixFragment
            // Unlike the other finishing branches this sets no result code, so the caller gets
            // whatever result the activity already had.
            target.activity?.apply {finish()}
            Log.i(target.TAG, "errore 3") }
        
        26 -> { val target = target as SolriLixFragment2
            target.startActivity(Intent(Intent.ACTION_VIEW).apply {data = Uri.parse("market://details?id=com.adobe.reader")}) }
        
        else -> { val target = target as ServiceDescriptionFragment
            target.activity?.apply { setResult(403); finish() } }
        }
    }

}
