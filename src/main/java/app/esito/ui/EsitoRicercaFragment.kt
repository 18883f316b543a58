/*
 * Looks up a request by fiscal code and protocol number, shows its details, and lets the user send
 * a reminder about it. onCreate reads the values that the companion's newInstance put in the
 * arguments and starts EsitoRicercaTask at once. That task posts to the search endpoint, parses
 * the XML reply and, on the main thread, either shows a dialog or fills the bound views and stores
 * the result in esito. The reminder button starts SollecitoTask, which reads esito and
 * numProtocollo, posts to secondaryEndpoint and shows the returned text in a dialog. Both tasks
 * show a progress dialog under the same tag, record their outcome in flags, then remove the
 * progress dialog and pick one outcome in a fixed order.
 */
package app.esito.ui

import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.inps.xml2.EsitoRicercaHandler
import app.inps.xml2.SollecitoXmlHandler
import app.logging.LogEntry
import app.network.StringUtils
import app.ui.binding.EsitoRicercaBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.torvolia.model.EsitoRicercaVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

/**
 * The instance is retained across configuration changes (see onCreate), so the connection fields,
 * esito and the running task outlive any one view; only the binding follows the view's lifecycle.
 */
class EsitoRicercaFragment : SecureCacheFragment() {

    /**
     * Connection settings copied from the arguments in onCreate. endpoint serves the search and
     * secondaryEndpoint the reminder. cookie, appVersion and srcPortal are sent with both posts.
     */
    private var endpoint: String? = null
    private var secondaryEndpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null


    /**
     * Search keys from the arguments. Both are dereferenced with !! in
     * EsitoRicercaTask.doInBackground, so a missing value raises a NullPointerException there,
     * which the catch-all branch turns into the error dialog.
     */
    private var numProtocollo: String? = null
    private var cf: String? = null



    /**
     * Chooses which fetchEndpoint key each task passes after a successful post and parse: the key
     * ending in _conpin when true, the plain key when false.
     */
    private var accediConPin: Boolean = false

    /**
     * Holds the search task started in onCreate. Both tasks pass this field to the progress dialog
     * factory in their onPreExecute.
     */
    var task: AsyncTask<Unit?, Unit?, Unit?>? = null

    /**
     * Search result. It is set only on the success path of EsitoRicercaTask.onPostExecute.
     * SollecitoTask reads its cf with !!, so a reminder sent before a search result exists ends in
     * the error dialog.
     */
    private var esito: EsitoRicercaVO? = null
    val logTag = EsitoRicercaFragment::class.java.simpleName
    /**
     * Non-null only between onCreateView and onDestroyView. Every use below dereferences it with
     * !!, so those uses rely on the view existing when the task finishes.
     */
    private var binding: EsitoRicercaBinding? = null

    /**
     * Reads the arguments and starts the search before any view exists. The result reaches the
     * screen only later, in onPostExecute, through the binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this same fragment instance across configuration changes, so the inner tasks,
        // which reference it through this@EsitoRicercaFragment, keep writing to the fragment that
        // holds the result fields.
        retainInstance = true

        // The five connection keys are read with !!, so a missing one throws here. If there is no
        // arguments bundle at all, the block is skipped and every field keeps its null or false
        // default.
        arguments?.run {
            endpoint = getString("KEY_ENDPOINT")!!
            secondaryEndpoint = getString("KEY_ENDPOINT_1")!!
            cookie = getString("KEY_Cookie")!!
            srcPortal = getString("KEY_SRC_PORTAL")!!
            appVersion = getString("KEY_VERSIONE_APP")!!
            cf = getString("KEY_CF")
            numProtocollo = getString("KEY_NUM_PROT")
            getString("KEY_ID", "")
            accediConPin = getBoolean("KEY_ACCEDI_CONPIN", false)
        }
        // execute() runs doInBackground off the main thread and returns the task itself, which is
        // kept in task.
        task = EsitoRicercaTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created from this view and cleared again in onDestroyView.
        val view: View = inflater.inflate(R.layout.torvolia_esitoricerca, container, false)

        binding = EsitoRicercaBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the retained fragment does not keep the destroyed view hierarchy
        // alive between views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The button is made visible by EsitoRicercaTask.onPostExecute when flagSollecito is S or
        // Y, ignoring case. Each click builds and executes a new SollecitoTask.
        super.onViewCreated(view, savedInstanceState)
        // sends the reminder for the request being shown
        binding!!.btnSollecita?.setOnClickListener { SollecitoTask().execute() }
    }

    /**
     * Packs every value into the arguments under the exact keys that onCreate reads back.
     */
    companion object Factory {

        /**
         * endpoint, secondaryEndpoint, cookie and appVersion are nullable here but are read back
         * with !! in onCreate, so passing null for any of them makes onCreate throw.
         */
        fun newInstance(
            endpoint: String?,
            secondaryEndpoint: String?,
            cookie: String?,
            appVersion: String?,
            srcPortal: String,
            cf: String,
            numProto: String,
            idRichiesta: String,
            accediConPin: Boolean
        ): EsitoRicercaFragment {
            val fragment = EsitoRicercaFragment()
            val args = Bundle()

            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_ENDPOINT_1", secondaryEndpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)

            args.putString("KEY_CF", cf)
            args.putString("KEY_NUM_PROT", numProto)
            args.putString("KEY_ID", idRichiesta)
            args.putBoolean("KEY_ACCEDI_CONPIN", accediConPin)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs the search. doInBackground sets the flags and fills the handler; onPostExecute turns
     * them into a dialog or the detail screen. As an inner class, it reads and writes the
     * fragment's fields directly.
     */
    inner class EsitoRicercaTask :
        AsyncTask<Unit?, Unit?, Unit?>() {
        /**
         * Outcome flags, set in doInBackground and read in onPostExecute in this order: hasError,
         * then sessionTerminated, then hasSegnalazione, then success. Only one catch branch runs,
         * but the SAX branch can set both hasSegnalazione and hasError.
         */
        private var hasSegnalazione = false
        private var hasError = false
        private var sessionTerminated = false
        private var responseXml: String? = null
        /**
         * Receives the parsed search reply. It is created in init and again in onPreExecute, so
         * each run parses into a fresh handler.
         */
        private var response: EsitoRicercaHandler
        /**
         * Starts as an empty Segnalazione from init. It is replaced only when the fallback parse
         * in the SAX branch succeeds.
         */
        private var segnalazione: Segnalazione

        /**
         * Runs on the main thread before doInBackground. The progress dialog is shown only while
         * the fragment has an activity. onPostExecute finds it again by the same tag.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val progressFragment =
                    app.network.ProgressDialogFragment.Factory.newInstance(activity, task, getString(R.string.caricamento), false)
                progressFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            response = EsitoRicercaHandler()
        }

        /**
         * Posts the form, parses the reply and, if both return normally, calls fetchEndpoint with
         * the key chosen by accediConPin. Every run ends with exactly one log line, whichever
         * branch was taken.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            var indirizzo: String? = null
            var exception: java.lang.Exception? = null
            // A task cancelled before it starts skips the request. Its log line then has an empty
            // endpoint and response, and exception;null, because Kotlin's toString on a null
            // reference gives "null".
            if (!isCancelled) {
                try {
                    // The form carries the trimmed fiscal code under CodiceFiscale and the
                    // protocol under protocollo. For example, a cf of " AB12 " is sent as "AB12".
                    val m = hashMapOf("CodiceFiscale" to cf!!.trim(), "protocollo" to numProtocollo!!)
                    // Used only for the log line: the endpoint text, then params:, then the map's
                    // toString.
                    indirizzo = "$endpoint" + "params:" + m
                    responseXml = app.network.HttpRequests.postForm(
                        endpoint, m,
                        cookie,
                        appVersion,
                        srcPortal
                    )
                    // Parsing is skipped if cancel arrived while the post was running. A
                    // SAXException thrown here is handled by the segnalazione branch below.
                    if (!isCancelled) app.network.HttpRequests.parseXml(
                        responseXml,
                        response
                    )
                    // Reached only when the post and parse threw nothing.
                    if (accediConPin) {
                        app.network.HttpRequests.fetchEndpoint(
                            activity,
                            "piwik_torvolia_ricercarichiesta_conpin"
                        )
                    } else {
                        app.network.HttpRequests.fetchEndpoint(
                            activity,
                            "piwik_torvolia_ricercarichiesta"
                        )

                    }
                } catch (e: IOException) {
                    // Network failure. The response is logged as empty and the error dialog is
                    // shown.
                    exception = e
                    responseXml = ""
                    hasError = true
                    Log.e(logTag, "IOException", e)
                } catch (e1: SAXException) {
                    // A reply that the search handler cannot parse is parsed again with
                    // ResponseXmlHandler to read the server's report. If that second parse also
                    // fails, hasError is set too, and the error dialog wins over the report.
                    hasSegnalazione = true
                    exception = e1
                    try {
                        val responseXmlHandler = ResponseXmlHandler()
                        app.network.HttpRequests.parseXml(
                            responseXml,
                            responseXmlHandler
                        )
                        segnalazione = responseXmlHandler.report
                    } catch (e2: Exception) {
                        hasError = true
                        Log.e(logTag, "Exception1", e2)
                        app.logging.AppLogger.log(
                            LogEntry.create(
                                "$logTag/EsitoRicercaTask",
                                exception = e2.toString()
                            )
                        )
                    }
                    Log.e(logTag, "SAXException", e1)
                } catch (e3: app.network.ResponseException) {
                    // Placed before the catch-all branch so that a ResponseException is reported
                    // as an ended session rather than as a generic error.
                    exception = e3
                    sessionTerminated = true
                    Log.e(logTag, "SessioneUtenteTerminataException")
                } catch (e4: Exception) {
                    // Any other failure lands here, including a NullPointerException from a
                    // missing cf or numProtocollo, and is shown as the generic error dialog.
                    exception = e4
                    responseXml = ""
                    hasError = true
                    Log.e(logTag, "Exception", e4)
                }
            }
            // Fields are joined as name;value pairs separated by |. A successful run logs
            // screen;EsitoRicercaFragment/EsitoRicercaTask|endpoint;<indirizzo>|response;<xml>|exception;null.
            val logUrl = indirizzo ?: ""
            app.logging.AppLogger.log(
                "screen;" + "$logTag/EsitoRicercaTask" +
                    "|endpoint;" + logUrl +
                    "|response;" + (responseXml ?: "") +
                    "|exception;" + exception.toString()
            )
        }

        /**
         * Only logs. AsyncTask calls this in place of onPostExecute for a cancelled task, so no
         * dialog removal or display happens.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * Does nothing once the fragment has lost its activity. Otherwise it removes the progress
         * dialog and shows the first outcome that matches.
         */
        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val progressFragment =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    transaction.remove(progressFragment)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit would throw.
                    transaction.commitAllowingStateLoss()
                }
                // hasError is checked first, so a failed fallback parse shows the generic error
                // instead of an empty report.
                if (hasError) {
                    val listener: DialogInterface.OnClickListener =
                        ServiceErrorClickListener(activity, this@EsitoRicercaFragment, 0)
                    val title = activity.getString(R.string.attenzione)
                    val msg = activity.getString(R.string.MessageDialogError)
                    val dialog = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                    dialog.show()
                } else if (sessionTerminated) {
                    // requireActivity returns the same activity already checked non-null above.
                    // The builder's show() creates and shows the dialog in one step.
                    val dialog = AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(
                            android.R.string.ok,
                            FinishOnErrorClickListener(this@EsitoRicercaFragment, 0)
                        )
                    dialog.show()
                } else if (hasSegnalazione) {
                    // A null description falls back to the generic error message; otherwise the
                    // server's text is shown unchanged.
                    val segnalazioneDescrizione = segnalazione.descrizione
                    val listener: DialogInterface.OnClickListener =
                        SegnalazioneDismissClickListener(activity, this@EsitoRicercaFragment, 0)
                    val title = activity.getString(R.string.attenzione)
                    val msg =
                        if (segnalazioneDescrizione == null) activity.getString(R.string.MessageDialogError) else segnalazioneDescrizione
                    val dialog = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                    dialog.show()
                } else {
                    // Success path. The handler's result is stored in esito, which SollecitoTask
                    // needs later. A null result is shown as a generic error dialog and the fields
                    // stay unset.
                    esito = response.result
                    if (esito == null) {
                        val title = getString(R.string.attenzione)
                        val msg = getString(R.string.msg_errore_generico)
                        val listener: DialogInterface.OnClickListener =
                            GenericErrorDismissClickListener(activity, this@EsitoRicercaFragment, 0)
                        val dialog =
                            MaterialAlertDialogBuilder(activity, 0)
                                .setTitle(if (title == null) activity.getString(R.string.attenzione) else title)
                                .setMessage(if (msg == null) activity.getString(R.string.MessageDialogError) else msg)
                                .setCancelable(false)
                                .setPositiveButton("Ok", listener)
                                .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {

                        // flagSollecito S or Y, compared ignoring case, shows the reminder button.
                        // Any other value, null included, leaves its visibility as the layout set
                        // it.
                        if (esito?.flagSollecito.equals("S", true)) {
                            // sollecita abilitato
                            binding!!.btnSollecita?.visibility = View.VISIBLE
                        } else if (esito?.flagSollecito.equals("Y", true)) {
                            // sollecita abilitato
                            binding!!.btnSollecita?.visibility = View.VISIBLE

                        }

                        if (numProtocollo != null) {
                            // The protocol from the arguments overwrites the one in the result
                            // before the fields are displayed.
                            esito?.numProtocollo = numProtocollo!!
                        }

                        // Each field below shows the nd string only when its value is exactly
                        // empty. A null value is not equal to "", so it takes the else branch and
                        // goes straight to setText.
                        if (esito?.cf == "") {

                            binding!!.textViewCF?.setText(getString(R.string.nd))
                        } else {
                            binding!!.textViewCF?.setText(esito?.cf)
                        }

                        if (esito?.numProtocollo == "") {

                            binding!!.textViewProtocollo?.setText(getString(R.string.nd))
                        } else {
                            binding!!.textViewProtocollo?.setText(esito?.numProtocollo)
                        }

                        if (esito?.nome == "") {

                            binding!!.textViewNome?.setText(getString(R.string.nd))
                        } else {
                            binding!!.textViewNome?.setText(esito?.nome)
                        }

                        if (esito?.cognome == "") {

                            binding!!.textViewCognome?.setText(getString(R.string.nd))
                        } else {
                            binding!!.textViewCognome?.setText(esito?.cognome)
                        }

                        if (esito?.dataNascita == "") {

                            binding!!.textViewDataNascita?.setText(getString(R.string.nd))
                        } else {
                            binding!!.textViewDataNascita?.setText(esito?.dataNascita)
                        }

                        if (esito?.email == "") {

                            binding!!.textViewIndirizzoEmail?.setText(getString(R.string.nd))
                        } else {
                            binding!!.textViewIndirizzoEmail?.setText(esito?.email)
                        }

                        if (esito?.messaggioVisualizzato == "") {

                            binding!!.editStato?.setText(getString(R.string.nd))
                        } else {
                            binding!!.editStato?.setText(esito?.messaggioVisualizzato)
                        }

                        // The answer field is built in two steps: first the CC text (or nd) plus
                        // two newlines, then the BO text (or nd) appended to whatever the field
                        // now holds. For example, CC "Ok" and BO "" give "Ok\n\n" followed by the
                        // nd text.
                        if (esito?.testoRispostaCC == "") {
                            var testoRisposta = ""
                            testoRisposta = StringBuilder().append(getString(R.string.nd))
                                .append("\n")
                                .append("\n").toString()
                            binding!!.editRisposta?.setText(testoRisposta)
                        } else {
                            var testoRisposta = ""

                            testoRisposta = esito?.testoRispostaCC + "\n" + "\n"
                            binding!!.editRisposta?.setText(testoRisposta)
                        }

                        if (esito?.testoRispostaBO == "") {
                            // Reads back the text set just above, so this step must run after the
                            // CC step.
                            binding!!.editRisposta?.setText(
                                "${
                                    binding!!.editRisposta?.text?.toString().orEmpty()
                                }" + getString(R.string.nd)
                            )
                        } else {
                            binding!!.editRisposta?.setText(
                                "${
                                    binding!!.editRisposta?.text?.toString().orEmpty()
                                }" + esito?.testoRispostaBO
                            )
                        }


                        // The empty test is on idArgomentoInfo while the text shown is
                        // descArgomento. An empty id therefore shows nd whatever the description
                        // holds.
                        if (esito?.idArgomentoInfo == "") {
                            binding!!.editArgomento?.setText(getString(R.string.nd))
                        } else {
                            binding!!.editArgomento?.setText(esito?.descArgomento)
                        }

                        // These two fields go through StringUtils.valueOrDefault with nd as the
                        // default instead of the explicit empty checks used for the others.
                        binding!!.tvRichiesta?.text = StringUtils.valueOrDefault(
                            context,
                            esito?.descrStatoRichiesta,
                            getString(R.string.nd)
                        )
                        binding!!.tvDataCreazRichiesta?.text = StringUtils.valueOrDefault(
                            context,
                            esito?.dataInserimento,
                            getString(R.string.nd)
                        )

                        if (esito?.orarioPreferenziale == "") {

                            binding!!.editOrario?.setText(getString(R.string.nd))
                        } else {
                            binding!!.editOrario?.setText(esito?.orarioPreferenziale)
                        }

                        // The preferred-contact label, compared ignoring case, picks which number
                        // is shown. An empty label shows nd, and a label matching none of the four
                        // leaves the field as the layout set it.
                        val telefonoPreferenziale = esito?.telefonoPreferenziale
                        if (telefonoPreferenziale == "") {

                            binding!!.textViewRecapitoTelefonico?.setText(getString(R.string.nd))
                        } else if (telefonoPreferenziale.equals(
                                "Telefono Abitazione",
                                true
                            )
                        ) {
                            binding!!.textViewRecapitoTelefonico?.setText(esito?.telefonoAbitazione)
                        } else if (telefonoPreferenziale.equals("Telefono Ufficio", true)) {
                            binding!!.textViewRecapitoTelefonico?.setText(esito?.telefonoUfficio)
                        } else if (telefonoPreferenziale.equals(
                                "Cellulare Personale",
                                true
                            )
                        ) {
                            binding!!.textViewRecapitoTelefonico?.setText(esito?.telefonoCellulare)
                        } else if (telefonoPreferenziale.equals(
                                "Cellulare Ufficio",
                                true
                            )
                        ) {
                            binding!!.textViewRecapitoTelefonico?.setText(esito?.telefonoCellulareUfficio)
                        }
                    }
                }
            }
        }

        /**
         * Runs at construction, so both non-null properties hold a value before onPreExecute
         * replaces response.
         */
        init {
            response = EsitoRicercaHandler()
            segnalazione = Segnalazione()
        }
    }

    /**
     * Same flow and outcome order as EsitoRicercaTask, but it posts a reminder to
     * secondaryEndpoint. On success it opens a dialog with the returned text instead of filling
     * the screen.
     */
    inner class SollecitoTask :
        AsyncTask<Unit?, Unit?, Unit?>() {
        private var hasSegnalazione = false
        private var hasError = false
        private var sessionTerminated = false
        private var responseXml: String? = null
        private var response: SollecitoXmlHandler
        private var segnalazione: Segnalazione
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // Uses the same tag as the search, so either task's onPostExecute removes
                // whichever progress dialog is found under that tag.
                val progressFragment =
                    app.network.ProgressDialogFragment.Factory.newInstance(activity, task, getString(R.string.caricamento), false)
                progressFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            response = SollecitoXmlHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            var indirizzo: String? = null
            var exception: java.lang.Exception? = null
            if (!isCancelled) {
                try {
                    // tipoSollecito and NumeroRichiesta are sent empty. CodiceFiscale comes from
                    // esito rather than from cf, so without a search result the !! throws and the
                    // catch-all shows the error dialog.
                    val m = hashMapOf(
                        "tipoSollecito" to "",
                        "Protocollo" to numProtocollo!!,
                        "NumeroRichiesta" to "",
                        "CodiceFiscale" to esito!!.cf
                    )
                    // Log label only, built like the search task's but from secondaryEndpoint.
                    indirizzo = "$secondaryEndpoint" + "params:" + m
                    responseXml = app.network.HttpRequests.postForm(
                        secondaryEndpoint, m,
                        cookie,
                        appVersion,
                        srcPortal
                    )
                    // Skipped if cancel arrived during the post. A SAXException here leads to the
                    // report fallback below.
                    if (!isCancelled) app.network.HttpRequests.parseXml(
                        responseXml,
                        response
                    )
                    // Reached only when the post and parse threw nothing. The key again depends on
                    // accediConPin.
                    if (accediConPin) {
                        app.network.HttpRequests.fetchEndpoint(
                            activity,
                            "piwik_torvolia_sollecito_conpin"
                        )
                    } else {
                        app.network.HttpRequests.fetchEndpoint(
                            activity,
                            "piwik_torvolia_sollecito"
                        )

                    }
                } catch (e: IOException) {
                    exception = e
                    responseXml = ""
                    hasError = true
                    Log.e(logTag, "IOException", e)
                } catch (e1: SAXException) {
                    // Same fallback as the search task: the unparsable reply is read as a server
                    // report, and a second failure also sets hasError.
                    hasSegnalazione = true
                    exception = e1
                    try {
                        val responseXmlHandler = ResponseXmlHandler()
                        app.network.HttpRequests.parseXml(
                            responseXml,
                            responseXmlHandler
                        )
                        segnalazione = responseXmlHandler.report
                    } catch (e2: Exception) {
                        hasError = true
                        Log.e(logTag, "Exception1", e2)
                        app.logging.AppLogger.log(
                            LogEntry.create(
                                "$logTag/SollecitoTask",
                                exception = e2.toString()
                            )
                        )
                    }
                    Log.e(logTag, "SAXException", e1)
                } catch (e3: app.network.ResponseException) {
                    // An ended session shows its own dialog, whose listener gets 1 for this task.
                    exception = e3
                    sessionTerminated = true
                    Log.e(logTag, "SessioneUtenteTerminataException")
                } catch (e4: Exception) {
                    // Any other failure, including a NullPointerException from esito or
                    // numProtocollo, becomes the generic error dialog.
                    exception = e4
                    responseXml = ""
                    hasError = true
                    Log.e(logTag, "Exception", e4)
                }
            }
            // Same log format as the search task, with screen set to
            // EsitoRicercaFragment/SollecitoTask.
            val logUrl = indirizzo ?: ""
            app.logging.AppLogger.log(
                "screen;" + "$logTag/SollecitoTask" +
                    "|endpoint;" + logUrl +
                    "|response;" + (responseXml ?: "") +
                    "|exception;" + exception.toString()
            )
        }

        /**
         * Only logs. onPostExecute does not run for a cancelled task.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * Does nothing without an activity. Otherwise it removes the shared progress dialog and
         * shows one outcome, checked in the same order as the search.
         */
        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val progressFragment =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    transaction.remove(progressFragment)
                    transaction.commitAllowingStateLoss()
                }
                if (hasError) {
                    val listener: DialogInterface.OnClickListener =
                        ServiceErrorClickListener(activity, this@EsitoRicercaFragment, 1)
                    val title = activity.getString(R.string.attenzione)
                    val msg = activity.getString(R.string.MessageDialogError)
                    val dialog = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                    dialog.show()
                } else if (sessionTerminated) {
                    val dialog = AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(
                            android.R.string.ok,
                            FinishOnErrorClickListener(this@EsitoRicercaFragment, 1)
                        )
                    dialog.show()
                } else if (hasSegnalazione) {
                    // A null description shows the generic error message instead.
                    val segnalazioneDescrizione = segnalazione.descrizione
                    val listener: DialogInterface.OnClickListener =
                        SegnalazioneDismissClickListener(activity, this@EsitoRicercaFragment, 1)
                    val title = activity.getString(R.string.attenzione)
                    val msg =
                        if (segnalazioneDescrizione == null) activity.getString(R.string.MessageDialogError) else segnalazioneDescrizione
                    val dialog = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                    dialog.show()
                } else {
                    // The handler's text is the reminder reply. A null text gives the generic
                    // error dialog; otherwise the text opens the nested SollecitoDialogFragment
                    // under the tag sollecito_testo.
                    val testo = response.text
                    if (testo == null) {
                        val title = getString(R.string.attenzione)
                        val msg = getString(R.string.msg_errore_generico)
                        val listener: DialogInterface.OnClickListener =
                            GenericErrorDismissClickListener(activity, this@EsitoRicercaFragment, 1)
                        val dialog =
                            MaterialAlertDialogBuilder(activity, 0)
                                .setTitle(if (title == null) activity.getString(R.string.attenzione) else title)
                                .setMessage(if (msg == null) activity.getString(R.string.MessageDialogError) else msg)
                                .setCancelable(false)
                                .setPositiveButton("Ok", listener)
                                .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        val sollecitoDialog =
                            EsitoLineaInpsFragment.SollecitoDialogFragment.newInstance(
                                testo
                            )
                        // activity!! is the same activity already checked non-null at the top of
                        // this method.
                        sollecitoDialog.show(
                            this@EsitoRicercaFragment.activity!!.supportFragmentManager,
                            "sollecito_testo"
                        )
                    }
                }
            }
        }

        /**
         * Runs at construction, so both non-null properties hold a value before onPreExecute
         * replaces response.
         */
        init {
            response = SollecitoXmlHandler()
            segnalazione = Segnalazione()
        }
    }
}
