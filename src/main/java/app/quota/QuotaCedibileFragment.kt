/*
 * Loads the list of Convenzionato entries for the user's fiscal code and shows them in a list.
 * onCreate reads the connection settings from the arguments and starts ListaConvenzionatiTask. The
 * task tries an encrypted per-user cache first and otherwise posts a form request. It then parses
 * the XML into a ConvenzionatiResponse and writes freshly downloaded data back to the cache. The
 * outcome passes from the background thread to onPostExecute through the task's own flags and
 * fields, which pick at most one screen: a generic error, session expired, a server notice, an
 * empty-list error or the filled adapter.
 */
package app.quota

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.QuotaCedibileBinding
import adapter3.ConvenzionatiAdapter
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.quotacedibile.model.Convenzionato
import it.inps.mobile.app.tablet.R
import britefen.AlertButtonListener
import app.britefen.MultiDialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import responses.ConvenzionatiResponse
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class QuotaCedibileFragment : SecureCacheFragment() {

    val logTag = QuotaCedibileFragment::class.java.simpleName
    /**
     * Passed to both cache calls, alongside the per-user key.
     */
    private val portalCode = "QuotCed"
    /**
     * Appended to the first eight characters of the fiscal code to form the cache key.
     */
    private val serviceCode = "QuCeLiCo"

    /**
     * Handle of the running list task; it is also handed to the progress dialog factory.
     */
    private var listTask: AsyncTask<Unit, Unit, Unit>? = null
    private var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var versioneApp: String? = null
    /**
     * Set only on the success path of onPostExecute, from the parsed response; it is the list the
     * adapter shows.
     */
    private var convenzionati: ArrayList<Convenzionato>? = null
    private var secretCrypt: String? = null
    private var maxTimeFile: String? = null

    private var binding: QuotaCedibileBinding? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // Keeps this instance, its fields and the running task across configuration changes.
        // onCreate therefore runs once and the request is not restarted on rotation.
        setRetainInstance(true)

        val arguments = arguments
        if (arguments != null)
        {
            // Every key is read with !!, so when arguments exist all six strings must be present
            // or creation fails with a NullPointerException. Without arguments the fields stay
            // null, and the later secretCrypt!! in the task ends in the generic error dialog.
            endpoint = arguments.getString("KEY_ENDPOINT")!!
            cookie = arguments.getString("KEY_Cookie")!!
            srcPortal = arguments.getString("KEY_SRC_PORTAL")!!
            versioneApp = arguments.getString("KEY_VERSIONE_APP")!!
            secretCrypt = arguments.getString("KEY_SECRET_CRYPT")!!
            maxTimeFile = arguments.getString("KEY_MAX_TIME_FILE")!!
        }
        // Loading starts in onCreate, before any view exists; the list reaches binding only later,
        // in onPostExecute.
        listTask = ListaConvenzionatiTask().execute()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
                R.layout.quotacedibile_listaconv, container, false)

        // Kept in a field because onPostExecute fills binding.listaConv once the data arrive.
        val binding = QuotaCedibileBinding.bind(view)
        this.binding = binding
        return binding.root
    }


    /**
     * Shown when the task caught a ResponseException; DialogClickHandler bound to this fragment
     * handles the OK button.
     */
    private fun showSessionExpiredDialog() {
        val theme = R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
        val alertDialogBuilder =
            AlertDialog.Builder(requireActivity(), theme)
        alertDialogBuilder.setTitle(R.string.attenzione)
                .setMessage(R.string.sessione_utente_terminata)
                .setPositiveButton(android.R.string.ok,
                    DialogClickHandler (this, 1))
                .show()
    }


    /**
     * AsyncTask with no input and no result. doInBackground records the outcome in the flags and
     * fields below, and onPostExecute reads them on the main thread to decide what to show.
     */
    private inner class ListaConvenzionatiTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * onPostExecute checks these flags in the order hasError, sessionExpired, hasServerNotice,
         * so when two are set the earlier one wins.
         */
        private var hasError = false
        private var sessionExpired = false
        private var hasServerNotice = false

        // risposta XML dal server già convertita in stringa
        private var xmlResponse: String? = null
        private var fiscalCode: String? = null

        /**
         * Target that parseXml fills; onPreExecute resets it to a fresh instance before the
         * background work starts.
         */
        private var response: ConvenzionatiResponse = ConvenzionatiResponse()
        /**
         * Filled only when the response turns out to be a server notice; its descrizione becomes
         * the dialog message.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        /**
         * Runs on the main thread before the background work. It shows a loading dialog under the
         * tag that onPostExecute later looks up to remove it; nothing is shown if the fragment is
         * not attached.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val task = "progressDialogFragmentForTask"
                ProgressDialogFragment.Factory.newInstance(
                    activity, listTask, getString(R.string.caricamento), false).show(
                        activity.supportFragmentManager, task)
            }
            response = ConvenzionatiResponse()
        }


        /**
         * Runs off the main thread. It reads the cache, falls back to the network, parses the
         * result and stores fresh data in the cache. Every exception becomes a flag rather than
         * escaping, and HttpRequests.fetchEndpoint is reached only when nothing threw before it.
         */
        override fun doInBackground(vararg params: Unit): Unit? {
            Log.d(logTag, "doInBackground")
            try {
                // Fiscal code from the default shared preferences; the given default is used when
                // the key is missing.
                fiscalCode = PreferenceManager.getDefaultSharedPreferences(activity!!).getString("textCFperservizi","12345678")
                // The key is the first eight characters of the fiscal code plus serviceCode, so a
                // code starting ABCDEFGH gives ABCDEFGHQuCeLiCo. A code shorter than eight
                // characters makes substring throw, and the last catch turns that into the generic
                // error.
                xmlResponse = readCachedResponse(
                    activity!!, "${fiscalCode?.substring(0,8)}$serviceCode", secretCrypt!!, maxTimeFile, portalCode

                )
                // A cancelled task stops before any network call; AsyncTask then runs onCancelled
                // instead of onPostExecute.
                if (isCancelled) return Unit
                // Null or empty both count as a cache miss, and the form is then posted with an
                // empty body map.
                val fromCache = xmlResponse != null && xmlResponse != ""
                if (!fromCache) {
                    val postData = HashMap<String, String>()
                    // la cache e' scaduta o non esiste: scarica i dati da Internet...
                    xmlResponse = HttpRequests.postForm(
                        endpoint,
                        postData,
                        cookie,
                        versioneApp,
                        srcPortal
                    )
                }
                if (!isCancelled) {

                    // Parses the text from either source. A SAXException here skips the cache
                    // write and is handled below as a server notice.
                    HttpRequests.parseXml(xmlResponse, response)

                    if (!fromCache) {
                        // aggiorna il cache dei dati scaricati, se il parse e' andato
                        // a buon fine
                        writeEncryptedCache(
                            activity!!, "${fiscalCode?.substring(0,8)}$serviceCode", xmlResponse!!, secretCrypt!!, portalCode
                        )
                    }
                }
                // aggiorna Piwik
                HttpRequests.fetchEndpoint(activity, "piwik_quotacedibile_listaconvenzionati")
            } catch (e: IOException) {
                // The empty string records that no data are available; onPostExecute shows the
                // generic error dialog.
                xmlResponse = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // la risposta del server contiene una segnalazione al posto dei dati
                hasServerNotice = true
                // Parses the same text again with ResponseXmlHandler to extract the notice. If
                // this also fails, hasError is set too, and because onPostExecute checks hasError
                // first, the generic error replaces the notice.
                try {
                    val xmlParser = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, xmlParser)
                    segnalazione = xmlParser.segnalazione
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }
                Log.e(logTag, "SAXException", e)
            }  catch (r: ResponseException) {
                // Handled on its own so the user sees the session-expired dialog rather than the
                // generic error.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Any other failure, including NullPointerExceptions from the !! reads above, ends
                // as the generic error.
                xmlResponse = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }

            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * Runs on the main thread. It removes the loading dialog and then shows exactly one
         * outcome. Nothing happens at all once the fragment is no longer attached to an activity.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
                val task = "progressDialogFragmentForTask"
                val progressDialogFragment =
                    activity.supportFragmentManager.findFragmentByTag(task)
                if (progressDialogFragment != null) {
                    fragmentTransaction.remove(progressDialogFragment)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where a plain commit would throw.
                    fragmentTransaction.commitAllowingStateLoss()
                }
                if (hasError) {
                    val amDialog = MaterialAlertDialogBuilder(activity, 0)
                    amDialog.setTitle(activity.getString(R.string.attenzione)).setMessage(
                            activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", MultiDialogClickListener(
                                3, activity, this@QuotaCedibileFragment
                            )
                            )
                            .create()
                            .show()
                }
                else if(sessionExpired) {
                    showSessionExpiredDialog()
                }
                else if(hasServerNotice) {
                    // A notice without descrizione falls back to the generic error text.
                    val segnText = segnalazione.descrizione
                    val titoloErrore = activity.getString(R.string.attenzione)
                    val messaggioErrore = segnText ?: activity.getString(R.string.MessageDialogError)
                    val amDialog = MaterialAlertDialogBuilder(activity, 0)
                    amDialog.setTitle(titoloErrore).setMessage(messaggioErrore)
                        .setCancelable(false)
                        .setPositiveButton(
                            "Ok", DialogActionListener(
                                activity,
                                this@QuotaCedibileFragment,
                                18
                            )
                        )
                        .create()
                        .show()
                }
                else {
                    // Success path. A parse that yields no entries is reported as an error instead
                    // of showing an empty list.
                    if(response == null || response.convenzionati.isEmpty())
                    {
                        // segnale un errore
                        val titoloErrore = getString(R.string.attenzione)
                        val messaggioErrore = getString(R.string.msg_errore_generico)
                        val amDialog = MaterialAlertDialogBuilder(activity, 0)
                        amDialog.setTitle(titoloErrore ?: activity.getString(R.string.attenzione))
                            .setMessage(messaggioErrore ?: activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton(
                                "Ok",
                                AlertButtonListener(
                                    activity,
                                    this@QuotaCedibileFragment,
                                    8
                                )
                            )
                        val dialog = amDialog.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                    else
                    {
                        // Keeps the list in the fragment and binds a new adapter to it; binding is
                        // expected to have been set by onCreateView by this point.
                        convenzionati = response.convenzionati
                        if(convenzionati != null)
                        {
                            val adapter = ConvenzionatiAdapter(requireActivity(), convenzionati!!)
                            binding!!.listaConv.adapter = adapter
                        }
                    }
                }
            }
        }
    }
}
