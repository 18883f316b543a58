/*
 * Loads and shows the result of a single request, and lets the user open its attachments or send a
 * sollecito for it. onCreate copies the endpoints, the session cookie and the request identifiers
 * from the arguments, then starts EsitoLineaTask. That task posts a form, parses the XML reply
 * into RichiestaHandler, stores the result in esito and fills the bound views. DownloadPdfTask
 * later reads idCliente and idRichiesta from that stored esito. SollecitoTask posts the sollecito
 * and shows the returned text in SollecitoDialogFragment. All three tasks share one pattern: a
 * progress dialog tagged "progressDialogFragmentForTask" is shown in onPreExecute, doInBackground
 * does the network call and sets outcome flags, and onPostExecute removes the dialog and picks
 * exactly one error dialog or the success path.
 */
package app.esito.ui

import android.app.Dialog
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.fenvefen.ui.saveDocumentToFile
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import anno730.ClickHandler
import dorrorel.DialogButtonActionListener
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.inps.xml2.PdfXmlHandler
import app.inps.xml2.RichiestaHandler
import app.inps.xml2.SollecitoXmlHandler
import app.torvolia.adapter.AllegatiAdapter
import app.torvolia.adapter.AllegatiAdapter.AttachmentClickListener
import app.logging.AppLogger
import app.logging.LogEntry
import app.model5.EsitoRicercaLineaVO
import app.model5.allegati
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import app.notifiche.DialogClickListener
import app.melbelor.DialogClickListener3
import app.melbelor.DialogClickHandler2
import app.ui.binding.DettaglioQuamevelBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.torvolia.model.Allegato
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

/**
 * Retained fragment that also serves as the AttachmentClickListener handed to AllegatiAdapter, so
 * taps on attachment rows come back to onAttachmentDownload.
 */
class EsitoLineaInpsFragment : SecureCacheFragment(), AttachmentClickListener {

    /**
     * URL posted to by EsitoLineaTask. It is lateinit and assigned only when arguments exist, so a
     * fragment created without arguments throws UninitializedPropertyAccessException as soon as a
     * task reads it.
     */
    lateinit var endpointEsito : String

    /**
     * URL posted to by DownloadPdfTask for a single attachment.
     */
    lateinit var endpointAllegato : String

    /**
     * URL posted to by SollecitoTask.
     */
    lateinit var endpointSollecito : String

    /**
     * Sent with every postForm call, together with appVersion and srcPortal.
     */
    lateinit var cookie : String

    lateinit var appVersion : String

    lateinit var srcPortal: String

    /**
     * Used for Logcat and as the prefix of the screen names written to AppLogger, e.g.
     * "EsitoLineaInpsFragment/SollecitoTask".
     */
    val logTag: String = EsitoLineaInpsFragment::class.java.getSimpleName()
    // The log tag under the name the shared dialog listeners read.
    val TAG: String get() = logTag

    /**
     * Non-null only between onCreateView and onDestroyView. The tasks dereference it with !!, so a
     * task whose result arrives while no view exists throws.
     */
    var binding : DettaglioQuamevelBinding? = null

    /**
     * Sent by EsitoLineaTask only when accediConPin is false, but always required by
     * SollecitoTask.
     */
    var codiceFiscale : String? = null

    /**
     * Like codiceFiscale, it is sent by the details request only without PIN access and is always
     * sent by the sollecito request.
     */
    var protocollo : String? = null

    /**
     * Defaults to "" when the argument key is absent, so it is null only if the fragment had no
     * arguments at all.
     */
    var numeroRichiesta : String? = null

    /**
     * Handle of the details load. Every progress dialog, including those shown by the other two
     * tasks, is built with this task.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Null until EsitoLineaTask succeeds. DownloadPdfTask adds its identifiers to the request only
     * when it is set.
     */
    private var esito: EsitoRicercaLineaVO? = null

    /**
     * When true, the details request carries only NumeroRichiesta.
     */
    private var accediConPin: Boolean = false

    private var allegatiAdapter: AllegatiAdapter? = null

    companion object {
        @JvmField
        val DEFAULT_ARG: Int = 0
    }


    /**
     * Reads the arguments and starts the details load. This happens before any view exists, so the
     * task's onPostExecute relies on onCreateView having run by the time it finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // Keeps this instance across activity recreation, so the inner tasks, which hold a
        // reference to it, still report to a live fragment.
        retainInstance = true
        val bundle = arguments

        if (bundle != null) {

            // The !! on the required keys makes a missing endpoint, cookie, portal or version fail
            // immediately with a NullPointerException.
            endpointEsito = bundle.getString("KEY_ENDPOINT")!!

            endpointAllegato = bundle.getString("KEY_ENDPOINT_2")!!

            endpointSollecito = bundle.getString("KEY_ENDPOINT_1")!!

            cookie = bundle.getString("KEY_Cookie")!!

            srcPortal = bundle.getString("KEY_SRC_PORTAL")!!

            appVersion = bundle.getString("KEY_VERSIONE_APP")!!

            codiceFiscale = bundle.getString("KEY_CF")

            protocollo = bundle.getString("KEY_NUM_PROT")

            numeroRichiesta = bundle.getString("KEY_ID", "")

            accediConPin = bundle.getBoolean("KEY_ACCEDI_CONPIN", false)

        }

        // The returned task is kept in loadTask, which the progress dialogs receive.
        loadTask = EsitoLineaTask().execute()
    }


    /**
     * Inflates the layout and builds DettaglioQuamevelBinding by hand from the looked-up children.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,  savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.torvolia_esitoricerca_lineainps, container, false)

        // Error raised when a required child view is missing from the layout
        fun missingView(id: Int) = NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Each lookup fails fast with a NullPointerException that names the missing resource,
        // instead of failing later on a null view.
        val btnSollecita = rootView.findViewById<Button>(R.id.btnSollecita) ?: throw missingView(R.id.btnSollecita)

        val llEsito = rootView.findViewById<LinearLayout>(R.id.llEsito) ?: throw missingView(R.id.llEsito)

        val llRecyclerView = rootView.findViewById<LinearLayout>(R.id.llRecyclerView) ?: throw missingView(R.id.llRecyclerView)

        val recyclerviewAllegati = rootView.findViewById<RecyclerView>(R.id.recyclerviewAllegati) ?: throw missingView(R.id.recyclerviewAllegati)

        val tvDataCreazRichiesta = rootView.findViewById<TextView>(R.id.tvDataCreazRichiesta) ?: throw missingView(R.id.tvDataCreazRichiesta)

        val tvEnte = rootView.findViewById<TextView>(R.id.tvEnte) ?: throw missingView(R.id.tvEnte)

        val tvNomeSede = rootView.findViewById<TextView>(R.id.tvNomeSede) ?: throw missingView(R.id.tvNomeSede)

        val tvNoteRisoluzione = rootView.findViewById<TextView>(R.id.tvNoteRisoluzione) ?: throw missingView(R.id.tvNoteRisoluzione)

        val tvNumRichiesta = rootView.findViewById<TextView>(R.id.tvNumRichiesta) ?: throw missingView(R.id.tvNumRichiesta)

        val tvProtocollo = rootView.findViewById<TextView>(R.id.tvProtocollo) ?: throw missingView(R.id.tvProtocollo)

        val tvStatoRichiesta = rootView.findViewById<TextView>(R.id.tvStatoRichiesta) ?: throw missingView(R.id.tvStatoRichiesta)

        // The root is cast to LinearLayout, so a layout with a different root type throws
        // ClassCastException here.
        binding = DettaglioQuamevelBinding(rootView as LinearLayout, btnSollecita, llEsito, llRecyclerView, recyclerviewAllegati, tvDataCreazRichiesta, tvEnte, tvNomeSede, tvNoteRisoluzione, tvNumRichiesta, tvProtocollo, tvStatoRichiesta, 2)

        return binding!!.root
    }


    /**
     * Drops the binding so the torn-down views are not held. A task finishing after this point
     * would hit the !! on binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    /**
     * Wires btnSollecita only after onCreateView has set binding, which the !! requires.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.btnSollecita as Button).setOnClickListener(ClickHandler(15, this))
    }


    /**
     * Does not download anything itself. It asks for confirmation, and the positive listener
     * receives the chosen allegato, so the download starts only if the user accepts.
     */
    override fun onAttachmentDownload(allegato: Allegato, docStream: String) {

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.attenzione)
        builder.setMessage(R.string.torvolia_messaggio_visualizza_file)
        builder.setPositiveButton(R.string.ok, DialogClickListener(this, 8, allegato))
        builder.setNegativeButton(R.string.annulla, DialogClickHandler2(9))
        builder.show()

    }

    /**
     * Fetches one attachment's content and saves it through saveDocumentToFile. Here hasParseError
     * marks network or unexpected failures and hasError marks an error reply from the server,
     * which is the reverse of how the other two tasks use these flags.
     */
    internal inner class DownloadPdfTask(val allegato: Allegato) : AsyncTask<Unit, Unit, Unit>() {
        private var result: PdfXmlHandler? = null
        private var segnalazione = Segnalazione()
        private var hasError = false
        private var hasParseError = false
        private var rawResponse : String? = null

        /**
         * Shows the progress dialog and resets the handler, so every run parses into a fresh
         * PdfXmlHandler.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity

            if (activity != null) {
                // The last argument is true here, while the other two tasks pass false.
                val progressFragment = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), true)
                progressFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            result = PdfXmlHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")

            var endpoint : String? = null

            var exception : Exception? = null
            try {
                if (!isCancelled) {
                    val requestParams = HashMap<String, String>()

                    // When esito is still null, the request goes out with an empty parameter map.
                    if (esito != null) {
                        requestParams["idCliente"] = esito!!.idCliente

                        requestParams["idRichiesta"] = esito!!.idRichiesta

                        requestParams["idAllegato"] = allegato.idAllegato

                    }

                    // Used only in the log line. HashMap.toString gives text such as
                    // "Eparams:{idAllegato=3, idCliente=1, idRichiesta=2}" for endpoint E, and the
                    // key order is not fixed.
                    endpoint = endpointAllegato + "params:" + requestParams

                    rawResponse = HttpRequests.postForm(endpointAllegato, requestParams, cookie, appVersion, srcPortal)

                    HttpRequests.parseXml(rawResponse, result)

                    // Reached only if the post and the parse both succeeded, because any exception
                    // jumps past it.
                    HttpRequests.fetchEndpoint(activity, "piwik_torvolia_allegatorichiesta")
                }

            } catch (e: IOException) {
                // The response is blanked, so the log line shows an empty response for network
                // failures.
                exception = e
                rawResponse = ""
                hasParseError = true
                Log.e(logTag, "IOException")

            } catch (e: SAXException) {
                // rawResponse is kept and parsed a second time with ResponseXmlHandler to pull out
                // a Segnalazione. Its descrizione becomes the dialog message.
                exception = e
                hasError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(rawResponse, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasParseError = true
                    Log.e(logTag, "Exception1")

                    // Log Exception
                    AppLogger.log(LogEntry.create(logTag + "/DownloadPdfCertificatoTask", exception = e1.toString()))
                }
                Log.e(logTag, "SAXException")

            } catch (e: Exception) {
                exception = e
                rawResponse = ""
                hasParseError = true
                Log.e(logTag, "Exception")

            }

            // Log the request outcome
            val stringBuilder = "screen;" + logTag + "/DownloadPdfCertificatoTask" + "|endpoint;" + (endpoint ?: "") + "|response;" + (rawResponse ?: "") + "|exception;" + exception.toString()
            // Written whatever the outcome. On success exception is null and its toString gives
            // "null", so the line ends "|exception;null".
            AppLogger.log(stringBuilder)
            return Unit
        }

        /**
         * Removes the progress dialog, then checks hasParseError, then hasError, then the success
         * path. Only the first branch that matches is taken.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val activity = getActivity()

            if (activity != null) {
                // commitAllowingStateLoss lets the removal run even after the activity saved its
                // state, where a plain commit would throw IllegalStateException.
                val transaction = activity.supportFragmentManager.beginTransaction()
                val progressFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    transaction.remove(progressFragment)
                    transaction.commitAllowingStateLoss()
                }

                if (hasParseError) {
                    var messageDialogErrorListener = DialogButtonActionListener(26, this@EsitoLineaInpsFragment)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", messageDialogErrorListener)
                    builder.create().show()
                } else
                    if (hasError) {
                        var messageDialogErrorListener = ReportOrFinishClickListener(this@EsitoLineaInpsFragment, 0)
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setTitle(activity.getString(R.string.attenzione))
                        // Shows the server's own description when the error reply held one, and
                        // otherwise the generic message.
                        builder.setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", messageDialogErrorListener)
                        builder.create().show()
                    } else {
                        val handler = this.result

                        // A reply that parsed without errors but held no pdf is treated as a
                        // generic failure.
                        if (handler == null || handler.pdf == null) {
                            var messageDialogErrorListener = DismissErrorClickListener(activity, this@EsitoLineaInpsFragment, 0)
                            val builder = MaterialAlertDialogBuilder(activity)
                            builder.setTitle(getString(R.string.attenzione) ?: activity.getString(R.string.attenzione))
                            builder.setMessage(getString(R.string.msg_errore_generico) ?: activity.getString(R.string.MessageDialogError))
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", messageDialogErrorListener)
                            var alertDialog = builder.create()
                            alertDialog.setCancelable(false)
                            alertDialog.show()
                        } else {
                            // Opens the downloaded attachment
                            val pdf = handler.pdf
                            // Assumes the fragment's context is a FragmentActivity. The !! on
                            // allegatoRichiesta throws if the parsed pdf has no content. Extension
                            // and file name come from the allegato that was tapped.
                            val fragmentContext = context!!
                            val allegatoRichiesta = pdf?.allegatoRichiesta
                            (fragmentContext as FragmentActivity).saveDocumentToFile(allegatoRichiesta!!, "TorvoLia", allegato.estensioneAllegato, allegato.nomeAllegato)
                        }
                    }
            }
        }

        /**
         * Only logs. AsyncTask does not call onPostExecute after cancellation, so the progress
         * dialog is not removed on this path.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

    }


    /**
     * Loads the request's details and fills the view. Here hasError means a network, unexpected or
     * fallback-parse failure, hasParseError means the reply did not fit RichiestaHandler, and
     * sessionExpired comes from ResponseException.
     */
    internal inner class EsitoLineaTask : AsyncTask<Unit, Unit, Unit>() {

        private var result = RichiestaHandler()
        private var segnalazione = Segnalazione()
        private var hasError = false
        private var hasParseError = false
        private var sessionExpired = false
        private var rawResponse : String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity

            if (activity != null) {
                // Built with cancelable false, unlike the attachment download.
                val progressFragment = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), false)
                progressFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Replaces the handler created at construction, so each run parses into a fresh one.
            result = RichiestaHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")
            var endpoint : String? = null
            var e : Exception? = null

            try {
                if (!isCancelled) {
                    val requestParams = HashMap<String, String>()

                    // numeroRichiesta!! runs inside the try. If it is null, the
                    // NullPointerException is caught by the generic catch and ends in the hasError
                    // dialog.
                    requestParams["NumeroRichiesta"] = numeroRichiesta!!

                    if (!accediConPin) {
                        // The codice fiscale is trimmed before sending, so surrounding spaces
                        // typed by the user do not reach the server.
                        requestParams["CodiceFiscale"] = codiceFiscale!!.trim()

                        requestParams["protocollo"] = protocollo!!
                    }

                    endpoint =  endpointEsito + "params:" + requestParams

                    rawResponse = HttpRequests.postForm(endpointEsito, requestParams, cookie, appVersion, srcPortal)


                    // If the task was cancelled while the post was in flight, the parse is skipped
                    // and no flag is set.
                    if (!isCancelled) {
                        HttpRequests.parseXml(rawResponse, result)
                    }

                    if (accediConPin) {
                        HttpRequests.fetchEndpoint(activity, "piwik_torvolia_dettagliorichiesta")

                    } else {
                        HttpRequests.fetchEndpoint(activity, "piwik_torvolia_dettagliorichiesta")
                    }
                }

            } catch (e1: IOException) {
                e =  e1
                hasError = true
                rawResponse = ""
                Log.e(logTag, "IOException", e)

            } catch (e1: SAXException) {
                e =  e1
                hasParseError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(rawResponse, handler)
                    segnalazione = handler.report
                } catch (e2: Exception) {
                    // Sets hasError alongside hasParseError. Because hasError is checked first,
                    // the generic dialog replaces the server description.
                    hasError = true
                    Log.e(logTag, "Exception1", e2)

                    // Log Exception
                    AppLogger.log(LogEntry.create(logTag + "/EsitoLineaInpsTask", exception = e2.toString()))
                }
                Log.e(logTag, "SAXException", e)

            } catch (e1: ResponseException) {
                e =  e1
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")

            } catch (e1: Exception) {
                e =  e1
                hasError = true
                rawResponse = ""
                Log.e(logTag, "Exception", e)
            }

            // Log the request outcome
            val stringBuilder = "screen;" + logTag + "/EsitoLineaInpsTask" + "|endpoint;" + (endpoint ?: "") + "|response;" + (rawResponse ?: "") + "|exception;" + e.toString()
            AppLogger.log(stringBuilder)
            return Unit
        }

        /**
         * The checks run in this order: hasError, then sessionExpired, then hasParseError, then
         * success. For example, a SAXException whose fallback parse also fails sets both
         * hasParseError and hasError, and the generic dialog is shown.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val activity = getActivity()

            if (activity != null) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                val progressFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    transaction.remove(progressFragment)
                    transaction.commitAllowingStateLoss()
                }

                if (hasError) {
                    var messageDialogErrorListener = DismissServiceErrorClickListener(activity, this@EsitoLineaInpsFragment, 0)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", messageDialogErrorListener)
                    builder.create().show()


                } else if (sessionExpired) {
                    // Uses requireActivity with the app's alert dialog theme, unlike the
                    // MaterialAlertDialogBuilder used for the other errors.
                    val builder = AlertDialog.Builder(this@EsitoLineaInpsFragment.requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, FinishActivityClickListener(this@EsitoLineaInpsFragment))
                    builder.show()


                } else if (hasParseError) {
                    var messageDialogErrorListener = DialogClickListener(activity, 9, this@EsitoLineaInpsFragment)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", messageDialogErrorListener)
                    builder.create().show()


                } else {
                    // Valorizzo la variabile con quello appena scaricato
                    esito = this.result.esitoRicerca

                    // A reply that parsed without a result shows the generic error and returns
                    // before any view is touched. esito stays null, so later downloads send no
                    // identifiers.
                    if (esito == null) {
                        var error = getString(R.string.attenzione)
                        var message = getString(R.string.msg_errore_generico)
                        var messageDialogErrorListener = DismissErrorClickListener(activity, this@EsitoLineaInpsFragment, 1)
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setTitle(error?:activity.getString(R.string.attenzione))
                        builder.setMessage(message?:activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", messageDialogErrorListener)
                        val alertDialog = builder.create()
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                        return
                    }

                    // The button is made visible for flag "S" or "Y", ignoring case. For any other
                    // value it keeps its visibility from the layout. The !! is fine because the
                    // null case returned above.
                    if (esito!!.flagSollecito.equals("S", ignoreCase = true)) {
                        (binding!!.btnSollecita as Button).visibility = View.VISIBLE
                    } else if (esito?.flagSollecito.equals("Y", ignoreCase = true)) {
                        (binding!!.btnSollecita as Button).visibility = View.VISIBLE
                    }

                    // Date and ente pass null as the default, while the remaining fields pass
                    // R.string.nd.
                    binding!!.tvDataCreazRichiesta.text = StringUtils.valueOrDefault(activity, esito?.dataCreazioneRichiestaLI, null)

                    binding!!.tvEnte.text = StringUtils.valueOrDefault(activity, esito?.ente, null)

                    binding!!.tvNomeSede.setText(StringUtils.valueOrDefault(activity, esito?.nomeSede, getString(R.string.nd)))

                    binding!!.tvNoteRisoluzione.setText(StringUtils.valueOrDefault(activity, esito?.noteRisoluzione, getString(R.string.nd)))

                    binding!!.tvNumRichiesta.setText(StringUtils.valueOrDefault(activity, esito?.numeroRichiestaLI, getString(R.string.nd)))

                    (binding!!.tvProtocollo as TextView).setText(StringUtils.valueOrDefault(activity, esito?.numeroProtocollo, getString(R.string.nd)))

                    (binding!!.tvStatoRichiesta as TextView).setText(StringUtils.valueOrDefault(activity, esito?.statoRichiestaLI, getString(R.string.nd)))

                    // A null list leaves llRecyclerView as the layout set it, an empty list hides
                    // it, and a non-empty list shows it with an adapter that reports taps to this
                    // fragment.
                    val allegati = esito?.allegati
                    if (allegati != null) {
                        if (allegati.size > 0) {
                            (binding!!.llRecyclerView as LinearLayout).visibility = View.VISIBLE
                            allegatiAdapter = AllegatiAdapter(allegati, requireActivity(), this@EsitoLineaInpsFragment)
                            (binding!!.recyclerviewAllegati as RecyclerView).adapter = allegatiAdapter

                        } else {
                            (binding!!.llRecyclerView as LinearLayout).visibility = View.GONE
                        }
                    }
                }
            }
        }

        /**
         * Only logs. The progress dialog stays because onPostExecute is skipped.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

    }

    /**
     * Sends the sollecito for this request and shows the server's reply text. Its flags mean the
     * same as in EsitoLineaTask.
     */
    internal inner class SollecitoTask : AsyncTask<Unit, Unit, Unit>() {

        private var result = SollecitoXmlHandler()
        private var segnalazione = Segnalazione()
        private var hasError = false
        private var hasParseError = false
        private var sessionExpired = false
        private var rawResponse: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = getActivity()

            if (activity != null) {
                // Receives loadTask, the details task, rather than this task.
                val progressFragment = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), false)
                progressFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            result = SollecitoXmlHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")
            var endpoint : String? = null
            var e : Exception? = null

            try {
                if (!isCancelled) {
                    val requestParams = HashMap<String, String>()

                    // tipoSollecito is always sent with an empty value.
                    requestParams["tipoSollecito"] = ""

                    // All three identifiers are required. With PIN access, protocollo or
                    // codiceFiscale may be null, and the resulting NullPointerException is caught
                    // by the generic catch, which sets hasError.
                    requestParams["Protocollo"] = protocollo!!

                    requestParams["NumeroRichiesta"] = numeroRichiesta!!

                    requestParams["CodiceFiscale"] = codiceFiscale!!

                    endpoint = endpointSollecito + "params:" + requestParams

                    rawResponse = HttpRequests.postForm(endpointSollecito, requestParams, cookie, appVersion, srcPortal)

                    // A cancellation during the post skips parsing and leaves every flag false.
                    // onPostExecute does not run in that case.
                    if (!isCancelled) {
                        HttpRequests.parseXml(rawResponse, result)
                    }
                }

            } catch (e1: IOException) {
                e = e1
                hasError = true
                rawResponse = ""
                Log.e(logTag, "IOException", e)

            } catch (e1: SAXException) {
                e = e1
                hasParseError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(rawResponse, handler)
                    segnalazione = handler.report
                } catch (e2: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e2)

                    // Log Exception
                    AppLogger.log(LogEntry.create(logTag + "/SollecitoTask", exception = e2.toString()))
                }
                Log.e(logTag, "SAXException", e)

            } catch (e1: ResponseException) {
                e = e1
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")

            } catch (e1: Exception) {
                e = e1
                hasError = true
                rawResponse = ""
                Log.e(logTag, "Exception", e)
            }

            // Log the request outcome
            val stringBuilder = "screen;" + logTag + "/SollecitoTask" + "|endpoint;" + (endpoint ?: "") + "|response;" + (rawResponse ?: "") + "|exception;" + e.toString()
            AppLogger.log(stringBuilder)
            return Unit
        }

        /**
         * Uses the same priority as EsitoLineaTask: hasError, then sessionExpired, then
         * hasParseError, then success.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val activity = getActivity()

            if (activity != null) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                val progressFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    transaction.remove(progressFragment)
                    transaction.commitAllowingStateLoss()
                }

                if (hasError) {

                    val dialogClickListener = DialogClickListener3(activity, 6, this@EsitoLineaInpsFragment)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", dialogClickListener)
                    builder.create().show()

                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(this@EsitoLineaInpsFragment.requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, ReportOrFinishClickListener(this@EsitoLineaInpsFragment, 1))
                    builder.show()
                } else if (hasParseError) {
                    var messageDialogErrorListener = DismissErrorClickListener(activity, this@EsitoLineaInpsFragment, 2)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", messageDialogErrorListener)
                    builder.create().show()
                } else {
                    // A reply that parsed but held no text gets the generic error dialog and an
                    // early return.
                    val text = this.result.text
                    if (text == null) {
                        val error = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        var messageDialogErrorListener = DismissServiceErrorClickListener(activity, this@EsitoLineaInpsFragment, 1)
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setTitle(error?:activity.getString(R.string.attenzione))
                        builder.setMessage(message?:activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", messageDialogErrorListener)
                        val alertDialog = builder.create()
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                        return
                    }

                    // Shows the server text in its own dialog fragment, tagged "sollecito_testo".
                    // getActivity() is non-null here, as checked above.
                    val fragment = SollecitoDialogFragment.newInstance(text)
                    fragment.show(getActivity()!!.supportFragmentManager, "sollecito_testo")
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

    }

    /**
     * Builds its title and message from its arguments, so the FragmentManager can recreate it.
     * requireArguments throws if it was created without newInstance.
     */
    class SollecitoDialogFragment : DialogFragment()
    {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setMessage(requireArguments().getString("message")).setTitle(requireArguments().getString("title"))

            builder.setPositiveButton("OK", DialogButtonActionListener(27, this@SollecitoDialogFragment))

            return builder.create()
        }

        companion object {
            @JvmField
            val DEFAULT_ARG: Int = 0
            /**
             * Packs a fixed "Sollecito" title and the server's message into the arguments that
             * onCreateDialog reads.
             */
            fun newInstance(msg: String): SollecitoDialogFragment {
                val fragment = SollecitoDialogFragment()
                val args = Bundle()
                val title = "Sollecito"

                args.putString("title", title)
                args.putString("message", msg)
                fragment.arguments = args
                return fragment
            }
        }
    }
}
