/*
 * Shows the pensioner area: onCreate sets the action bar title and starts a background task that
 * posts a form to the service gateway to ask whether the user is a pensioner, with URL and form
 * values read from endpoint.properties. The task shows a progress dialog before the request and
 * parses the XML reply into a PensionatoHandler. When it ends it removes the dialog, then either
 * shows an error alert or hands the result to HomeUiJob on the UI thread. Service callbacks from
 * the fragment look up a code in a service list parsed lazily from listaServizi.xml and open it
 * through ServizioLauncher.
 */
package it.inps.mobile.app.home.activity.temp

import java.util.Properties
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import it.inps.mobile.app.home.ServizioLauncher
import it.inps.mobile.app.home.activity.HomeUiJob
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.base.BaseActivity
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener2
import app.network.AllegatiConverter
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.pagamenti.PagamentoUtils
import app.parser.PensionatoHandler
import app.parser.ServiziHandler
import app.ui.AreaPensionatoFragment
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import org.xml.sax.InputSource
import java.io.InputStreamReader
import javax.xml.parsers.SAXParserFactory

/**
 * Hosts the pensioner fragment and receives its service-selection callbacks, which always resolve
 * codes against this activity's own parsed list.
 */
class AreaPensionatoActivity : BaseActivity(),
        AreaPensionatoFragment.OnPensionatoInteractionListener {

    companion object {
        /**
         * Passed as the last argument of apriServizio whenever a service is opened from this
         * screen.
         */
        private const val INITIAL_STATE = 0
    }

    private val logTag = "AreaPensionatoActivity"
    /**
     * Inflated lazily, so the first access in onCreate builds the view tree.
     */
    private val layoutBinding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }
    val keyIspensionato = "KEY_ISPENSIONATO"
    /**
     * Parsed on the first onServiziReady call and cached afterwards; any exception, such as a
     * missing file or malformed XML, yields an empty list, so every lookup then falls back to a
     * blank Servizio.
     */
    private val servizi: List<Servizio> by lazy {
        try {
            val fis = openFileInput("listaServizi.xml")
            val inputStreamReader = InputStreamReader(fis)
            val source = InputSource(inputStreamReader)
            val factory = SAXParserFactory.newInstance()
            val parser = factory.newSAXParser()
            val xr = parser.xmlReader
            val handler = ServiziHandler()
            xr.contentHandler = handler
            xr.parse(source)
            // Sorts in place using Servizio's natural order before the list is prepared.
            handler.servizi.sort()
            // Whatever prepareServizi returns becomes the cached value of the lazy property.
            AllegatiConverter.prepareServizi(handler.servizi)
        } catch (e: Exception) {
            listOf<Servizio>()
        }
    }

    // definisce la richiesta
    inner class ServiceEndpointTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Set to true only when the request throws; onPostExecute reads it to choose the generic
         * error alert.
         */
        private var boolFlag = false
        /**
         * Created on the UI thread in onPreExecute, filled by doInBackground and read in
         * onPostExecute, so these steps must run in that order.
         */
        var response : PensionatoHandler? = null

        init {
            Segnalazione()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // The tag "progressDialogFragmentForTask" is what onPostExecute searches for to
            // dismiss this dialog.
            ProgressDialogFragment.newInstance(
                    this@AreaPensionatoActivity,
                    null,
                    getString(R.string.caricamento),
                    true
            ).show(supportFragmentManager, "progressDialogFragmentForTask")
            response = PensionatoHandler()

        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")

            try {
                // If the task was cancelled before it started, no request is sent and the flag
                // stays false.
                if (!isCancelled) {
                    val params = hashMapOf<String, String>()
                    // Each getRequestUrl call reopens and reloads the properties file, and a
                    // missing key gives an empty string instead of failing.
                    val requestUrl = getRequestUrl("endpoint_service_gateway")
                    params["Servizio"] = getRequestUrl("sgw_servizio_mobile3passi")
                    params["Metodo"] = getRequestUrl("sgw_metodo_is_pensionato")
                    // The body returned by postForm is parsed straight into response, which
                    // PensionatoHandler then exposes as the pensionato field.
                    HttpRequests.parseXml(
                            HttpRequests.postForm(requestUrl, params, getCookie(), appVersion, ""),
                            response
                    )
                }
            } catch (e: Exception) {
                // Any failure ends here, including a missing endpoint.properties, because
                // getRequestUrl does not catch its own exceptions.
                boolFlag = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            Log.d(logTag, "onPostExecute")
            val fm : FragmentManager = this@AreaPensionatoActivity.supportFragmentManager
            val ft : FragmentTransaction = fm.beginTransaction()

            // commitAllowingStateLoss lets the dialog be removed even after the activity has saved
            // its state, without throwing.
            val frag = this@AreaPensionatoActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if(frag!=null){
                ft.remove(frag)
                ft.commitAllowingStateLoss()
            }

            // On failure the alert cannot be dismissed by back or by touching outside, so the Ok
            // button is the only way out.
            if (boolFlag) {
                val clickListener = DialogClickListener2(this@AreaPensionatoActivity, 1, this@AreaPensionatoActivity)
                val titolo = getString(R.string.attenzione)
                val messaggio = getString(R.string.MessageDialogError)
                PagamentoUtils.showAlert(
                        builder = MaterialAlertDialogBuilder(this@AreaPensionatoActivity, 0).apply {
                                setTitle(titolo)
                                setMessage(messaggio)
                                setCancelable(false)
                        }, message = "Ok",
                        clickListener = clickListener
                )
            } else {
                // Only an empty pensionato string leads to this alert; a null response or a null
                // pensionato goes to the else branch instead.
                if (response?.pensionato == "") {
                    val clickListener = ActionClickListener(this@AreaPensionatoActivity, 4, this@AreaPensionatoActivity)
                    val titolo = getString(R.string.attenzione)
                    val messaggio = getString(R.string.MessageDialogError)
                    val alertDialogBuilder = MaterialAlertDialogBuilder(this@AreaPensionatoActivity, 0).apply {
                            setTitle(titolo)
                            setMessage(messaggio)
                            setCancelable(false)
                        setPositiveButton("Ok", clickListener)
                    }
                    val dialog = alertDialogBuilder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    runOnUiThread(Runnable {
                        val fm : FragmentManager = this@AreaPensionatoActivity.supportFragmentManager
                        val ft : FragmentTransaction = fm.beginTransaction()

                        val frag = this@AreaPensionatoActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                        if(frag!=null){
                            ft.remove(frag)
                            ft.commitAllowingStateLoss()
                        }

                    })
                    // Stores the pensioner flag and shows the pensioner area with the value read.
                    runOnUiThread(HomeUiJob(this, 4, this@AreaPensionatoActivity))
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }


    /**
     * Uses the fixed code "SelnoRa" and no item list. onServiziReady ignores items anyway.
     */
    override fun onCassaPostaleSelected() {
        onServiziReady("SelnoRa", null)
    }


    override fun onServiziReady(codiceServizio: String, items: ArrayList<Servizio>?) {
        // Ignores the items argument and searches the cached servizi list; an unknown code opens a
        // default Servizio().
        val servizio = servizi.firstOrNull { it.codice == codiceServizio } ?: Servizio()
        ServizioLauncher().apriServizio(servizio, this, "", INITIAL_STATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutBinding.root)
        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            customView.findViewById<AppCompatTextView>(R.id.textView1).text =
                    getString(R.string.pensionati)
        }
        // Runs on every onCreate, so recreating the activity, for example on rotation, sends the
        // request again.
        ServiceEndpointTask().execute()
    }


    /**
     * Reads a key of endpoint.properties from the private files; a missing key gives "".
     */
    private fun getRequestUrl(key: String): String {
        // A new Properties object is loaded for each call, so nothing is cached between keys.
        val props = Properties()
        openFileInput("endpoint.properties").use { props.load(it) }
        return props.getProperty(key) ?: ""
    }
}
