/*
 * Fetches the web meeting list by posting a form to a URL taken from the fragment arguments,
 * parses the XML reply into a WeltaTiaListHandler and shows it in a RecyclerView through
 * ElencoWeltaTiaAdapter. LoadWebMeetingsTask carries each request. Its onPreExecute shows a
 * progress dialog and makes a fresh handler, doInBackground records failures in flags, and
 * onPostExecute removes the dialog and picks one outcome. The loaded list stays in webMeetings, so
 * a retained instance that gets a new view rebuilds the adapter in onViewCreated without another
 * request. Rows with a non-empty appointment id are passed to the host through
 * onAppointmentSelected.
 */
package weltatia

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import teldevex.ElencoWeltaTiaAdapter
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.ContainerPairBinding
import app.descrizione.DialogClickListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.sportellotelematico.model.WeltaTia
import it.inps.mobile.app.tablet.R
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.britefen.DismissClickListener
import app.britefen.DialogActionListener
import app.britefen.ErrorDialogClickListener2
import app.britefen.MultiDialogClickListener
import app.melbelor.xml.WeltaTiaListHandler
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

/**
 * Lists the user's web meetings. The host must implement ElencoWeltaTiaInterface, or onAttach
 * throws. The list loads once in onCreate and again on every refresh from the menu.
 */
class ElencoWeltaTiaFragment : SecureCacheFragment() {

    // CLASSI
    inner class LoadWebMeetingsTask : AsyncTask<Unit, Unit, Unit>() {
        // VARIABILI
        val logTag = LoadWebMeetingsTask::class.java.simpleName
        /**
         * These flags are written only in doInBackground and read in onPostExecute, which tests
         * hasError, then sessionExpired, then hasParseError. A SAX error whose re-read also fails
         * sets both hasError and hasParseError, and the generic error dialog wins.
         */
        private var hasError: Boolean = false
        private var hasParseError: Boolean = false
        private var sessionExpired: Boolean = false
        /**
         * Raw server reply. On SAXException it still holds the text that failed list parsing, and
         * that text is then re-read as an error report.
         */
        private var responseXml: String? = null
        /**
         * Replaced by a new handler in onPreExecute before every run, so a refresh never shows the
         * previous run's list; onPostExecute reads webMeetings from it.
         */
        private var response: WeltaTiaListHandler? = null
        /**
         * Set only on the SAX error path, from ResponseXmlHandler.report; its descrizione becomes
         * the dialog message.
         */
        private var segnalazione: Segnalazione? = null

        /**
         * Returns the date ten days after today as yyyy-MM-dd. Calendar.add carries into the next
         * month or year, so day 25 of a 31-day month gives day 4 of the following month.
         */
        private fun computeEndDate(): String {
            val currentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val c = Calendar.getInstance()
            try {
                // The format-then-parse round trip moves the time to midnight. If parsing fails, c
                // keeps the current time, but only the date part is formatted, so the result is
                // the same.
                c.time = sdf.parse(currentDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            c.add(Calendar.DATE, 10)
            return SimpleDateFormat("yyyy-MM-dd").format(c.time)
        }

        // METODI DELLA CLASSE
        override fun doInBackground(vararg args: Unit?) {
            Log.d(logTag, "doInBackground")

            try {
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                    // A null serviceName or method is sent as an empty string instead of failing.
                    params["Servizio"] = serviceName ?: ""
                    params["Metodo"] = method ?: ""
                    val endDate = computeEndDate()
                    // Parametri packs key;value pairs joined by |: here dataFine with the computed
                    // end date, and cache with 0.
                    params["Parametri"] = "dataFine;${endDate}|cache;0"

                    // Blocking call on the background thread, using the fields filled from the
                    // arguments in onCreate.
                    this.responseXml = HttpRequests.postForm(url, params, cookies, appVersion, portalSource )

                    // Checked again after the network call so that a task cancelled meanwhile
                    // skips parsing; a cancelled AsyncTask gets onCancelled instead of
                    // onPostExecute.
                    if (!isCancelled) {
                        // Inizio parsing della response
                        HttpRequests.parseXml(responseXml, response)
                    }
                }
            } catch (e: IOException) {
                responseXml = ""
                this.hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // A reply that is not a valid list is re-read with ResponseXmlHandler to extract
                // the server's error report.
                this.hasParseError = true
                try {
                    // La response viene riletta come segnalazione di errore
                    val errorHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml, errorHandler)
                    segnalazione = errorHandler.report
                } catch (ex: Exception) {
                    this.hasError = true
                    Log.e(logTag, "Exception", ex)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ParserConfigurationException) {
                this.hasError = true
                Log.e(logTag, "ParserConfigurationException", e)
            } catch (e: ResponseException) {
                // ResponseException is treated as the end of the user session and gets its own
                // dialog.
                this.sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                responseXml = ""
                this.hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(logTag, "onPostExecute")

            super.onPostExecute(result)

            // If the fragment is no longer attached, the result is dropped: no dialog is removed
            // or shown, and webMeetings is not updated.
            val onEndActivity = activity
            if (onEndActivity != null) {
                // Rimozione delProgressDialog
                val fm = onEndActivity.supportFragmentManager
                val ft = fm.beginTransaction()
                // Looks up the dialog by the tag onPreExecute used; if none was shown, nothing is
                // removed.
                val pref = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (pref != null) {
                    ft.remove(pref)
                    ft.commit()
                }

                if (hasError) {
                    val builder = MaterialAlertDialogBuilder(requireActivity(), 0)
                    val title = getString(R.string.attenzione)
                    builder.setTitle(title)
                    builder.setMessage(R.string.MessageDialogError)
                    builder.setCancelable(false)
                    builder.setPositiveButton(android.R.string.ok, ErrorDialogClickListener2(onEndActivity, this, 20))
                    builder.show()
                } else if (sessionExpired) {
                    val builder = MaterialAlertDialogBuilder(requireActivity(), 0)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickListener(25, this@ElencoWeltaTiaFragment))
                    builder.show()
                } else {
                    if (hasParseError) {
                        val builder = MaterialAlertDialogBuilder(requireActivity(), 0)
                        val title = getString(R.string.attenzione)
                        builder.setTitle(title)
                        builder.setMessage(segnalazione?.descrizione)
                        builder.setCancelable(false)
                        builder.setPositiveButton(android.R.string.ok, DialogActionListener(onEndActivity, this@ElencoWeltaTiaFragment, 15))
                        builder.show()
                    } else {
                        // response is never null here because onPreExecute creates it. A null list
                        // means the parse produced none, while an empty list still goes to the
                        // adapter.
                        if (response?.webMeetings == null) {
                            val builder = MaterialAlertDialogBuilder(requireActivity(), 0)
                            val title = getString(R.string.attenzione)
                            builder.setTitle(title)
                            builder.setMessage(R.string.msg_errore_generico)
                            builder.setCancelable(false)
                            builder.setPositiveButton(android.R.string.ok, MultiDialogClickListener(11, onEndActivity, this))
                            builder.show()
                        } else {
                            // Ottengo la lista di elementi dal server
                            webMeetings = response!!.webMeetings
                            (binding!!.secondContainer as RecyclerView).adapter =
                                ElencoWeltaTiaAdapter(webMeetings!!) { idAppuntamento ->
                                    if (idAppuntamento.isNullOrEmpty()) {
                                        // A row with a null or empty id gets a cancelable error
                                        // dialog instead of reaching the host.
                                        Log.e(this@ElencoWeltaTiaFragment.logTag, "idAppuntamento vuoto o null da callback")
                                        val builder = MaterialAlertDialogBuilder(requireActivity(), 0)
                                        val title = getString(R.string.attenzione)
                                        builder.setTitle(title)
                                        builder.setMessage(R.string.msg_errore_generico)
                                        builder.setCancelable(true)
                                        builder.setPositiveButton(android.R.string.ok, DismissClickListener(6))
                                        builder.show()
                                    } else {
                                        listener?.onAppointmentSelected(idAppuntamento)
                                    }
                                }
                        }
                    }
                }
            }
        }

        /**
         * Runs on the main thread before doInBackground.
         */
        override fun onPreExecute() {
            super.onPreExecute()

            val progressDialogFragment = ProgressDialogFragment.Factory.newInstance (
                    activity,
                    null,
                    getString(R.string.caricamento),
                    false)
            val fm = activity?.supportFragmentManager
            if (fm != null) {
                // The dialog is shown only when an activity is attached.
                progressDialogFragment.show(fm, "progressDialogFragmentForTask")
            }

            response = WeltaTiaListHandler()
        }
    }

    // DICHIARAZIONE INTERFACCIA
    interface ElencoWeltaTiaInterface {
        fun onAppointmentSelected(appointmentId: String)
    }

    // VARIABILI
    private var binding: ContainerPairBinding? = null
    /**
     * Filled from the arguments in onCreate and read by the task; a missing key leaves its field
     * null.
     */
    private var url: String? = null
    private var serviceName: String? = null
    private var method: String? = null
    private var cookies: String? = null
    private var appVersion: String? = null
    private var portalSource: String? = null
    /**
     * The last list that loaded successfully; it survives configuration changes because the
     * instance is retained.
     */
    private var webMeetings: List<WeltaTia>? = null
    private var listener: ElencoWeltaTiaInterface? = null
    private val logTag = ElencoWeltaTiaFragment::class.java.simpleName
    // METODI DELLA CLASSE
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an ElencoWeltaTiaInterface fails here, with a message naming the
        // context.
        listener = try {
            context as ElencoWeltaTiaInterface
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ElencoWeltaTiaInterface")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A retained instance is not recreated on configuration changes, so onCreate and its
        // initial load run once per instance.
        retainInstance = true
        arguments?.let {
            url = it.getString("URL")
            serviceName = it.getString("NOME_SERVIZIO")
            method = it.getString("METODO")
            cookies = it.getString("COOKIES")
            appVersion = it.getString("VERSIONE_APP")
            portalSource = it.getString("SRC_PORTAL")
        }
        LoadWebMeetingsTask().execute()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_melbelor_telematico_elenco_web_meeting, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_elenco_web_meeting, container, false)
        // The RecyclerView is required; if the layout lacks it, a NullPointerException names the
        // missing resource.
        val recyclerView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.recyclerview_elenco_weltatia) as RecyclerView?
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.recyclerview_elenco_weltatia)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        ContainerPairBinding(view as LinearLayout, recyclerView, 0).let {
            binding = it
            return it.root
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.aggiorna -> {
                // Each tap starts a new task with its own progress dialog and a fresh handler.
                LoadWebMeetingsTask().execute()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a non-empty list rebuilds the adapter here. Before the task finishes, webMeetings
        // is null, and the list appears only when onPostExecute sets the adapter.
        if (!webMeetings.isNullOrEmpty()) {
            (binding!!.secondContainer as RecyclerView).adapter =
                ElencoWeltaTiaAdapter(webMeetings!!) { idAppuntamento ->
                    if (idAppuntamento.isNullOrEmpty()) {
                        Log.e(logTag, "idAppuntamento vuoto o null da callback")
                        val builder = MaterialAlertDialogBuilder(requireActivity(), 0)
                        val title = getString(R.string.attenzione)
                        builder.setTitle(title)
                        builder.setMessage(R.string.msg_errore_generico)
                        builder.setCancelable(true)
                        builder.setPositiveButton(android.R.string.ok, DismissClickListener(6))
                        builder.show()
                    } else {
                        listener?.onAppointmentSelected(idAppuntamento)
                    }
                }
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
