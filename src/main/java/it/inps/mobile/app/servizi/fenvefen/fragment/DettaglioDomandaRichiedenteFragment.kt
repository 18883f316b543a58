/*
 * Shows the detail of one application to the person who submitted it. On creation, a background
 * task posts a form request for the application by id and parses the XML reply. If an application
 * is found, a second task fetches its attachment list and then sets a Compose screen on the
 * fragment's view. The fragment's domanda and allegati fields are the state that these tasks and
 * the composables below share. All four tasks handle errors the same way: an IOException or any
 * other exception sets hasError, a SAXException makes the reply be read again as a server report,
 * and a ResponseException ends the session. onPostExecute then picks one dialog in that order.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import app.base.ResponseXmlHandler
import org.xml.sax.SAXException
import app.ui.binding.ComposeItemBinding
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener2
import app.fenvefen.ui.BaseDettaglioDomandaRichiedenteFragment
import app.fenvefen.ui.DettaglioDomandaErrorListener
import app.fenvefen.ui.DettaglioDomandaRichiedenteFragmentArgs
import app.fenvefen.ui.ErrorDialogClickListener
import app.fenvefen.ui.ErrorDialogClickListener2
import app.fenvefen.ui.PagamentoViewModel
import app.fenvefen.ui.SegnalazioneDialogClickListener
import app.fenvefen.ui.saveDocumentToFile
import app.xml9.AllegatiSaxHandler
import app.xml9.DettaglioDomandaData
import app.xml9.RicevutaXmlHandler
import app.xml9.RiepilogoXmlHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.fenvefen.ui.formatDate
import app.network.StringUtils
import java.util.Locale

/**
 * Screens load in a fixed chain: FetchDomandaTask, then FetchAllegatiTask, then showContent.
 * FetchRiepilogoTask and FetchRicevutaTask run only when an attachment button is clicked. Every
 * task builds its request from the lateinit service fields, and all but the first also take the id
 * from the parsed domanda.
 */
class DettaglioDomandaRichiedenteFragment : BaseDettaglioDomandaRichiedenteFragment() {

    /**
     * Navigation arguments. idDomanda drives the first request. schede is a JSON list of sheets
     * whose allowed actions are looked up by idScheda. presenzaBloccoSchedaAttivo switches the
     * action buttons to the blocked set.
     */
    val args: DettaglioDomandaRichiedenteFragmentArgs by navArgs()

    /**
     * Set in onCreateView. showContent dereferences it with !!, so showContent may only run once a
     * view has been created.
     */
    private var binding: ComposeItemBinding? = null
    /**
     * A snapshot state list, so the content redraws whenever it changes. Because the content reads
     * its size while building the list, clearing and refilling it redraws the attachment buttons.
     */
    val allegati = mutableStateListOf<ElencoAllegati>()
    /**
     * Scoped to the activity, so every fragment of the same activity shares it. Its fieldValues
     * map supplies the texts for the coded answers in each sheet card.
     */
    val riepilogoViewModel: PagamentoViewModel by activityViewModels()

    /**
     * The service, method names, endpoint, cookies and app version sent with each request.
     * doInBackground reads them on the worker thread. Reading one that is still unset throws
     * UninitializedPropertyAccessException, which falls into the catch-all branch and shows the
     * generic error.
     */
    lateinit var serviceName: String
    lateinit var nomeMetodo: String
    lateinit var nomeMetodoAllegati: String
    lateinit var nomeMetodoRicevuta: String
    lateinit var nomeMetodoRiepilogo: String
    lateinit var urlSgw: String
    lateinit var cookies: String
    lateinit var appVersion: String
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    val logTag = "DettaglioDomandaRichiedenteFragment"

    /**
     * Null until FetchDomandaTask finishes. It is then set to whatever the parser produced, which
     * can be null again. A non-null value is what lets the attachment request and the composables
     * use real data; it is a plain field, not Compose state.
     */
    var domanda: DettaglioDomanda? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Started in onCreate rather than with the view, so the request runs once per fragment
        // instance. A view created later reuses the loaded domanda through the check in
        // onViewCreated.
        loadTask = FetchDomandaTask(args.idDomanda).execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is kept so that showContent, called later from a task's onPostExecute, can
        // reach its composeView.
        return ComposeItemBinding.inflate(inflater, container).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Covers a view that is created again while this instance and its loaded domanda live on.
        // On the first pass domanda is still null, and FetchAllegatiTask calls showContent itself.
        // If domanda is set but allegati is not yet filled, the screen shows no attachment buttons
        // until the list arrives.
        if (domanda != null) {
            showContent()
        }
    }

    fun showContent() {
        // args.schede is parsed again on every call. Gson builds an ArrayList for the token's List
        // type, which is what this ArrayList declaration needs. This list only supplies the
        // allowed actions of each sheet.
        val schede: ArrayList<Domanda.Scheda> = Gson().fromJson(args.schede, DomandaSchedeTypeToken().type)
        val composeView = binding!!.composeView as ComposeView
        // Disposal of the composition follows the fragment view's lifecycle. The composition ends
        // in onDestroyView, not when the ComposeView is merely detached from its window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            MdcTheme(setDefaultFontFamily = true) {
                DettaglioDomandaRichiedenteContent(this@DettaglioDomandaRichiedenteFragment, schede)
            }
        }
    }

    /**
     * Loads the application detail for idDomanda. onPreExecute runs on the calling thread before
     * execute returns, doInBackground runs on a worker thread, and onPostExecute runs back on the
     * main thread, where the flags set in the background are read. An AsyncTask instance runs only
     * once.
     */
    inner class FetchDomandaTask(private val idDomanda: String) : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Outcome flags written in doInBackground and read in onPostExecute. More than one can end
         * up true, for example when a SAXException is followed by a failing report parse.
         */
        private var response: String = ""
        private var hasError: Boolean = false
        private var hasSessionExpired: Boolean = false
        private var sessionTerminated: Boolean = false
        /**
         * Replaced again in onPreExecute, so every run parses into a fresh handler.
         */
        private var parser : DettaglioDomandaData = DettaglioDomandaData()
        private var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            // No progress dialog is shown when the fragment is not attached. On this first task
            // loadTask is still null here, because execute calls onPreExecute before it returns,
            // so the task itself is handed to the dialog.
            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    loadTask ?: this,
                    getString(R.string.caricamento),
                    true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            parser =  DettaglioDomandaData()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")

            try {
                // Chiamata del Webservice
                if (!isCancelled) {
                    // Form fields of the request: the service name, the method name, and Parametri
                    // written as name;value. For example, id 123 is sent as "idDomanda;123".
                    val params = HashMap<String, String>()
                    params["Servizio"] = serviceName
                    params["Metodo"] = nomeMetodo
                    params["Parametri"] = "idDomanda;$idDomanda"
                    // A blocking call on the worker thread. The body is kept in response so the
                    // SAXException branch can parse the same text again as a report.
                    response = HttpRequests.postForm(urlSgw, params, cookies, appVersion,"")
                    // Effettuo il parsing
                    if (!isCancelled) {
                        // Fills parser in place. A cancel between the request and this line leaves
                        // the parser empty, but a cancelled task gets onCancelled instead of
                        // onPostExecute.
                        HttpRequests.parseXml(response, parser)
                    }
                    // Reached only when the request and the parse returned without throwing.
                    // requireContext throws if the fragment is no longer attached. That exception,
                    // like any other here, goes to the last catch and turns the result into the
                    // generic error.
                    HttpRequests.fetchEndpoint(requireContext(), "piwik_auu_getdatidomanda")
                }
            } catch (ex: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", ex)
            } catch (ex: SAXException) {
                // A reply that does not parse as a detail is treated as a server report.
                // ResponseXmlHandler reads the same text to get the segnalazione whose descrizione
                // the dialog shows.
                hasSessionExpired = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseHandler)
                    segnalazione = responseHandler.report
                } catch (ex1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", ex1)
                }
                Log.e(logTag, "SAXException", ex)
            } catch (ex: ResponseException) {
                // A ResponseException ends the session. onPostExecute then offers only an OK
                // button that calls logOutBasePrivato.
                sessionTerminated = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (ex: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", ex)
            }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            // Nothing is removed or shown when the fragment has been detached by the time the task
            // ends.
            activity?.let { activity ->
                val transaction = activity.supportFragmentManager.beginTransaction()
                val progressDialogFragmentForTask = activity.supportFragmentManager.findFragmentByTag(
                    "progressDialogFragmentForTask"
                )
                // The progress dialog is found by the tag every task uses. commitAllowingStateLoss
                // lets the removal run even after the activity has saved its state, where a plain
                // commit would throw.
                progressDialogFragmentForTask?.let {
                    transaction.remove(it)
                    transaction.commitAllowingStateLoss()
                }

                // Branch order sets the priority: hasError, then sessionTerminated, then
                // hasSessionExpired, then the parsed result. For example, a SAXException whose
                // report also fails to parse sets both hasError and hasSessionExpired, so the
                // generic message is shown, not the report.
                if (hasError) {
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", DialogClickListener2(activity, 6, this@DettaglioDomandaRichiedenteFragment))
                        .create()
                        .show()
                } else if (sessionTerminated) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok) { _, _ -> logOutBasePrivato() }
                        .show()
                } else if (hasSessionExpired) {
                    // Shows the report's descrizione when present, otherwise the generic error
                    // text.
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", ActionClickListener(activity, 11, this@DettaglioDomandaRichiedenteFragment))
                        .create()
                        .show()
                } else if (parser.domanda.also { domanda = it } != null) {
                    FetchAllegatiTask().execute()
                } else {
                    // Mostro il messaggio di errore
                    val dialog = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(getString(R.string.attenzione) ?: activity.getString(R.string.attenzione))
                        .setMessage(getString(R.string.msg_errore_generico) ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", DettaglioDomandaErrorListener(activity, this@DettaglioDomandaRichiedenteFragment, 1))
                        .create()
                    // Reached when the reply parsed cleanly but held no application.
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        }

        /**
         * Only logs. The flags are not read, and no dialog is shown or removed here.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }

    /**
     * The user's session has ended: the service closes with result 403, as the other parent's
     * detail does, and the caller goes back to the login.
     */
    private fun logOutBasePrivato() {
        activity?.setResult(403)
        activity?.finish()
    }

    /**
     * Subclassed so Gson can read the generic element type List<Domanda.Scheda> at run time; a
     * plain class literal would lose it to erasure.
     */
    class DomandaSchedeTypeToken : TypeToken<List<Domanda.Scheda>>()

    /**
     * Loads the attachment list of the loaded application. It is started only by FetchDomandaTask
     * after domanda is set. On success it is the step that replaces allegati and calls
     * showContent.
     */
    inner class FetchAllegatiTask : AsyncTask<Unit, Unit, Unit>() {

        private var response: String = ""
        private var hasError: Boolean = false
        private var hasSessionExpired: Boolean = false
        private var sessionTerminated: Boolean = false
        private var parser = AllegatiSaxHandler()
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    loadTask ?: this,
                    getString(R.string.caricamento),
                    true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            parser = AllegatiSaxHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")

            try {
                // Chiamata del Webservice
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                    params["Servizio"] = serviceName
                    params["Metodo"] = nomeMetodoAllegati
                    // Takes the id from the parsed domanda, not from args.idDomanda. With no
                    // domanda it sends "idDomanda;" with an empty value.
                    params["Parametri"] = "idDomanda;" + (domanda?.idDomanda ?: "")
                    response =
                        HttpRequests.postForm(urlSgw, params, cookies, appVersion, "");
                    // Effettuo il parsing
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, parser);
                    }
                }
            } catch (ex: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", ex)
            } catch (ex: SAXException) {
                hasSessionExpired = true
                try {
                    val responseHandler = ResponseXmlHandler();
                    HttpRequests.parseXml(response, responseHandler);

                    segnalazione = responseHandler.report
                } catch (ex1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", ex1)
                }
                Log.e(logTag, "SAXException", ex)
            } catch (ex: ResponseException) {
                sessionTerminated = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (ex: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", ex)
            }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            activity?.let { activity ->
                val transaction = activity.supportFragmentManager.beginTransaction()
                val progressDialogFragmentForTask = activity.supportFragmentManager.findFragmentByTag(
                    "progressDialogFragmentForTask")
                progressDialogFragmentForTask?.let {
                    transaction.remove(it)
                    transaction.commitAllowingStateLoss()
                }

                if (hasError) {
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErrorDialogClickListener2(activity, this@DettaglioDomandaRichiedenteFragment, 2))
                        .create()
                        .show()
                } else if (sessionTerminated) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok) { _, _ -> logOutBasePrivato() }
                        .show()
                } else if (hasSessionExpired) {
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", DettaglioDomandaErrorListener(activity, this@DettaglioDomandaRichiedenteFragment, 0))
                        .create()
                        .show()
                } else {
                    allegati.clear()
                    // clear followed by addAll replaces the content instead of appending, so a
                    // second run does not duplicate the buttons. A null list from the parser
                    // leaves allegati empty.
                    allegati.addAll(parser.allegati ?: listOf())

                    // Sets the screen content each time the attachments arrive, and relies on
                    // binding having been set by onCreateView.
                    showContent()
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }

    /**
     * Downloads the application summary and saves it with saveDocumentToFile. A new instance is
     * started on each click of a RiepilogoDomanda attachment button.
     */
    inner class FetchRiepilogoTask : AsyncTask<Unit, Unit, Unit>() {

        private var response: String = ""
        private var hasError: Boolean = false
        private var hasSessionExpired: Boolean = false
        private var sessionTerminated: Boolean = false
        private var parser: RiepilogoXmlHandler = RiepilogoXmlHandler()
        private var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    loadTask ?: this,
                    getString(R.string.caricamento),
                    true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            parser = RiepilogoXmlHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")

            try {
                // Chiamata del Webservice
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                    params["Servizio"] = serviceName
                    params["Metodo"] = nomeMetodoRiepilogo
                    // As in FetchAllegatiTask, the id comes from the parsed domanda, with an empty
                    // value when there is none.
                    params["Parametri"] = "idDomanda;" + (domanda?.idDomanda ?: "")
                    response = HttpRequests.postForm(urlSgw, params, cookies, appVersion, "");
                    // Effettuo il parsing
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, parser)
                    }
                }
            } catch (ex: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", ex)
            } catch (ex: SAXException) {
                hasSessionExpired = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseHandler)
                    segnalazione = responseHandler.report
                } catch (ex1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", ex1)
                }
                Log.e(logTag, "SAXException", ex)
            } catch (ex: ResponseException) {
                sessionTerminated = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (ex: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", ex)
            }
        }

        /**
         * Uses the same cleanup and error order as the loading tasks. Only the success branch
         * differs: it saves a file instead of changing the screen.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            activity?.let { activity ->
                // rimuovo il progress dialog
                val transaction = activity.supportFragmentManager.beginTransaction()
                val progressDialogFragmentForTask = activity.supportFragmentManager.findFragmentByTag(
                    "progressDialogFragmentForTask"
                )
                progressDialogFragmentForTask?.let {
                    transaction.remove(it)
                    transaction.commitAllowingStateLoss()
                }

                // controllo se si sono verificati errori
                if (hasError) {
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErrorDialogClickListener2(activity, this@DettaglioDomandaRichiedenteFragment, 1))
                        .create()
                        .show()
                } else if (sessionTerminated) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok) { _, _ -> logOutBasePrivato() }
                        .show()
                } else if (hasSessionExpired) {
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", SegnalazioneDialogClickListener(this@DettaglioDomandaRichiedenteFragment, 1))
                        .create()
                        .show()
                } else {
                    // A clean parse that yields no riepilogo falls through to the generic error
                    // dialog below.
                    val riepilogo = parser.currentRiepilogo
                    if (riepilogo != null) {
                        // Only the exact content types "File/Pdf" and "image/png" map to .pdf and
                        // .png. Anything else, null included, gets .jpg, so "image/jpeg" gives
                        // ".jpg".
                        val estensione = if (riepilogo.contentType == "File/Pdf") ".pdf" else if (riepilogo.contentType == "image/png") ".png" else ".jpg"
                        // Runs on the main thread from onPostExecute. The name falls back to
                        // "riepilogo" when the reply has no nomeFile.
                        requireActivity().saveDocumentToFile(
                            riepilogo.stream,
                            "AssegnoTemporaneo",
                            estensione,
                            riepilogo.nomeFile ?: "riepilogo"
                        )
                    } else {
                        // Mostro il messaggio di errore
                        val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(getString(R.string.attenzione) ?: activity.getString(R.string.attenzione))
                            .setMessage(getString(R.string.msg_errore_generico) ?: activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", ErrorDialogClickListener(this@DettaglioDomandaRichiedenteFragment, 1))
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }

    /**
     * Follows the same flow as FetchRiepilogoTask, but with the receipt method name and
     * RicevutaXmlHandler. It is started for every attachment whose tag is not exactly
     * RiepilogoDomanda.
     */
    inner class FetchRicevutaTask : AsyncTask<Unit, Unit, Unit>() {

        private var response: String = ""
        private var hasError: Boolean = false
        private var hasSessionExpired: Boolean = false
        private var sessionTerminated: Boolean = false
        private var parser: RicevutaXmlHandler = RicevutaXmlHandler()
        private var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    loadTask ?: this,
                    getString(R.string.caricamento),
                    true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            parser = RicevutaXmlHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")

            try {
                // Chiamata del Webservice
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                    params["Servizio"] = serviceName
                    params["Metodo"] = nomeMetodoRicevuta
                    params["Parametri"] = "idDomanda;" + (domanda?.idDomanda ?: "")
                    response = HttpRequests.postForm(urlSgw, params, cookies,appVersion, "")
                    // Effettuo il parsing
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, parser)
                    }
                }
            } catch (ex: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", ex)
            } catch (ex: SAXException) {
                hasSessionExpired = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseHandler)
                    segnalazione = responseHandler.report
                } catch (ex1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", ex1)
                }
                Log.e(logTag, "SAXException", ex)
            } catch (ex: ResponseException) {
                sessionTerminated = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (ex: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", ex)
            }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            activity?.let { activity ->
                val transaction = activity.supportFragmentManager.beginTransaction()
                val progressDialogFragmentForTask = activity.supportFragmentManager.findFragmentByTag(
                    "progressDialogFragmentForTask"
                )
                progressDialogFragmentForTask?.let {
                    transaction.remove(it)
                    transaction.commitAllowingStateLoss()
                }

                // controllo se si sono verificati errori
                if (hasError) {
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErrorDialogClickListener2(activity, this@DettaglioDomandaRichiedenteFragment, 0))
                        .create()
                        .show()
                } else if (sessionTerminated) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok) { _, _ -> logOutBasePrivato() }
                        .show()
                } else if (hasSessionExpired) {
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", SegnalazioneDialogClickListener(this@DettaglioDomandaRichiedenteFragment, 0))
                        .create()
                        .show()
                } else {
                    val ricevuta = parser.currentRicevuta
                    if (ricevuta != null) {
                        // Same extension rule as the summary. The file name falls back to
                        // "ricevuta" when nomeFile is null.
                        val estensione = if (ricevuta.contentType == "File/Pdf") ".pdf" else if (ricevuta.contentType == "image/png") ".png" else ".jpg"
                        requireActivity().saveDocumentToFile(
                            ricevuta.stream,
                            "AssegnoTemporaneo",
                            estensione,
                            ricevuta.nomeFile ?: "ricevuta"
                        )
                    } else {
                        // Mostro il messaggio di errore
                        val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(getString(R.string.attenzione) ?: activity.getString(R.string.attenzione))
                            .setMessage(getString(R.string.msg_errore_generico) ?: activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", ErrorDialogClickListener(this@DettaglioDomandaRichiedenteFragment, 0))
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }

    /**
     * Shows a gray label above its value, each centered and each only when non-null, then always a
     * divider. A null label gives a value-only row, as the coded answers in the sheet cards use.
     * Two nulls leave only the divider.
     */
    @Composable
    fun ShowDettaglioTexts(
        firstText: String? = null,
        secondText: String?=null
    ) {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            firstText?.let { text ->

                Row(horizontalArrangement = Arrangement.Center) {
                    Text(
                        text = text,
                        color = Color.Gray
                    )
                }

            }

            secondText?.let { text ->

                Row(horizontalArrangement = Arrangement.Center) {
                    Text(
                        text = text
                    )
                }
            }

            Divider(
                modifier = Modifier.padding(top = 8.dp),
                color = Color.LightGray,
                thickness = 1.dp
            )
        }

    }

}

/**
 * Content of DettaglioDomandaRichiedenteFragment (the source-level form of
 * DettaglioDomandaRichiedenteContent2 and the list it fills): the title "Dettaglio domanda", then
 * one list with the application's card, one card per child's sheet with the actions allowed on it,
 * the evidences / declarations / attachments buttons and one button per attachment.
 */
@Composable
fun DettaglioDomandaRichiedenteContent(
    fragment: DettaglioDomandaRichiedenteFragment,
    schede: ArrayList<Domanda.Scheda>,
) {
    // The context is passed to StringUtils.valueOrDefault with every value shown on this screen.
    val context = LocalContext.current
    // The same 16f is used around the title, for the list's outer values and for the gap between
    // the cards.
    val padding = 16f
    Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
            // A null domanda does not throw here: its id shows as not available.
            val text = stringResource(
                R.string.fenvefen_dettaglio_domanda,
                StringUtils.valueOrDefault(context, fragment.domanda?.idDomanda, null)
            )
            Text(
                text, Modifier.padding(padding.dp), colorResource(R.color.colorPrimary), 18.sp,
                fontWeight = FontWeight.Bold, maxLines = 1
            )
        }
        // The title sits outside the LazyColumn, so only the cards and the buttons scroll beneath
        // it.
        LazyColumn(
            Modifier.fillMaxSize().padding(start = padding.dp, end = padding.dp, bottom = padding.dp),
            verticalArrangement = Arrangement.spacedBy(padding.dp)
        ) {
            // Items are added in this order: the application's card, one item per scheda, the
            // buttons, one item per allegato.
            item { RichiedenteCard { RichiedenteDomandaRows(fragment) } }
            // With no domanda loaded, the scheda count is zero.
            val dettaglioSchede = fragment.domanda?.schede ?: emptyList()
            items(dettaglioSchede.size) { index ->
                RichiedenteCard { RichiedenteSchedaRows(fragment, dettaglioSchede[index], schede) }
            }
            item { RichiedenteButtons(fragment) }
            // The allegati count is read from fragment.allegati on every pass.
            val allegati: List<ElencoAllegati> = fragment.allegati
            items(allegati.size) { index -> RichiedenteAllegatoButton(fragment, allegati[index]) }
        }
    }
}

/**
 * A full-width card with the cards color and no elevation. The application card and every sheet
 * card use it.
 */
@Composable
private fun RichiedenteCard(content: @Composable () -> Unit) {
    Card(
        Modifier.fillMaxWidth(),
        backgroundColor = colorResource(R.color.coloreCards),
        elevation = 0.dp,
        content = content
    )
}

/** Protocol number, submitter, submitted by (when given) and payment data of the application. */
@Composable
private fun RichiedenteDomandaRows(fragment: DettaglioDomandaRichiedenteFragment) {
    val context = LocalContext.current
    // Read once per composition. domanda is a plain field, not state, so changing it alone does
    // not redraw these rows.
    val domanda = fragment.domanda
    Column {
        fragment.ShowDettaglioTexts(
            stringResource(R.string.numero_protocollo),
            StringUtils.valueOrDefault(context, domanda?.numeroProtocollo, null)
        )
        fragment.ShowDettaglioTexts(
            stringResource(R.string.assegnotemporaneo_presentata_da),
            StringUtils.valueOrDefault(context, domanda?.cFUtenteRichiedente, null)
        )
        // Inside this branch domanda is smart-cast to non-null, which is why domanda.presentataDa
        // needs no safe call.
        if (domanda?.presentataDa != null) {
            fragment.ShowDettaglioTexts(
                stringResource(R.string.assegnotemporaneo_presentata_dal),
                StringUtils.valueOrDefault(context, domanda.presentataDa, null)
            )
        }
        // Senza IBAN si mostra solo la modalita' di pagamento
        val iban = domanda?.pagamentoIBAN
        // An empty IBAN string counts the same as a missing one.
        val pagamento = if (iban.isNullOrEmpty()) {
            StringUtils.valueOrDefault(context, domanda?.modalitaPagamento, null)
        } else {
            // fragment.getString with format arguments merges the payment mode and the IBAN into
            // one value row.
            fragment.getString(
                R.string.fenvefen_modalita_pagamento_iban,
                StringUtils.valueOrDefault(context, domanda?.modalitaPagamento, null),
                iban
            )
        }
        fragment.ShowDettaglioTexts(stringResource(R.string.fenvefen_dati_pagamento_richiedente), pagamento)
    }
}

/**
 * Builds one sheet card. It shows the child's data and status, then either the household status or
 * the single-parent, other-parent and share rows, then the sheet's action buttons. listaSchede
 * comes from the navigation arguments and only supplies azioniPossibili.
 */
@Composable
private fun RichiedenteSchedaRows(
    fragment: DettaglioDomandaRichiedenteFragment,
    scheda: DettaglioDomanda.DettaglioScheda,
    listaSchede: ArrayList<Domanda.Scheda>
) {
    val context = LocalContext.current
    // Texts for coded answers are looked up by fixed keys in this map. A key with no entry reaches
    // valueOrDefault as null.
    val fieldValues = fragment.riepilogoViewModel.fieldValues
    Column {
        fragment.ShowDettaglioTexts(
            stringResource(R.string.assegnotemporaneo_codice_fiscale_minore),
            StringUtils.valueOrDefault(context, scheda.cFFiglio, null)
        )
        // Dates pass through valueOrDefault before formatDate, so for a missing date formatDate
        // receives whatever valueOrDefault returns for null.
        fragment.ShowDettaglioTexts(
            stringResource(R.string.assegnotemporaneo_data_presentazione),
            formatDate(StringUtils.valueOrDefault(context, scheda.dataPresentazioneFiglio, null), false)
        )
        fragment.ShowDettaglioTexts(
            stringResource(R.string.fenvefen_stato),
            StringUtils.valueOrDefault(context, scheda.descrizioneStatoScheda, null)
        )
        fragment.ShowDettaglioTexts(
            stringResource(R.string.fenvefen_data_ultimo_aggiornamento),
            formatDate(StringUtils.valueOrDefault(context, scheda.dataUltimaModificaStatoScheda, null), false)
        )
        fragment.ShowDettaglioTexts(
            stringResource(R.string.fenvefen_presenta_qualita_di),
            StringUtils.valueOrDefault(context, scheda.tipoGenitore, null)
        )
        fragment.ShowDettaglioTexts(stringResource(R.string.assegnotemporaneo_minore_disabile), siNo(scheda.figlioDisabile))
        fragment.ShowDettaglioTexts(
            stringResource(R.string.fenvefen_dichiaro_figlio_carico),
            siNo(scheda.dichiarazioneCaricoFiscale)
        )
        if (scheda.fkTipoGenitore == "6") {
            // With fkTipoGenitore "6" the household status is shown instead of the single-parent
            // answer, and the other-parent rows are skipped.
            fragment.ShowDettaglioTexts(null, when (scheda.dichiarazioniStatoNucleo) {
                "1" -> StringUtils.valueOrDefault(context, fieldValues["Figlio_Convivente"], null)
                "2" -> StringUtils.valueOrDefault(context, fieldValues["Figlio_NonConvivente"], null)
                "3" -> StringUtils.valueOrDefault(context, fieldValues["Figlio_Orfano"], null)
                else -> stringResource(R.string.nd)
            })
        } else {
            // Codes "0", "1" and "2" each pick a fieldValues text. Any other value, null included,
            // shows R.string.nd.
            fragment.ShowDettaglioTexts(null, when (scheda.genitoreUnico) {
                "0" -> StringUtils.valueOrDefault(context, fieldValues["Figlio_GenitoreUnicoNo"], null)
                "1" -> StringUtils.valueOrDefault(context, fieldValues["Figlio_GenitoreUnicoNoNonConvivente"], null)
                "2" -> StringUtils.valueOrDefault(context, fieldValues["Figlio_GenitoreUnicoSi"], null)
                else -> stringResource(R.string.nd)
            })
            fragment.ShowDettaglioTexts(
                stringResource(R.string.assegnotemporaneo_codice_fiscale_altro_genitore),
                StringUtils.valueOrDefault(context, scheda.cFAltroGenitore, null)
            )
            // Codes "0" and "2" both show the 50% text and only "1" shows 100%.
            fragment.ShowDettaglioTexts(null, when (scheda.pagaAl100) {
                "0", "2" -> StringUtils.valueOrDefault(context, fieldValues["DettaglioDomanda_50"], null)
                "1" -> StringUtils.valueOrDefault(context, fieldValues["DettaglioDomanda_100"], null)
                else -> stringResource(R.string.nd)
            })
            if (!scheda.descrizioneModalitaPagamentoAltroGenitore.isNullOrEmpty()) {
                fragment.ShowDettaglioTexts(
                    stringResource(R.string.fenvefen_dati_pagamento_altro_genitore),
                    StringUtils.valueOrDefault(context, scheda.descrizioneModalitaPagamentoAltroGenitore, null)
                )
            }
        }
        // Actions come from the navigation-argument sheet with the same idScheda. With no match,
        // or a null azioniPossibili, the list is empty and no action button is drawn.
        val azioni = listaSchede.firstOrNull { it.idScheda == scheda.idScheda }?.azioniPossibili.orEmpty()
        // Only the exact string "true" blocks changes: then only "add child" is offered.
        if (fragment.args.presenzaBloccoSchedaAttivo == "true") {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Warning, null, tint = colorResource(R.color.warning))
                Spacer(Modifier.width(8.dp))
                Text(StringUtils.valueOrDefault(context, fieldValues["SyveraIndex_BloccoModificheToolTip"], null))
            }
            Spacer(Modifier.height(8.dp))
            // With azioni ["Rinuncia_Scheda", "Aggiungi_Figlio"], only the Aggiungi_Figlio button
            // is drawn. A list without that code draws no button, leaving only the warning row.
            azioni.filter { it == "Aggiungi_Figlio" }.forEach { azione ->
                RichiedenteAzioneButton(fragment, azione, scheda)
            }
        } else {
            // Buttons follow the order of azioniPossibili, one per entry, duplicates included.
            azioni.forEach { azione -> RichiedenteAzioneButton(fragment, azione, scheda) }
        }
        Spacer(Modifier.height(4.dp))
    }
}

/** Only the exact strings "true" and "false" map to yes and no; anything else shows n.d. */
@Composable
private fun siNo(value: String?) = when (value) {
    "true" -> stringResource(R.string.si)
    "false" -> stringResource(R.string.no)
    else -> stringResource(R.string.nd)
}

/**
 * Declared on ColumnScope so the button can center itself in the sheet card's Column. Its minimum
 * width is 235 dp.
 */
@Composable
private fun ColumnScope.RichiedenteAzioneButton(
    fragment: DettaglioDomandaRichiedenteFragment,
    azione: String,
    scheda: DettaglioDomanda.DettaglioScheda
) {
    Button(
        onClick = { navigaAzione(fragment, azione, scheda) },
        modifier = Modifier.widthIn(min = 235.dp).align(Alignment.CenterHorizontally)
    ) {
        // Paired Richiedente and AltroGenitore codes share one text; unknown codes show their own
        // text with "_" turned into spaces.
        val label = when (azione) {
            "Aggiungi_Figlio" -> stringResource(R.string.assegnotemporaneo_aggiungi_figlio)
            "Modifica_ModPagamento_Richiedente", "Modifica_ModPagamento_AltroGenitore" ->
                stringResource(R.string.assegnotemporaneo_aggiorna_modalita_pagamento)
            "Inserisci_Allegati_Richiedente", "Inserisci_Allegati_AltroGenitore" ->
                stringResource(R.string.assegnotemporaneo_aggiungi_allegato)
            "Rinuncia_Scheda" -> stringResource(R.string.assegnotemporaneo_rinuncia_scheda)
            else -> azione.replace("_", " ")
        }
        // Locale.ROOT keeps the uppercasing the same whatever the device locale. For example, a
        // code "Foo_Bar" shows as "FOO BAR".
        Text(label.uppercase(Locale.ROOT), fontWeight = FontWeight.Bold)
    }
}

/** Opens the screen of one scheda action; an action not listed does nothing. */
private fun navigaAzione(
    fragment: DettaglioDomandaRichiedenteFragment,
    azione: String,
    scheda: DettaglioDomanda.DettaglioScheda
) {
    // The controller is looked up at the moment of the click, from the fragment passed in.
    val nav = NavHostFragment.findNavController(fragment)
    val domanda = fragment.domanda
    // Both Inserisci_Allegati codes lead to the same screen, and both Modifica_ModPagamento codes
    // send isRichiedente true. The code only picks the action id and its bundle. With domanda
    // null, Gson.toJson of its schede gives the string "null".
    when (azione) {
        "Inserisci_Allegati_Richiedente", "Inserisci_Allegati_AltroGenitore" -> nav.navigate(
            R.id.action_dettaglioDomandaRichiedenteFragment_to_selezionaMinoriFragment,
            bundleOf(
                "idDomanda" to fragment.args.idDomanda,
                "numeroProtocollo" to domanda?.numeroProtocollo,
                "tipoSoggetto" to scheda.fkTipoGenitore,
                "schedeMinoriJson" to Gson().toJson(domanda?.schede)
            )
        )
        "Modifica_ModPagamento_Richiedente", "Modifica_ModPagamento_AltroGenitore" -> nav.navigate(
            R.id.action_dettaglioDomandaRichiedenteFragment_to_aggiornaModalitaPagamentoFragment,
            bundleOf(
                "isRichiedente" to true,
                "idMaster" to domanda?.idDomanda,
                "idDomanda" to fragment.args.idDomanda,
                "numeroProtocollo" to domanda?.numeroProtocollo,
                "dataPresentazione" to domanda?.dataPresentazione,
                "pagoAl100" to scheda.pagaAl100,
                "proprietarioIban" to domanda?.proprietarioIBAN.orEmpty()
            )
        )
        "Aggiungi_Figlio" -> nav.navigate(R.id.action_dettaglioDomandaRichiedenteFragment_to_schedaMinoreFragment, null)
        "Rinuncia_Scheda" -> nav.navigate(
            R.id.action_dettaglioDomandaRichiedenteFragment_to_rinunciaSchedaFragment,
            bundleOf("idScheda" to scheda.idScheda)
        )
    }
}

/** The evidences, declarations and attachments buttons, centred at the same width. */
@Composable
private fun RichiedenteButtons(fragment: DettaglioDomandaRichiedenteFragment) {
    // A lambda, so findNavController is called only when a button is clicked, not while composing.
    val nav = { NavHostFragment.findNavController(fragment) }
    Column(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.Start) {
        val buttonModifier = Modifier.widthIn(min = 225.dp).align(Alignment.CenterHorizontally)
        // The evidences screen gets domanda's id, or an empty string when none was loaded.
        Button({
            nav().navigate(
                R.id.action_dettaglioDomandaRichiedenteFragment_to_evidenzeDomandaFragment,
                bundleOf("idDomanda" to (fragment.domanda?.idDomanda ?: ""))
            )
        }, buttonModifier) {
            Text(stringResource(R.string.fenvefen_evidenze).uppercase(Locale.ROOT), fontWeight = FontWeight.Bold)
        }
        Button({
            nav().navigate(R.id.action_dettaglioDomandaRichiedenteFragment_to_visualizzaDichiarazioniFragment, null)
        }, buttonModifier) {
            Text(
                stringResource(R.string.assegnotemporaneo_visualizza_dichiarazioni).uppercase(Locale.ROOT),
                fontWeight = FontWeight.Bold
            )
        }
        // The attachments screen gets args.idDomanda, the protocol number (empty when missing) and
        // the sheets as JSON, which is "null" when domanda is null.
        Button({
            nav().navigate(
                R.id.action_dettaglioDomandaRichiedenteFragment_to_visualizzaAllegatiFragment,
                bundleOf(
                    "idDomanda" to fragment.args.idDomanda,
                    "numeroProtocollo" to (fragment.domanda?.numeroProtocollo ?: ""),
                    "schedeMinoriJson" to Gson().toJson(fragment.domanda?.schede)
                )
            )
        }, buttonModifier) {
            Text(stringResource(R.string.fenvefen_visualizza_allegati).uppercase(Locale.ROOT), fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * One attachment of the application: the summary ("RiepilogoDomanda", exact match) or the receipt
 * (any other tag), each downloaded by its own task on every click.
 */
@Composable
private fun RichiedenteAllegatoButton(fragment: DettaglioDomandaRichiedenteFragment, allegato: ElencoAllegati) {
    // The tag must match exactly. Any other tag, including a different letter case, counts as a
    // receipt.
    val riepilogo = allegato.tag == "RiepilogoDomanda"
    Column(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.Start) {
        Button(
            {
                // A new task is built on every click, because an AsyncTask instance runs only
                // once. Two quick clicks therefore start two downloads.
                if (riepilogo) fragment.FetchRiepilogoTask().execute() else fragment.FetchRicevutaTask().execute()
            },
            Modifier.widthIn(min = 225.dp).align(Alignment.CenterHorizontally)
        ) {
            // The tag picks the label: the summary text or the receipt text.
            Text(
                stringResource(if (riepilogo) R.string.assegnotemporaneo_riepilogo else R.string.assegnotemporaneo_ricevuta)
                    .uppercase(Locale.ROOT),
                fontWeight = FontWeight.Bold
            )
        }
    }
}
