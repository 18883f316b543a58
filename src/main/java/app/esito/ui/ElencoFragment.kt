/*
 * Fetches a list of requests from a server and shows them in a ListView whose rows are handled by
 * ItemClickListener2. onCreate reads the endpoint, cookie, date range and other strings from the
 * arguments and starts LoadElencoTask. The task shows a progress dialog, posts a form off the main
 * thread and parses the XML reply into a RichiestaSaxHandler. Back on the main thread it removes
 * the dialog and either shows an alert or stores the parsed list and draws it. The instance is
 * retained, so the stored list survives recreation and onViewCreated redraws it without a new
 * request.
 */
package app.esito.ui

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.inps.xml2.RichiestaSaxHandler
import app.torvolia.adapter.ElencoRichiesteAdapter
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.ItemClickListener2
import app.ui.listener.DialogClickListener2
import app.melbelor.DialogClickListener3
import app.melbelor.DialogClickHandler3
import dorrorel.DialogButtonListener
import app.ui.binding.ListLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.logging.AppLogger
import app.logging.LogEntry
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.torvolia.model.RichiestaVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

/**
 * Carica l'elenco delle richieste TorvoLia
 */
class ElencoFragment() : SecureCacheFragment() {

    /**
     * Rebuilt by showRequests each time a non-empty list is drawn.
     */
    var adapter: ElencoRichiesteAdapter? = null
    /**
     * Null until a successful run stores the parsed list in onPostExecute; onViewCreated reads it
     * again after the view is recreated.
     */
    var requests: ArrayList<RichiestaVO>? = null
    /**
     * These connection strings come from the arguments in onCreate. doInBackground dereferences
     * all of them with !!, so a missing one raises a NullPointerException that lands in the
     * generic Exception branch.
     */
    var dateFrom: String? = null
    var dateTo: String? = null
    var cookie: String? = null
    var protocol: String? = null
    var endpoint: String? = null
    var srcPortal: String? = null
    var appVersion: String? = null
    /**
     * Holds the task returned by execute() in onCreate.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Set in onAttach from the host context.
     */
    var listener: OnElencoListener? = null
    /**
     * The runtime class's simple name, ElencoFragment for this class itself, also used as the
     * prefix of the AppLogger report key.
     */
    val logTag: String = this::class.java.simpleName
    /**
     * Non-null only between onCreateView and onDestroyView; onPostExecute checks it because the
     * task can finish while no view exists.
     */
    var binding: ListLayoutBinding? = null

    // Callback
    fun interface OnElencoListener {
        fun onRichiestaSelected(richiesta: String?, protocolloRichiesta: String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnElencoListener fails at attach time with a
        // ClassCastException naming the context, not later when the callback is needed.
        try {
            listener = context as OnElencoListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnElencoListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // Keeps this instance across activity recreation, so the loaded requests and the running
        // task outlive a configuration change.
        retainInstance = true
        // Without arguments every connection field stays null and the request fails as described
        // on those fields.
        val args = arguments
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
            dateTo = args.getString("KEY_DATA_A")
            protocol = args.getString("KEY_PROTO")
            dateFrom = args.getString("KEY_DATA_DA")
        }

        // loadTask is assigned only after execute() returns, so onPreExecute still sees the previous value
        loadTask = LoadElencoTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new binding is inflated for each view; onDestroyView drops the reference again.
        binding = ListLayoutBinding.inflateListLayout(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the retained fragment does not hold on to a destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Redraws a list loaded before the view was recreated; on the first creation requests is
        // still null and onPostExecute draws it later.
        if (requests != null) {
            showRequests()
        }
    }

    /**
     * Always sets the title, but only a non-empty list gets an adapter and the row click listener,
     * so a null or empty list leaves just the title. binding must be non-null when this runs.
     */
    fun showRequests() {
        (binding!!.scrollView as TextView).text = getString(R.string.torvolia_elenco_richieste_title)
        val numRichieste = requests?.size ?: 0
        if (numRichieste > 0) {
            adapter = ElencoRichiesteAdapter(requireActivity(), requests!!)
            (binding!!.listView as ListView).setAdapter(adapter)
            (binding!!.listView as ListView).setOnItemClickListener(
                ItemClickListener2(
                    this, 5
                ))
        }
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }


    /**
     * AsyncTask che carica la lista delle richieste
     */
    inner class LoadElencoTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * doInBackground fills these flags and onPostExecute reads them in the order hasError,
         * sessionExpired, xmlError. A SAXException whose fallback parse also fails sets both
         * xmlError and hasError, and hasError then wins.
         */
        var hasError = false
        var xmlError = false
        var sessionExpired = false
        /**
         * Raw server text. The IOException and generic branches reset it to an empty string, while
         * the SAXException branch keeps it so it can be parsed again as an error report.
         */
        var response: String? = null
        /**
         * Replaced by a fresh handler in onPreExecute before any parsing starts.
         */
        var parsedResponse = RichiestaSaxHandler()
        /**
         * Filled from the error report only in the SAXException path; its descrizione becomes the
         * alert message.
         */
        var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // The fragment may be detached at this point, so the progress dialog is shown only
            // when an activity exists.
            val activity: FragmentActivity? = activity
            if (activity != null) {
                ProgressDialogFragment.Factory
                    .newInstance(activity, loadTask, getString(R.string.caricamento), false)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            parsedResponse = RichiestaSaxHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")
            var error: Exception? = null
            var requestBody: String? = null
            // If the task was cancelled before it started, nothing is sent, but the log line below
            // is still written with an empty endpoint and response.
            if (!isCancelled) {
                try {
                    // Form fields for the post: for example protocol P with dates D1 and D2 become
                    // Protocollo=P, dataDa=D1, dataA=D2.
                    val postData = HashMap<String, String>()
                    postData["Protocollo"] = protocol!!
                    postData["dataDa"] = dateFrom!!
                    postData["dataA"] = dateTo!!
                    // Used only for the log line: the endpoint, then "params:", then the map's
                    // toString().
                    requestBody =
                        endpoint + "params:" + postData
                    response = HttpRequests.
                    postForm(endpoint!!, postData, cookie!!, appVersion!!, srcPortal!!)
                    // Skips parsing when the task is cancelled during the network call, which
                    // leaves parsedResponse without results.
                    if (!isCancelled) {
                        HttpRequests.
                        parseXml(response!!, parsedResponse)
                    }
                } catch (e: IOException) {
                    response = ""
                    error = e
                    hasError = true
                    Log.e(logTag, "IOException", e)
                } catch (e: SAXException) {
                    error = e
                    xmlError = true
                    try {
                        val parser = ResponseXmlHandler()
                        HttpRequests.
                        parseXml(response!!, parser)
                        segnalazione = parser.report
                    } catch (ex: Exception) {
                        hasError = true
                        Log.e(logTag, "Exception1", ex)
                        AppLogger.log(
                            LogEntry.create(logTag + "/" + "ElencoTask", exception = ex.toString())
                        )
                    }

                    Log.e(logTag, "SAXException", e)
                } catch (e: ResponseException) {
                    error = e
                    sessionExpired = true
                    Log.e(logTag, "SessioneUtenteTerminataException")
                } catch (e: Exception) {
                    response = ""
                    error = e
                    hasError = true
                    Log.e(logTag, "Exception", e)
                }
            }
            // One log line is written per run whatever the outcome. With no error, the exception
            // field reads "null", because calling toString() on a null Exception gives that text.
            val report = logTag + "/" + "ElencoTask"
            AppLogger.log(
                "screen;" + report +
                        "|endpoint;" + (requestBody ?: "") +
                        "|response;" + (response ?: "") +
                        "|exception;" + error.toString()
            )
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            // A detached fragment gets neither a dialog nor a list update.
            val activity = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val transaction =
                    fm.beginTransaction()
                // Removes the progress dialog by the tag used in onPreExecute;
                // commitAllowingStateLoss lets this run even after the activity has saved its
                // state.
                val progressDialogFragment = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    transaction.remove(progressDialogFragment)
                    transaction.commitAllowingStateLoss()
                }

                // Generic failure: a non-cancelable alert whose Ok button goes to
                // DialogClickListener3 with code 5.
                if (hasError) {
                    val cancelListener =
                        DialogClickListener3(
                            activity,
                            5,
                            this@ElencoFragment
                        )
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", cancelListener)
                        .create().show()
                } else if (sessionExpired) {
                    // Ended session. Unlike the other alerts, this one never calls
                    // setCancelable(false), so the back key can dismiss it without running
                    // DialogButtonListener.
                    AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(
                            android.R.string.ok,
                            DialogButtonListener(
                                25,
                                this@ElencoFragment
                            )
                        )
                        .show()
                } else if (xmlError) {
                    // Shows the server's own report text when the fallback parse produced one,
                    // otherwise the generic error message.
                    val message = segnalazione.descrizione
                    val cancelListener =
                        DialogClickHandler3(
                            activity,
                            3,
                            this@ElencoFragment
                        )
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(message ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", cancelListener)
                        .create().show()
                } else {
                    // Success path: stores the list so it survives view recreation, then either
                    // warns about an empty result or draws it.
                    requests = parsedResponse.richieste
                    // A null or empty list gets a non-cancelable generic error alert handled by
                    // DialogClickListener2 with code 24, not an empty screen.
                    if (requests == null || requests!!.size == 0) {
                        val alertTitle = getString(R.string.attenzione)
                        val errorMessage = getString(R.string.msg_errore_generico)
                        val cancelListener =
                            DialogClickListener2(
                                activity,
                                this@ElencoFragment,
                                24
                            )
                        MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(alertTitle ?: activity.getString(R.string.attenzione))
                            .setMessage(
                                errorMessage
                                    ?: activity.getString(R.string.MessageDialogError)
                            )
                            .setCancelable(false)
                            .setPositiveButton("Ok", cancelListener)
                            .create().also { it.setCancelable(false) }.show()
                    } else {
                        // The view may be gone if the task ended after onDestroyView;
                        // onViewCreated then draws the stored list once a new view exists.
                        if (binding != null)
                            showRequests()
                    }
                }
            }
        }
    }
}
