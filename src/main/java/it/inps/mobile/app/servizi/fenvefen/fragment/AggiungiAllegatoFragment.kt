/*
 * Lets the user attach files to a record identified by the navigation arguments, first loading the
 * list of required documents and then uploading each chosen file. On creation a CaricaAllegatiTask
 * posts a form request and parses the XML reply into documentiAllegati; once both that list and
 * the view binding exist, setupContent draws one AllegatoItem row per document. Each row opens a
 * document picker, checks the file size, Base64-encodes the content and adds it to
 * selectedDocuments. The upload button starts one SalvaAllegatoTask per selected file, and each
 * task shows a progress dialog, posts the file and reports the outcome in its own dialog.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.navArgs
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.DatiEsitoRisposta
import it.inps.mobile.app.servizi.fenvefen.model.DocumentoDaAllegare
import it.inps.mobile.app.servizi.fenvefen.model.DocumentoSelezionato
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException
import app.ui.binding.ComposeItemBinding
import app.network.ProgressDialogFragment
import app.network.HttpRequests
import app.network.ResponseException
import app.fenvefen.ui.BaseAggiungiAllegatoFragment
import app.fenvefen.ui.AggiungiAllegatoFragmentArgs
import app.fenvefen.ui.AggiungiAllegatoClickListener
import app.xml9.EsitoSaxHandler
import app.xml9.DocumentiSaxHandler
import app.base.ResponseXmlHandler
import app.dialog.DialogClickListener2
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener
import app.click.DialogClickHandler2
import app.click.DismissClickListener
import app.login.spid.DispatchDialogClickListener

class AggiungiAllegatoFragment : BaseAggiungiAllegatoFragment() {

    /**
     * Null until the load task succeeds; the empty list stands for a successful load that returned
     * no documents, so null means "not loaded yet" and gates setupContent in onViewCreated.
     */
    private var documentiAllegati: SnapshotStateList<DocumentoDaAllegare>? = null

    /**
     * Holds the load task started in onCreate; it is still null while that task runs its own
     * onPreExecute, because execute() calls onPreExecute before returning the value assigned here.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * These values are read inside the tasks' doInBackground; reading one before it is assigned
     * throws UninitializedPropertyAccessException, which the generic catch in each task turns into
     * hasError.
     */
    lateinit var serviceName: String
    lateinit var cookies: String
    lateinit var urlSgw: String
    lateinit var appVersion: String
    val TAG = "AggiungiAllegatoFragment"
    lateinit var nomeMetodo: String
    lateinit var nomeMetodoInserisciAllegato: String

    /**
     * Supplies tipoSoggetto and idScheda, which both tasks put into the Parametri string of every
     * request.
     */
    private val args: AggiungiAllegatoFragmentArgs by navArgs()

    private val titleState = mutableStateOf("")

    /**
     * Shared by every AllegatoItem row and the upload button: rows add and remove entries, and the
     * button's enabled state and click handler read the list, so changes recompose the button.
     */
    val selectedDocuments = mutableStateListOf<DocumentoSelezionato>()

    /** The documents to attach, as the attachment contents read them. */
    val arrayListaDocumentiDaAllegare: List<DocumentoDaAllegare> get() = documentiAllegati.orEmpty()

    /** The documents chosen so far, as the attachment contents read them. */
    val arrayListaAllegati: List<DocumentoSelezionato> get() = selectedDocuments

    /**
     * Set in onCreateView and cleared in onDestroyView; the load task checks it for null before
     * drawing content, because the load may finish while no view exists.
     */
    private var binding: ComposeItemBinding? = null

    /**
     * Draws one required document with its own picker state; the remembered values live per row,
     * so choosing a file in one row leaves the others untouched.
     */
    @Composable
    fun AllegatoItem(documento: DocumentoDaAllegare) {
        // The picked URI doubles as the row's mode flag: null means the round button opens the
        // picker, non-null means it removes the current choice.
        val selectedImageUri = remember {
            mutableStateOf<Uri?>(null)
        }

        // Starts as an empty DocumentoSelezionato, whose empty fileName makes the row show the
        // default label and the Add icon.
        val documentoSelezionato = remember {
            mutableStateOf(DocumentoSelezionato())
        }

        // The result callback runs with a null URI when the user closes the picker without
        // choosing; in that case only selectedImageUri is reset and nothing is added.
        val launcher =
            rememberLauncherForActivityResult(
                contract = ActivityResultContracts.OpenDocument(),
                onResult = { uri ->
                    selectedImageUri.value = uri
                    uri?.let { selectedImageUri ->
                        val documentFile = DocumentFile.fromSingleUri(requireActivity(), selectedImageUri)!!
                        // Size in whole kilobytes by integer division, so the fraction is dropped;
                        // for example a 2,500,000-byte file gives 2441.
                        val docSize = documentFile.length() / 1024
                        Log.i(TAG, "selectedDocSize: $docSize")
                        // Falls back to 2048 KB when the document entry gives no maxFileSize; a
                        // 2441 KB file against that default is rejected.
                        val MaxDocSizeAllowed = documento.maxFileSize?.toInt() ?: 2048
                        Log.i(TAG, "MaxDocSizeAllowed: $MaxDocSizeAllowed")

                        // The check is strict, so a file whose size equals the limit exactly is
                        // rejected and triggers the toast below.
                        if (docSize < MaxDocSizeAllowed) {
                            val fileSelezionato =
                                requireActivity().contentResolver.openInputStream(selectedImageUri)
                            // The stream is closed after reading; NO_WRAP keeps the Base64 text
                            // free of line breaks so it sits inside the single Parametri value
                            // sent by SalvaAllegatoTask.
                            fileSelezionato.use { stream ->
                                val b64Doc =
                                    Base64.encodeToString(stream?.readBytes(), Base64.NO_WRAP)

                                // Missing file name, tag or MIME type become empty strings, so the
                                // later request string always has a value after each key.
                                val documentoSelezionatoTmp = DocumentoSelezionato(
                                    fileName = documentFile.name ?: "",
                                    docTag = documento.tagDocumento ?: "",
                                    contentType = documentFile.type ?: "",
                                    stream = b64Doc,
                                )

                                // Adding to the shared list enables the upload button; setting the
                                // row state switches the label to the file name and the icon to
                                // Delete.
                                selectedDocuments.add(documentoSelezionatoTmp)
                                documentoSelezionato.value = documentoSelezionatoTmp
                            }
                        } else {
                            Toast.makeText(
                                requireActivity(),
                                getString(R.string.mes_peso_superato),
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
                },
            )

        Column(
            Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row {
                // Chooses the label from fileName: empty shows the default upload string,
                // otherwise the chosen file's name.
                Text(
                    text = if (documentoSelezionato.value.fileName.isEmpty()) stringResource(
                        id = R.string.assegnotemporaneo_carica_allegato,
                    ) else documentoSelezionato.value.fileName,
                    color = Color.Black,
                )
                Spacer(Modifier.weight(1f))
                Surface(
                    modifier = Modifier
                        .size(50.dp)
                        .padding(8.dp)
                        .clip(RoundedCornerShape(100))
                        .clickable {
                            // A tap either opens the picker or, when a URI is already held, undoes
                            // the choice by removing the first entry in selectedDocuments equal to
                            // this row's document and resetting both remembered values.
                            if (selectedImageUri.value == null) {
                                // Restricts the picker to PNG, JPEG and PDF MIME types; the
                                // accepted types in the system picker follow these strings.
                                launcher.launch(arrayOf("image/png", "image/jpg", "image/jpeg", "application/pdf"))
                            } else {
                                // Rimuove il documento scelto e ripristina lo stato iniziale
                                selectedDocuments.remove(documentoSelezionato.value)
                                documentoSelezionato.value = DocumentoSelezionato()
                                selectedImageUri.value = null
                            }
                        },
                    color = colorResource(id = R.color.colorAccent),
                ) {
                    // Follows the same empty-fileName test as the label, so label and icon always
                    // switch together.
                    Icon(
                        imageVector = if (documentoSelezionato.value.fileName.isEmpty()) Icons.Filled.Add else Icons.Filled.Delete,
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp)
                            .padding(8.dp),
                        tint = Color.Gray,
                    )
                }
            }
            Divider(
                modifier = Modifier.padding(top = 8.dp),
                color = Color.Gray,
                thickness = 1.dp,
            )
        }
    }

    /**
     * Lays out up to two text rows, each with an optional composable slot pushed to the right; a
     * row is drawn only when its text is non-null, and the divider is drawn in every case.
     */
    @Composable
    private fun RigaAllegato(
        modalita: String? = null,
        tipoSoggetto: String? = null,
        methodSalvaAllegati: (@Composable () -> Unit)? = null,
        methodInserisciAllegati: (@Composable () -> Unit)? = null,
    ) {
        Column(
            Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            modalita?.let {
                Row {
                    Text(text = it, color = Color.Black)
                    Spacer(Modifier.weight(1f))
                    methodSalvaAllegati?.invoke()
                }
            }
            tipoSoggetto?.let {
                Row {
                    Text(text = it)
                    Spacer(Modifier.weight(1f))
                    methodInserisciAllegati?.invoke()
                }
            }
            Divider(
                modifier = Modifier.padding(top = 8.dp),
                color = Color.Gray,
                thickness = 1.dp,
            )
        }
    }

    /**
     * Requires a non-null binding, which both callers check first; calling it again replaces the
     * previous content, so the load task and onViewCreated may each call it without duplicating
     * the screen.
     */
    private fun setupContent() {
        // Imposta il contenuto Compose della schermata con il tema dell'app
        (binding!!.composeView as ComposeView).apply {
            // Ties the composition's disposal to the lifecycle of the view tree, so the Compose
            // content is released when the fragment's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MdcTheme(setDefaultFontFamily = true) {
                    Column(
                        modifier = Modifier
                            .padding(top = 16.dp, end = 16.dp, start = 16.dp)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        // Reads the field at composition time, so content drawn after a successful
                        // load lists every returned document in server order.
                        documentiAllegati?.forEach { documento ->
                            AllegatoItem(documento)
                        }
                        Row(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally),
                        ) {
                            val context = LocalContext.current
                            // Iterates over a copy of the list, so rows added or removed while
                            // tasks are being created do not affect the loop; each file gets its
                            // own task and its own result dialog, and the button is disabled while
                            // nothing is selected.
                            TextButton(
                                onClick = {
                                    selectedDocuments.toList().forEach { documento ->
                                        SalvaAllegatoTask(documento = documento).execute()
                                    }
                                },
                                content = { Text(context.getString(R.string.fenvefen_carica_allegati)) },
                                modifier = Modifier
                                    .fillMaxWidth(),
                                enabled = selectedDocuments.isNotEmpty(),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the documents the record needs: onPreExecute shows the progress dialog, doInBackground
     * posts the request and parses it, and onPostExecute removes the dialog and either shows an
     * error or fills documentiAllegati and redraws.
     */
    inner class CaricaAllegatiTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Outcome flags written on the background thread and read in onPostExecute; at most one
         * catch branch runs, but the SAX branch can set hasParseError and hasError together.
         */
        private var response: String = ""
        private var hasError = false
        private var sessioneTerminata = false
        private var hasParseError = false
        var parser: DocumentiSaxHandler = DocumentiSaxHandler()
        var serviceMessage: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                // A task cancelled before it starts skips the request, leaves every flag false,
                // and onPostExecute is then not called by AsyncTask.
                if (isCancelled) {
                    return
                }
                val parameters: MutableMap<String, String> = HashMap()
                parameters["Servizio"] = serviceName
                parameters["Metodo"] = nomeMetodo

                // Builds the "key;value|key;value" string, for example tipoSoggetto "A" and
                // idScheda "12" give "tipoSoggetto;A|idScheda;12".
                parameters["Parametri"] = "tipoSoggetto;" + args.tipoSoggetto + "|" +
                    "idScheda;" + args.idScheda

                // The session cookies and app version go with the form; the response text is kept
                // so the SAX catch can reparse it as a service message.
                response = HttpRequests.postForm(
                    urlSgw,
                    parameters,
                    cookies,
                    appVersion,
                    "",
                )
                // If cancellation arrives during the request, the reply is left unparsed and
                // parser.documenti stays at its initial value.
                if (!isCancelled) {
                    HttpRequests.parseXml(response, parser)
                }
            } catch (e: IOException) {
                hasError = true
                response = ""
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // The reply did not fit the documents handler, so it is reparsed as a generic
                // service report whose descrizione becomes the dialog text; if that second parse
                // also fails, hasError is set and wins in onPostExecute.
                hasParseError = true
                try {
                    val messageHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, messageHandler)
                    serviceMessage = messageHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException is treated as the end of the user session and leads to the
                // session-expired dialog.
                sessioneTerminata = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                hasError = true
                response = ""
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")

            // Without an attached activity no dialog can be shown, so the result is dropped
            // silently, including a successful document list.
            val activity: FragmentActivity = this@AggiungiAllegatoFragment.activity ?: return

            val fm = activity.supportFragmentManager
            val ft = fm.beginTransaction()
            // Finds the progress dialog by the tag used in onPreExecute; when several tasks ran,
            // each removes whichever dialog currently has that tag.
            val previousProgressDialog = fm.findFragmentByTag("progressDialogFragmentForTask")

            if (previousProgressDialog != null) {
                ft.remove(previousProgressDialog)
                ft.commit()
            }

            // Flags are checked in a fixed priority: hasError, then sessioneTerminata, then
            // hasParseError, and only with none set is the reply used.
            if (hasError) {
                val clickListener = DialogClickListener2(
                    activity,
                    4,
                    this@AggiungiAllegatoFragment,
                )
                MaterialAlertDialogBuilder(activity).apply {
                    setTitle(activity.getString(R.string.attenzione))
                    setMessage(activity.getString(R.string.MessageDialogError))
                    setCancelable(false)
                    setPositiveButton("Ok", clickListener)
                }.create().show()
            } else if (sessioneTerminata) {
                AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setPositiveButton(
                        android.R.string.ok,
                        AggiungiAllegatoClickListener(
                            this@AggiungiAllegatoFragment,
                            0,
                        ),
                    ).show()
            } else if (hasParseError) {
                val descrizione = serviceMessage.descrizione
                val clickListener = ActionClickListener(
                    activity,
                    9,
                    this@AggiungiAllegatoFragment,
                )
                // Uses the server's description when the report has one, otherwise the generic
                // error text.
                val message: String = descrizione ?: activity.getString(R.string.MessageDialogError)
                MaterialAlertDialogBuilder(activity).apply {
                    setTitle(activity.getString(R.string.attenzione))
                    setMessage(message)
                    setCancelable(false)
                    setPositiveButton("Ok", clickListener)
                }.create().show()
            } else {
                // A null list from the parser becomes an empty state list, so the screen still
                // draws with only the upload button.
                documentiAllegati = (parser.documenti ?: emptyList()).toMutableStateList()
                // When the load finishes before the view exists, drawing is left to onViewCreated,
                // which sees the non-null documentiAllegati and calls setupContent.
                if (this@AggiungiAllegatoFragment.binding != null) {
                    this@AggiungiAllegatoFragment.setupContent()
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = this@AggiungiAllegatoFragment.activity
            activity?.apply {
                // Here loadTask is still null during the first run, so the dialog receives this
                // task.
                val progressDialogFragmentForTask = ProgressDialogFragment.Factory.newInstance(
                    activity,
                    loadTask ?: this@CaricaAllegatiTask,
                    this@AggiungiAllegatoFragment.getString(R.string.caricamento),
                    true,
                )
                progressDialogFragmentForTask.show(
                    supportFragmentManager,
                    "progressDialogFragmentForTask",
                )
            }
            // Replaces the handler before doInBackground, so each run parses into a fresh handler.
            parser = DocumentiSaxHandler()
        }
    }

    /**
     * Uploads one chosen file: same progress and error flow as the load task, but it ends with a
     * success or failure dialog naming the file instead of redrawing.
     */
    inner class SalvaAllegatoTask(private val documento: DocumentoSelezionato) : AsyncTask<Unit, Unit, Unit>() {

        private var response: String = ""
        private var hasError = false
        private var sessioneTerminata = false
        private var hasParseError = false
        var parser: EsitoSaxHandler = EsitoSaxHandler()
        var serviceMessage: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                if (isCancelled) {
                    return
                }
                val parameters: MutableMap<String, String> = HashMap()
                parameters["Servizio"] = serviceName
                parameters["Metodo"] = nomeMetodoInserisciAllegato
                // Appends the document's tag, MIME type, name and Base64 content to the record
                // keys, with a trailing "|" after the stream value, for example
                // "…|nomeFile;a.pdf|stream;QUJD|".
                parameters["Parametri"] = "tipoSoggetto;" + args.tipoSoggetto + "|" +
                    "idScheda;" + args.idScheda + "|" +
                    "tag;" + documento.docTag + "|" +
                    "contentType;" + documento.contentType + "|" +
                    "nomeFile;" + documento.fileName + "|" +
                    "stream;" + documento.stream + "|"

                response = HttpRequests.postForm(
                    urlSgw,
                    parameters,
                    cookies,
                    appVersion,
                    "",
                )
                if (!isCancelled) {
                    HttpRequests.parseXml(response, parser)
                }
                // Runs after the reply is handled, even when cancellation skipped parsing; if
                // postForm or parseXml throws, this call is skipped.
                HttpRequests.fetchEndpoint(
                    activity,
                    "piwik_auu_inserisciallegatorichiestosuscheda",
                )
            } catch (e: IOException) {
                hasError = true
                response = ""
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasParseError = true
                try {
                    val messageHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, messageHandler)
                    serviceMessage = messageHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                sessioneTerminata = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                hasError = true
                response = ""
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")

            val activity: FragmentActivity = this@AggiungiAllegatoFragment.activity ?: return

            val fm = activity.supportFragmentManager
            val ft = fm.beginTransaction()
            val previousProgressDialog = fm.findFragmentByTag("progressDialogFragmentForTask")

            if (previousProgressDialog != null) {
                ft.remove(previousProgressDialog)
                ft.commit()
            }

            if (hasError) {
                val clickListener = DispatchDialogClickListener(
                    activity,
                    3,
                    this@AggiungiAllegatoFragment,
                )
                MaterialAlertDialogBuilder(activity).apply {
                    setTitle(activity.getString(R.string.attenzione))
                    setMessage(activity.getString(R.string.MessageDialogError))
                    setCancelable(false)
                    setPositiveButton("Ok", clickListener)
                }.create().show()
            } else if (sessioneTerminata) {
                AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setPositiveButton(
                        android.R.string.ok,
                        DialogClickHandler2(
                            7,
                            this@AggiungiAllegatoFragment,
                        ),
                    ).show()
            } else if (hasParseError) {
                val descrizione = serviceMessage.descrizione
                val clickListener = AggiungiAllegatoClickListener(
                    this@AggiungiAllegatoFragment,
                    1,
                )
                val message: String = descrizione ?: activity.getString(R.string.MessageDialogError)
                MaterialAlertDialogBuilder(activity).apply {
                    setTitle(activity.getString(R.string.attenzione))
                    setMessage(message)
                    setCancelable(false)
                    setPositiveButton("Ok", clickListener)
                }.create().show()
            } else {
                val datiEsito: DatiEsitoRisposta? = parser.datiEsito

                // The comparison lowercases the outcome, so "WS-OK" and "ws-ok" both count as
                // success; a null datiEsito or esito falls through to the failure dialog.
                if (datiEsito?.esito?.lowercase() == "ws-ok") {
                    MaterialAlertDialogBuilder(requireActivity()).apply {
                        setTitle(R.string.info)
                        setMessage(getString(R.string.fenvefen_salvataggio_allegati_ok, documento.fileName))
                        setPositiveButton(android.R.string.ok, DialogClickListener(11))
                        show()
                    }
                } else {
                    MaterialAlertDialogBuilder(requireActivity()).apply {
                        setTitle(R.string.attenzione)
                        setMessage(getString(R.string.fenvefen_errore_salvataggio_allegati, documento.fileName))
                        setPositiveButton(android.R.string.ok, DismissClickListener(11))
                        show()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = this@AggiungiAllegatoFragment.activity
            activity?.apply {
                // loadTask is already set by onCreate when uploads run, so the dialog receives the
                // load task instead of this one.
                val progressDialogFragmentForTask = ProgressDialogFragment.Factory.newInstance(
                    activity,
                    loadTask ?: this@SalvaAllegatoTask,
                    this@AggiungiAllegatoFragment.getString(R.string.caricamento),
                    true,
                )
                progressDialogFragmentForTask.show(
                    supportFragmentManager,
                    "progressDialogFragmentForTask",
                )
            }
            parser = EsitoSaxHandler()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts loading before any view exists, so the request runs while the fragment is still
        // building its UI.
        loadTask = CaricaAllegatiTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        titleState.value = getString(R.string.assegnotemporaneo_carica_allegato)

        // The binding must exist before the load task's onPostExecute may call setupContent, which
        // relies on binding!!.
        binding = ComposeItemBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes a load finishing after the view is gone skip drawing instead
        // of using a stale view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers the case where the load finished first: the list is already present, so the
        // content is drawn as soon as the view is ready.
        if (documentiAllegati != null) {
            setupContent()
        }
    }
}
