/*
 * Loads a list of renunciation reasons in a background task when the fragment is created, then
 * shows a Compose screen that reads and edits the fragment's shared state. A second task sends the
 * chosen reason and free text. Both tasks post a form to urlSgw with the service name, the method
 * name, cookies and app version, and parse the XML reply. Flags set off the main thread then pick
 * one dialog in onPostExecute: transport error, session expired, parse error carrying the server's
 * message, or the outcome. The Compose content is built by onViewCreated or by the list task,
 * whichever finishes second.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.composethemeadapter.MdcTheme
import app.fenvefen.ui.BaseRinunciaSchedaFragment
import app.fenvefen.ui.PagamentoViewModel
import app.fenvefen.ui.RinunciaDialogClickListener
import app.fenvefen.ui.RinunciaSchedaFragmentArgs
import app.base.ResponseXmlHandler
import app.click.DismissDialogListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.ComposeItemBinding
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener2
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import it.inps.mobile.app.tablet.R
import app.click.DialogClickHandler2
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException
import app.xml9.EsitoSaxHandler
import app.xml9.ListaXmlHandler

class RinunciaSchedaFragment : BaseRinunciaSchedaFragment() {

    /**
     * Tag shared by every log call in the fragment and in both inner tasks.
     */
    val logTag = "RinunciaSchedaFragment"

    /**
     * Set to the list task once execute() returns in onCreate. Both tasks hand it to the progress
     * dialog in place of themselves when it is non-null. During that first execute(), onPreExecute
     * runs before execute() returns, so loadTask is still null and the list task passes itself.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Non-null only between onCreateView and onDestroyView. ListaMotiviTask reads it to tell
     * whether a view exists to build content into.
     */
    private var binding: ComposeItemBinding? = null

    private val args: RinunciaSchedaFragmentArgs by navArgs()

    private val viewModel: PagamentoViewModel by activityViewModels()

    /**
     * Snapshot list observed by the Compose content. ListaMotiviTask fills it, and onViewCreated
     * takes a non-empty list to mean loading has already finished.
     */
    val motivi = mutableStateListOf<Lista>()

    /**
     * Both states are handed to the Compose content through the fragment reference.
     * RinunciaSubmitTask reads them: the selected entry's codice and the typed text. Lista() is
     * the value until a choice is made.
     */
    var selectedMotivo: MutableState<Lista> = mutableStateOf(Lista())
    var motivoRinuncia: MutableState<String> = mutableStateOf("")

    /**
     * These lateinit values are read in both doInBackground methods. Reading one that was never
     * assigned throws, and the generic Exception catch turns that into the error dialog.
     */
    lateinit var appVersion: String

    lateinit var cookies: String

    lateinit var nomeMetodoConfermaRinuncia: String

    lateinit var nomeMetodoListaMotivi: String

    lateinit var serviceName: String

    lateinit var urlSgw: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started once per fragment instance, not once per view, so recreating the view does not
        // reload. The reply may therefore arrive before or after the view exists.
        loadTask = ListaMotiviTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ComposeItemBinding.inflate(inflater, container)
        // The !! cannot fail here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding is what lets ListaMotiviTask.onPostExecute skip building content
        // when no view exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handles a list that arrived before this view, or a view recreated after loading. If
        // loading is still running, ListaMotiviTask calls setupComposeContent itself.
        if (motivi.isNotEmpty()) {
            setupComposeContent()
        }
    }

    private fun setupComposeContent() {
        (binding!!.composeView as ComposeView).apply {
            // Disposes the composition together with the view tree, matching the binding cleared
            // in onDestroyView.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                MdcTheme(setDefaultFontFamily = true) {
                    // Passing the fragment gives the content access to motivi, selectedMotivo and
                    // motivoRinuncia.
                    RinunciaSchedaContent(this@RinunciaSchedaFragment)
                }
            }
        }
    }

    /**
     * Sends the renunciation. The flags are written in doInBackground and read in onPostExecute,
     * where they are checked in this order: hasError, then sessionExpired, then hasParseError,
     * then the parsed outcome. A failed fallback parse sets both hasParseError and hasError, and
     * hasError wins.
     */
    inner class RinunciaSubmitTask : AsyncTask<Unit, Unit, Unit>() {
        var result = EsitoSaxHandler()
        var segnalazione = Segnalazione()
        var hasError = false
        var hasParseError = false
        var sessionExpired = false

        var response: String = ""

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                val loadTask = loadTask
                // The same tag is used to look this dialog up and remove it in onPostExecute.
                val progressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        activity,
                        loadTask ?: this,
                        getString(R.string.caricamento),
                        true
                    )
                progressDialogFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            // Gives the outcome parser a fresh handler before the request.
            result = EsitoSaxHandler()
        }

        override fun onPostExecute(result2: Unit?) {
            super.onPostExecute(result2)
            Log.d(logTag, "onPostExecute")

            val activity = activity
            if (activity != null) {

                val fm = activity.supportFragmentManager
                // we check that the fragment is there
                val fragmentTransactions = fm.beginTransaction()

                val progressDialogFragment =
                    activity.supportFragmentManager.findFragmentByTag(
                        "progressDialogFragmentForTask"
                    )

                // Removed only if it is still attached; if it is already gone, no transaction is
                // committed.
                progressDialogFragment?.let {
                    fragmentTransactions.remove(
                        progressDialogFragment
                    )
                    fragmentTransactions.commit()
                }

                if (hasError) {
                    val dialogClickListener =
                        DialogClickHandler2(12, this@RinunciaSchedaFragment)

                    val titolo = activity.getString(R.string.attenzione)
                    val msg = activity.getString(R.string.MessageDialogError)

                    val alertDialog = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(titolo)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", dialogClickListener)
                    alertDialog.create().show()
                } else {
                    // For a session error, the listener is built with mode 0, the same value the
                    // list task uses for this case.
                    if (sessionExpired) {
                        val builder = AlertDialog.Builder(
                            requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        )
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.sessione_utente_terminata)
                        builder.setPositiveButton(
                            android.R.string.ok,
                            RinunciaDialogClickListener(this@RinunciaSchedaFragment, 0)
                        )
                        builder.show()
                    } else if (hasParseError) {
                        // Uses the server's report text when the fallback parse produced one.
                        // Otherwise it falls back to the generic error string.
                        val messaggio: String? = this.segnalazione.descrizione

                        val dialogClickListener =
                            RinunciaDialogClickListener(this@RinunciaSchedaFragment, 1)

                        val titolo = activity.getString(R.string.attenzione)
                        val msg = messaggio ?: activity.getString(R.string.MessageDialogError)

                        val alertDialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(titolo)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("Ok", dialogClickListener)
                        alertDialog.create().show()
                    } else {
                        Log.i(
                            logTag,
                            "" + result.datiEsito?.descrizione
                        )

                        // Only the exact text "WS-OK" counts as success. A null datiEsito or any
                        // other text leads to the generic error dialog.
                        if (result.datiEsito?.descrizione == "WS-OK") {
                            val alertDialog = MaterialAlertDialogBuilder(requireActivity(), 0)
                            alertDialog.setTitle(R.string.attenzione)

                            val msg: String?

                            msg =
                                if (!viewModel.fieldValues["Syvera_RinunciaOK"]
                                        .isNullOrEmpty()
                                )
                                    viewModel.fieldValues["Syvera_RinunciaOK"]
                                else
                                    getString(R.string.fenvefen_rinuncia_ok)

                            alertDialog.setMessage(msg)
                            alertDialog.setPositiveButton(
                                android.R.string.ok,
                                DialogClickHandler2(13, this@RinunciaSchedaFragment)
                            )
                            alertDialog.show()
                        } else {
                            // Unlike the other error dialogs, this one does not call
                            // setCancelable(false), so it can be dismissed without pressing the
                            // button.
                            val dialogClickListener = DismissDialogListener(13)

                            val alertDialog = MaterialAlertDialogBuilder(requireActivity(), 0)
                                .setTitle(R.string.attenzione)
                                .setMessage(R.string.msg_errore_generico)
                                .setPositiveButton(android.R.string.ok, dialogClickListener)
                            alertDialog.show()
                        }
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")

            try {
                // When the task was cancelled before it started, no request is made. AsyncTask
                // then calls onCancelled instead of onPostExecute.
                if (!isCancelled) {
                    val data: MutableMap<String, String> = HashMap()

                    data["Servizio"] = serviceName
                    data["Metodo"] = nomeMetodoConfermaRinuncia
                    // "key;value" pairs separated by '|'
                    var parameters: String =
                        "idScheda;" + this@RinunciaSchedaFragment.args.idScheda
                    parameters += "|fkMotivoRinuncia;" + selectedMotivo.value.codice
                    parameters += "|motivoRinuncia;" + motivoRinuncia.value
                    data["Parametri"] = parameters

                    response = HttpRequests.postForm(
                        urlSgw, data,
                        cookies, appVersion, ""
                    )

                    if (!isCancelled) {
                        // Skips parsing if the task was cancelled while the request was running.
                        HttpRequests.parseXml(response, result)
                    }

                    // Reached only when posting and parsing raised nothing, because any exception
                    // jumps straight to the catch blocks.
                    HttpRequests.fetchEndpoint(requireContext(), "piwik_auu_rinunciascheda")
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The reply was not a valid outcome document, so it is parsed again as a report to
                // pull out a message for the dialog. If that parse fails too, hasError also
                // becomes true and the generic dialog wins.
                hasParseError = true

                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException from the request or the parse is reported as an ended user
                // session.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Catches everything else, including runtime errors such as an unassigned lateinit
                // field.
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }
    }

    /**
     * Loads the reasons into motivi. It is built like RinunciaSubmitTask, except that on success
     * it fills the list instead of checking an outcome. Its dialog listeners take different codes.
     */
    inner class ListaMotiviTask : AsyncTask<Unit, Unit, Unit>() {
        var result = ListaXmlHandler()
        var segnalazione = Segnalazione()
        var hasError = false
        var hasParseError = false
        var sessionExpired = false

        var response: String = ""

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                val loadTask = loadTask
                val progressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        activity,
                        loadTask ?: this,
                        getString(R.string.caricamento),
                        true
                    )
                progressDialogFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            // Gives the list parser a fresh handler before the request.
            result = ListaXmlHandler()
        }

        override fun onPostExecute(result2: Unit?) {
            super.onPostExecute(result2)
            Log.d(logTag, "onPostExecute")

            val activity = activity
            if (activity != null) {

                val fm = activity.supportFragmentManager
                // we check that the fragment is there
                val fragmentTransactions = fm.beginTransaction()

                val progressDialogFragment =
                    activity.supportFragmentManager.findFragmentByTag(
                        "progressDialogFragmentForTask"
                    )

                progressDialogFragment?.let {
                    fragmentTransactions.remove(
                        progressDialogFragment
                    )
                    fragmentTransactions.commit()
                }

                // A failed fallback parse also lands here, because hasError is checked before
                // hasParseError.
                if (hasError) {
                    val dialogClickListener =
                        ActionClickListener(
                            activity,
                            14,
                            this@RinunciaSchedaFragment
                        )

                    val titolo = activity.getString(R.string.attenzione)
                    val msg = activity.getString(R.string.MessageDialogError)

                    val alertDialog = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(titolo)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", dialogClickListener)
                    alertDialog.create().show()
                } else {
                    if (sessionExpired) {
                        val builder = AlertDialog.Builder(
                            requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        )
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.sessione_utente_terminata)
                        builder.setPositiveButton(
                            android.R.string.ok,
                            RinunciaDialogClickListener(
                                this@RinunciaSchedaFragment,
                                0
                            )
                        )
                        builder.show()
                    } else if (hasParseError) {
                        // The report text comes from the fallback parse in doInBackground and may
                        // be null.
                        val messaggio: String? = this.segnalazione.descrizione

                        val dialogClickListener =
                            DialogClickListener2(
                                activity,
                                9,
                                this@RinunciaSchedaFragment
                            )

                        val titolo = activity.getString(R.string.attenzione)
                        val msg = messaggio ?: activity.getString(R.string.MessageDialogError)

                        val alertDialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(titolo)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("Ok", dialogClickListener)
                        alertDialog.create().show()
                    } else {
                        // Rebuilds the list from scratch with a placeholder first. Example: three
                        // parsed entries give four items, with "-1"/"Seleziona" at index 0.
                        // selectedMotivo stays Lista() until the user picks an entry.
                        motivi.clear()
                        val firstMotivo = Lista(
                            "-1",
                            "Seleziona"
                        )
                        motivi.add(0, firstMotivo)
                        motivi.addAll(result.liste)

                        // Without a view, onViewCreated builds the content later from this list.
                        if (binding == null) return
                        setupComposeContent()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * Sends only the service and method names; this request has no Parametri field.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")

            try {
                if (!isCancelled) {
                    val data: MutableMap<String, String> = HashMap()

                    data["Servizio"] = serviceName
                    data["Metodo"] = nomeMetodoListaMotivi

                    response = HttpRequests.postForm(
                        urlSgw, data,
                        cookies, appVersion, ""
                    )

                    // Skips parsing if the task was cancelled during the request. In that case
                    // result keeps no entries and AsyncTask runs onCancelled.
                    if (!isCancelled)
                        HttpRequests.parseXml(response, result)
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The fallback works as in the submit task: it reparses the same response as a
                // report so the dialog can show the server's text.
                hasParseError = true

                try {
                    val handler = ResponseXmlHandler()

                    HttpRequests.parseXml(response, handler)

                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // Mapped to the session-ended dialog, which is checked after hasError.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }
    }
}
