/*
 * Shows the attachments of one request, identified by a navigation argument. It fetches them from
 * a remote service and renders each one as a Compose row with a download button. Three AsyncTask
 * inner classes follow the same pattern. onPreExecute shows a progress dialog with a tag,
 * doInBackground posts a Servizio/Metodo/Parametri form to urlSgw and parses the XML reply, and
 * onPostExecute removes that dialog and chooses an outcome from flags set during the background
 * work. The list load starts in onCreate, so the lateinit connection fields must be set before
 * then. Its result lands in allegatiList, which is drawn when the load finishes or when the view
 * is created, whichever happens later.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.app.Dialog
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.navArgs
import app.fenvefen.ui.AssegnoBaseFragment
import app.fenvefen.ui.VisualizzaAllegatiArgs
import app.fenvefen.ui.VisualizzaAllegatiDialogListener
import app.fenvefen.ui.VisualizzaAllegatiErrorListener
import app.fenvefen.ui.saveDocumentToFile
import app.ui.binding.ComposeItemBinding
import app.dialog.DialogClickHandler
import app.dialog.DialogClickListener
import app.dialog.DialogClickListener3
import app.dialog.ActionClickListener
import app.click.DismissDialogListener
import app.click.DialogClickHandler as FragmentClickListener
import app.dialog2.DialogClickListener as DialogButtonListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.base.ResponseXmlHandler
import app.xml9.AllegatiSaxHandler
import app.xml9.RiepilogoXmlHandler
import app.xml9.EsitoSaxHandler
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.servizi.fenvefen.model.DocumentoSelezionato
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import java.io.IOException
import java.util.Locale
import it.inps.mobile.app.tablet.R
import androidx.compose.ui.platform.ComposeView
import org.xml.sax.SAXException

/**
 * Hosts the attachment list and the tasks that load, upload and download attachments; all UI
 * updates from the tasks go through the host activity's fragment manager and dialogs.
 */
class VisualizzaAllegatiFragment : AssegnoBaseFragment() {

    private val tag = "VisualizzaAllegatiFragment"
    val logTag get() = tag

    /**
     * Supplies idDomanda, which the list request sends as its only parameter.
     */
    private val args by navArgs<VisualizzaAllegatiArgs>()
    /**
     * Non-null only between onCreateView and onDestroyView; the tasks and setupComposeContent rely
     * on it to know whether a view exists to draw into.
     */
    private var binding: ComposeItemBinding? = null
    /**
     * Holds the list task started in onCreate; the other tasks pass it, when non-null, to the
     * progress dialog factory.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Stays null until the list task succeeds, so onViewCreated can tell whether there is already
     * data to render.
     */
    private var allegatiList: SnapshotStateList<ElencoAllegati>? = null
    /**
     * The lateinit fields below are read in every doInBackground; if one is unassigned when a task
     * runs, Kotlin throws UninitializedPropertyAccessException, the catch-all handler catches it
     * and the generic error dialog is shown.
     */
    lateinit var urlSgw: String
    lateinit var cookies: String
    lateinit var appVersion: String
    lateinit var serviceName: String
    lateinit var nomeMetodo: String
    lateinit var nomeMetodoInserisciAllegato: String
    lateinit var nomeMetodoGetAllegato: String
    var dettaglioScheda: DettaglioDomanda.DettaglioScheda? = null

    /**
     * Loads the attachment list for args.idDomanda and, on success, stores it and renders it if a
     * view exists.
     */
    inner class LoadAllegatiTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * The three flags are set in doInBackground and read in onPostExecute to choose exactly
         * one dialog or the success path.
         */
        private var haException = false
        private var haSAXException = false
        private var haSessioneUtenteTerminataException = false
        /**
         * Kept as a field so the SAXException handler can parse the same body again with a
         * different handler.
         */
        private var response: String = ""
        private var parser: AllegatiSaxHandler = AllegatiSaxHandler()
        private var segnalazione = Segnalazione()

        /**
         * Runs on the main thread before the background work; the dialog's tag is the one
         * onPostExecute looks up to remove it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            val activity = activity

            // With no attached activity there is nowhere to show the dialog, so the request
            // proceeds without one.
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    activity, loadTask ?: this, getString(R.string.caricamento), true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // A fresh handler per run, so no parsed data carries over between runs.
            parser = AllegatiSaxHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")

            try {
                // A task cancelled before starting skips the request entirely; AsyncTask then
                // calls onCancelled instead of onPostExecute.
                if (this.isCancelled) {
                    return
                }

                // Parametri uses name;value pairs, so for idDomanda 42 the string sent is
                // "idDomanda;42".
                val requestParameters =
                    hashMapOf("Servizio" to serviceName,
                        "Metodo" to nomeMetodo,
                        "Parametri" to "idDomanda;" + args.idDomanda
                    )

                // Blocking network call on the background thread; its body is parsed below, or
                // parsed again on SAX failure.
                response = HttpRequests.postForm(
                    urlSgw,
                    requestParameters,
                    cookies,
                    appVersion,
                    ""
                )

                // After cancellation the body is not parsed and onPostExecute will not run, so the
                // result is discarded.
                if (!this.isCancelled) {
                    HttpRequests.parseXml(response, parser)
                }

            } catch (e: IOException) {
                response = ""
                haException = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                haSAXException = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    // If even the generic parse fails, haException is also set, and because
                    // onPostExecute tests haException first, the generic error dialog wins over
                    // the SAX one.
                    haException = true
                    Log.e(tag, "Exception1", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                // This exception selects the session-ended dialog rather than a generic error.
                haSessioneUtenteTerminataException = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Catch-all for anything else, including unassigned lateinit fields; the body is
                // cleared and the generic error path is chosen.
                response = ""
                haException = true
                Log.e(tag, "Exception", e)
            }

        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")

            // If the fragment was detached while the request ran, nothing is removed or shown and
            // allegatiList stays unchanged.
            val activity = activity

            if (activity != null) {
                // Removes the progress dialog by the tag used in onPreExecute; if it was never
                // shown, nothing is committed.
                val transaction = activity.supportFragmentManager.beginTransaction()
                val fragment =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragment != null) {
                    transaction.remove(fragment)
                    transaction.commit()
                }

                // Outcomes are checked in a fixed order: generic error, then ended session, then
                // SAX report, and only then success.
                if (haException) {
                    val listener = VisualizzaAllegatiErrorListener(
                        activity, this@VisualizzaAllegatiFragment, 1
                    )
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                        .show()
                } else if (haSessioneUtenteTerminataException) {
                    // Unlike the other branches, this uses requireActivity(), which at this point
                    // returns the same non-null activity checked above.
                    val builder = AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(
                        android.R.string.ok,
                        VisualizzaAllegatiDialogListener(this@VisualizzaAllegatiFragment, 1)
                    )
                    builder.show()
                } else if (haSAXException) {
                    // descrizione may be null when the server report had none; the generic error
                    // text is used instead.
                    val msg = segnalazione.descrizione
                    val listener = DialogClickListener3(
                        activity, 10, this@VisualizzaAllegatiFragment
                    )
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(msg ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                        .show()
                } else {
                    // A null list from the parser becomes an empty list, and converting it to a
                    // snapshot state list makes it a Compose-observable list.
                    allegatiList = (parser.allegati ?: emptyList()).toMutableStateList()

                    // If the view is not created yet, onViewCreated renders the list later because
                    // allegatiList is now non-null.
                    if (binding != null) {
                        setupComposeContent()
                    }
                }
            }

        }
    }

    /**
     * The load starts once per fragment instance, before any view exists; the result may arrive
     * before or after onCreateView, and both orders are handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadTask = LoadAllegatiTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding = ComposeItemBinding.inflate(inflater, container)
        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so a task that finishes after the view is gone does not try to render into it.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Covers the case where the load finished before the view existed.
        if (allegatiList != null) {
            setupComposeContent()
        }
    }

    /**
     * Requires binding to be non-null; both callers check that, or call it only after
     * onViewCreated.
     */
    fun setupComposeContent() {
        (binding!!.composeView as ComposeView).apply {
            // Ties the composition to the view tree lifecycle, so it is disposed with the view and
            // rebuilt by the next setContent.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MdcTheme(setDefaultFontFamily = true) {
                    Column(Modifier.verticalScroll(rememberScrollState())) {
                        // Reads allegatiList at composition time, one row per attachment in list
                        // order; a null list renders an empty column.
                        allegatiList?.forEach { allegato ->
                            RigaAllegato(
                                titolo = allegato.nomeFile,
                                azioneTitolo = {
                                    IconButton(onClick = {
                                        DownloadAllegatoTask(allegato.idAllegato.orEmpty()).execute()
                                    }) {
                                        Icon(Icons.Default.Download, contentDescription = null)
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }

    }

    //region Composable

    // Row with an optional title and subtitle, each followed by an optional trailing action, and a divider
    @Composable
    fun RigaAllegato(
        titolo: String? = null,
        sottotitolo: String? = null,
        azioneTitolo: (@Composable () -> Unit)? = null,
        azioneSottotitolo: (@Composable () -> Unit)? = null,
    ) {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // A null title omits the whole first row, including its action.
            if (titolo != null) {
                Row {
                    Text(titolo, color = Color.Black)
                    // The weighted Spacer takes the remaining width, so the action sits at the
                    // row's end edge.
                    Spacer(Modifier.weight(1f))
                    azioneTitolo?.invoke()
                }
            }

            if (sottotitolo != null) {
                Row {
                    Text(sottotitolo)
                    Spacer(Modifier.weight(1f))
                    azioneSottotitolo?.invoke()
                }
            }

            // Drawn even when both rows are omitted, so every item ends with a divider.
            Divider(Modifier.padding(top = 8.dp), color = Color.LightGray, thickness = 1.dp)
        }
    }

    //endregion

    inner class SaveAllegatoTask(private val documentoFmt: DocumentoSelezionato, val dettaglio: DettaglioDomanda.DettaglioScheda) : AsyncTask<Unit, Unit, Unit>() {
        /**
         * SaveAllegatoTask uploads documentoFmt for the scheda in dettaglio and reports the result
         * from the parsed esito; these flags select its outcome dialog as in the list task.
         */
        private var haException = false
        private var haSAXException = false
        private var haSessioneUtenteTerminataException = false
        private var response: String = ""
        private var parser: EsitoSaxHandler = EsitoSaxHandler()
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    activity, loadTask ?: this, getString(R.string.caricamento), true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            parser =
                EsitoSaxHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")

            try {
                if (this.isCancelled) {
                    return
                }

                // Fields are name;value pairs joined by '|', with a trailing '|'; for example,
                // tipoGenitore 1, scheda 7, contentType image/png, name a.png and stream S give
                // "tipoSoggetto;1|idScheda;7|contentType;image/png|nomeFile;a.png|stream;S|".
                val requestParameters =
                    hashMapOf("Servizio" to serviceName,
                        "Metodo" to nomeMetodoInserisciAllegato,
                        "Parametri" to "tipoSoggetto;"+dettaglio.fkTipoGenitore+"|idScheda;"+dettaglio.idScheda+"|contentType;"+documentoFmt.contentType+"|nomeFile;"+documentoFmt.fileName+"|stream;"+documentoFmt.stream+"|"
                    )

                response = HttpRequests.postForm(
                    urlSgw,
                    requestParameters,
                    cookies,
                    appVersion,
                    ""
                )

                if (!this.isCancelled) {
                    HttpRequests.parseXml(response, parser)
                }

            } catch (e: IOException) {
                response = ""
                haException = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // As in the list task, a failed parse of this reply is retried as a generic report
                // to get a message, and a second failure falls back to haException.
                haSAXException = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    haException = true
                    Log.e(tag, "Exception1", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                haSessioneUtenteTerminataException = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                haException = true
                Log.e(tag, "Exception", e)
            }

        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")

            val activity = activity

            if (activity != null) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                val fragment =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragment != null) {
                    transaction.remove(fragment)
                    transaction.commit()
                }

                // Same precedence as the list task: generic error, ended session, SAX report, then
                // the parsed esito.
                if (haException) {
                    val listener = ActionClickListener(
                        activity, 15, this@VisualizzaAllegatiFragment
                    )
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                        .show()
                } else if (haSessioneUtenteTerminataException) {
                    val builder =
                        AlertDialog.Builder(
                            requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        )
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(
                        android.R.string.ok, DialogClickHandler(14, this@VisualizzaAllegatiFragment)
                    )
                    builder.show()
                } else if (haSAXException) {
                    val msg = segnalazione.descrizione
                    val listener = VisualizzaAllegatiDialogListener(this@VisualizzaAllegatiFragment, 2)
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(msg ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                        .show()
                } else {
                    val esito = parser.datiEsito

                    // Lowercased with Locale.ROOT, so the comparison ignores case regardless of
                    // device locale; a missing esito gives null.
                    val esitoStr = esito?.esito?.lowercase(Locale.ROOT)

                    // Only this exact value counts as success; any other value, or null, takes the
                    // error branch, and both messages include the file name.
                    if (esitoStr == "ws-ok") {
                        val builder = MaterialAlertDialogBuilder(requireActivity())
                        builder.setTitle(R.string.info)
                        val f = documentoFmt.fileName
                        val message: String = getString(R.string.fenvefen_salvataggio_allegati_ok, f)

                        builder.setMessage(message)
                        builder.setPositiveButton(
                            android.R.string.ok, DismissDialogListener(15)
                        )

                        builder.show()
                    } else {
                        val builder = MaterialAlertDialogBuilder(requireActivity())
                        builder.setTitle(R.string.attenzione)

                        val f = documentoFmt.fileName
                        val message: String =
                            getString(R.string.fenvefen_errore_salvataggio_allegati, f)

                        builder.setMessage(message)
                        builder.setPositiveButton(
                            android.R.string.ok, DialogClickListener(15)
                        )
                        builder.show()
                    }
                }
            }

        }
    }

    /**
     * Fetches a single attachment by id and saves its content to a file; on failure it shows the
     * matching dialog.
     */
    inner class DownloadAllegatoTask(val idAllegato: String) : AsyncTask<Unit, Unit, Unit>() {

        private var haException = false
        private var haSAXException = false
        private var haSessioneUtenteTerminataException = false
        private var response: String = ""
        private var parser: RiepilogoXmlHandler =
            RiepilogoXmlHandler()
        private var segnalazione = Segnalazione()
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    activity, loadTask ?: this, getString(R.string.caricamento), true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Reset per run like the other tasks, so a previous riepilogo cannot be reused.
            parser = RiepilogoXmlHandler()

        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")

            try {
                if (this.isCancelled) {
                    return
                }

                // For idAllegato "5" the parameter string is "idAllegato;5"; an empty id is sent
                // as "idAllegato;".
                val requestParameters =
                    hashMapOf("Servizio" to serviceName,
                        "Metodo" to nomeMetodoGetAllegato,
                        "Parametri" to "idAllegato;"+idAllegato
                    )

                response = HttpRequests.postForm(
                    urlSgw,
                    requestParameters,
                    cookies,
                    appVersion,
                    ""
                )

                if (!this.isCancelled) {
                    HttpRequests.parseXml(response, parser)
                }

                // Reached only when the request and any parse threw nothing, including runs where
                // cancellation skipped the parse; failed downloads are not tracked.
                HttpRequests.trackEvent(activity, "piwik_auu_inserisciallegatogenericosuscheda")
            } catch (e: IOException) {
                response = ""
                haException = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                haSAXException = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    haException = true
                    Log.e(tag, "Exception1", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                haSessioneUtenteTerminataException = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                haException = true
                Log.e(tag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")

            val activity = activity

            if (activity != null) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                val fragment = activity.supportFragmentManager.findFragmentByTag(
                    "progressDialogFragmentForTask"
                )
                if (fragment != null) {
                    transaction.remove(fragment)
                    transaction.commit()
                }

                // Same precedence as the other tasks; only the listener classes and codes differ.
                if (haException) {
                    val listener = VisualizzaAllegatiErrorListener(
                        activity, this@VisualizzaAllegatiFragment, 0
                    )
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                        .show()
                } else if (haSessioneUtenteTerminataException) {
                    val builder = AlertDialog.Builder(
                        requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(
                        android.R.string.ok, VisualizzaAllegatiDialogListener(this@VisualizzaAllegatiFragment, 0)
                    )
                    builder.show()
                } else if (haSAXException) {
                    val msg = segnalazione.descrizione
                    val listener = DialogButtonListener(13, this@VisualizzaAllegatiFragment)
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(msg ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                        .show()
                } else {
                    // Null when the reply parsed without producing a document; that case shows the
                    // generic error dialog below.
                    val riepilogo = parser.currentRiepilogo

                    riepilogo?.let {

                        // Matches contentType exactly and case-sensitively: "File/Pdf" gives .pdf,
                        // "image/png" gives .png, and anything else, null included, gives .jpg.
                        val extension = when(it.contentType){
                            "File/Pdf"->".pdf"
                            "image/png"->".png"

                            else -> ".jpg"
                        }
                        // Writes the stream using the extension chosen above; a missing nomeFile
                        // falls back to "riepilogo".
                        requireActivity().saveDocumentToFile(it.stream, "AssegnoTemporaneo", extension, it.nomeFile ?: "riepilogo")
                    } ?: run {
                        val dialogOnClickListener = FragmentClickListener(16, this@VisualizzaAllegatiFragment)
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setTitle(getString(R.string.attenzione))

                        builder.setMessage(getString(R.string.msg_errore_generico))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", dialogOnClickListener)
                        val alertDialog: Dialog = builder.create()
                        // Non-cancelable both in the builder and on the dialog itself, so only the
                        // OK button closes it.
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                    }

                }
            }

        }

    }
}
