/*
 * Lets a user answer an existing request: it reads the matricola, ticket, oggetto, endpoints,
 * session values and a JSON-encoded ContactDetailsHandler from its arguments, and shows the
 * request's category and subject. It also lets the user attach up to three files within a shared 3
 * MB budget and then send the reply. onCreate starts LoadDomainsTask, which fills the two
 * read-only subject fields. A chosen file goes from onActivityResult through a confirmation dialog
 * to UploadAttachmentTask, which stores the returned attachment group id. SendRequestTask first
 * looks up the office by matricola, then posts the whole form. All three tasks share one
 * progress-dialog tag and the same error flags, checked in a fixed order.
 */
package app.appointments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.click.ClickDispatcher
import app.click.DialogClickHandler2
import app.click.FragmentDialogClickHandler
import g8.ClickListener
import app.dialog.DialogClickHandler
import app.dialog.DialogClickListener3
import com.google.gson.Gson as JsonParser
import app.login.spid.DispatchDialogClickListener
import app.model3.OggettoCassPrev
import com.google.gson.reflect.TypeToken
import app.ticket.AttachmentGroupHandler
import app.ticket.CancelAppointmentHandler
import app.ticket.ContactDetailsHandler
import app.ticket.RequestObjectHandler
import app.ticket.SedeHandler2
import app.click.FocusChangeListener
import androidx.core.content.ContextCompat
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.HomeBinding
import app.network.FileUploader
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R

import java.io.File
import java.io.IOException
import java.util.ArrayList

import org.xml.sax.SAXException

class CassettoPrevidenzialeRispondiFragment : SecureCacheFragment() {

    /**
     * Also used by the inner tasks for their lifecycle and error logs.
     */
    val TAG = CassettoPrevidenzialeRispondiFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val logTag: String get() = TAG
    /**
     * Null until onCreateView builds it. onViewCreated, onActivityResult,
     * onRequestPermissionsResult and LoadDomainsTask.onPostExecute all dereference it with !!, so
     * they rely on the view existing.
     */
    var binding: HomeBinding? = null
    val clickListener: EditFormClickListener = EditFormClickListener(this, 0)
    val focusListener: FocusChangeListener = FocusChangeListener(2, this)
    /**
     * Holds the LoadDomainsTask started in onCreate. It is handed to every ProgressDialogFragment
     * these tasks create.
     */
    var currentTask: AsyncTask<Unit, Unit, Unit>? = null
    var listener: OnCassettoPrevidenzialeRispondiListener? = null
    val invioKey = "INVIO"
    val datiSedeKey = "DATISEDE"
    val allegatiKey = "ALLEGATI"
    val handlerKey = "HANDLER_DATI_CONTRATTO"
    var fileManager: FileUploader? = null
    /**
     * Last file name chosen in onActivityResult, taken from the path's final segment.
     * UploadAttachmentTask sends it as "nomefile" and, on success, shows it in allegatoTextView.
     */
    var nomeFile: String? = null
    /**
     * The attachment pair that a successful upload updates: the EditText is hidden and this text
     * view shows the file name. onRequestPermissionsResult points both at the first pair.
     */
    var allegatoTextView: AppCompatTextView? = null
    var allegatoEditText: EditText? = null
    /**
     * False until requestFileChooser has shown its explanation dialog once. After that, the same
     * call goes straight to the file chooser.
     */
    var dialogShown = false
    /**
     * Compared with "1" and "2" in onActivityResult to decide which following attachment field to
     * disable. It is also passed to each AttachmentGroupHandler that UploadAttachmentTask builds.
     */
    var tipoAllegato = "1"
    // Bytes still allowed for attachments (3 MB in total)
    var remainingBytes: Long = 1024 * 1024 * 3
    /**
     * Replaced by the objects parsed in LoadDomainsTask. Each item's categoria and descrizione are
     * matched against oggetto.
     */
    var listaSedi: ArrayList<OggettoCassPrev>? = arrayListOf()
    val matricolaKey = "MATRICOLA"
    val ticketKey = "TICKET"
    val oggettoKey = "OGGETTO"
    /**
     * Filled from the arguments in onCreate. Every value read there goes through !!, so a missing
     * key throws when the fragment is created.
     */
    var matricola: String = ""
    var ticket: String = ""
    var oggetto: String? = ""
    /**
     * Target of SendRequestTask's second post.
     */
    var invioEndpoint: String? = null
    /**
     * Target of SendRequestTask's first post, which looks up the office by matricola.
     */
    var datiSedeEndpoint: String? = null
    /**
     * Target of UploadAttachmentTask's post.
     */
    var allegatiEndpoint: String? = null
    /**
     * Passed, together with srcPortal and versioneApp, to every HttpRequests.postForm call in the
     * three tasks.
     */
    var cookie: String? = null
    var srcPortal: String? = null
    var versioneApp: String? = null
    /**
     * Target of LoadDomainsTask's post.
     */
    var endpoint: String? = null
    /**
     * Set to "" in onCreate when arguments exist. It is overwritten with the group id that a
     * successful attachment upload returns.
     */
    var idGruppoAllegati: String? = null
    /**
     * Deserialized in onCreate from the JSON string in handlerDatiContratto, using
     * CassettoTypeToken.
     */
    var datiContratto: ContactDetailsHandler? = null
    var handlerDatiContratto: String? = null

    /**
     * Reads the "_data" column of the first row that the content resolver returns for uri. It
     * returns null when the query gives no cursor or no rows. The finally block closes the cursor
     * even when getColumnIndexOrThrow throws. uri must not be null: the !! throws before any query
     * runs.
     */
    fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs,
                null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus. It does
     * nothing when no view is focused. Requires the fragment to be attached, because activity!!
     * throws otherwise.
     */
    fun hideKeyboard() {
        val v = activity!!.currentFocus
        if (v != null) {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }


    /**
     * Must be implemented by the hosting activity; onAttach throws ClassCastException otherwise.
     */
    interface OnCassettoPrevidenzialeRispondiListener {
        fun onRequestSubmit(matricola: String, ticket: String, oggetto: String, datiContratto: ContactDetailsHandler, invia: Boolean)
        fun onRequestCompleted(ticket: String, isMailSent: Boolean)
    }

    /* Explains the file explorer once, later calls open the file chooser */
    fun requestFileChooser() {

        // The first call only shows the explanation dialog and does not open the chooser. It is
        // not cancelable, so the user has to press Ok.
        if (!dialogShown) {
            val builder: MaterialAlertDialogBuilder
            val activity = this@CassettoPrevidenzialeRispondiFragment.activity
            val title = getString(R.string.attenzione)
            val message = resources.getString(R.string.MessageDialogFileExplorer)
            val positiveListener = DialogClickHandler(20, this)
            val mytitle = title ?: activity!!.getString(R.string.attenzione)
            val mymessage = message ?: activity!!.getString(R.string.MessageDialogError)

            builder = MaterialAlertDialogBuilder(activity!!, 0)
            builder.setTitle(mytitle)
            builder.setMessage(mymessage)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok", positiveListener)
            val mAlertDialog = builder.create()
            mAlertDialog.setCancelable(false)
            mAlertDialog.show()
            // Set only after show(), so every later call takes the else branch.
            dialogShown = true
        } else {
            // Does nothing if fileManager has not been created yet; onCreate creates it.
            fileManager?.openFileChooser()
        }
    }

    /**
     * Only request code 3 is handled. The picked Uri is turned into a filesystem path, checked
     * against remainingBytes, encoded, and then offered for upload in a confirmation dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            3 -> if (resultCode == Activity.RESULT_OK) {
                // data is assumed non-null whenever the result is RESULT_OK; the !! throws
                // otherwise.
                val uri = data!!.data
                var path: String? = null
                // Get the path
                if (uri != null) {
                    val context = context
                    // Document Uris are resolved by their provider authority. The
                    // external-storage, downloads and media providers each need a different way to
                    // reach a path. A Uri from any other document authority leaves path null.
                    if (DocumentsContract.isDocumentUri(context, uri)) {
                        if ("com.android.externalstorage.documents" == uri.authority) {
                            val docId = DocumentsContract.getDocumentId(uri)
                            // The document id has the form "type:rest". For example,
                            // "primary:Download/a.pdf" splits into "primary" and "Download/a.pdf",
                            // giving "<external storage dir>/Download/a.pdf". Volumes other than
                            // "primary" leave path null.
                            val split = docId.split(":".toRegex())
                            val type = split[0]

                            if ("primary".equals(type, ignoreCase = true)) {
                                path = (Environment.getExternalStorageDirectory().toString() + "/"
                                        + split[1])
                            }

                        } else if ("com.android.providers.downloads.documents" == uri.authority) {
                            val id = DocumentsContract.getDocumentId(uri)
                            // The downloads document id is parsed as a Long, so an id that is not
                            // numeric throws NumberFormatException here.
                            val contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(
                                    id
                                )
                            )

                            path = getDataColumn(context!!, contentUri, null, null)
                        } else if ("com.android.providers.media.documents" == uri.authority) {
                            val docId = DocumentsContract.getDocumentId(uri)
                            // For example, "image:42" selects the images table and queries it with
                            // "_id=?" bound to "42". A type other than image, video or audio
                            // leaves contentUri null, and getDataColumn then throws on uri!!.
                            val split = docId.split(":".toRegex())
                            val type = split[0]

                            var contentUri: Uri? = null
                            if ("image" == type) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            } else if ("video" == type) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            } else if ("audio" == type) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            }

                            val selection = "_id=?"
                            val selectionArgs = arrayOf(split[1])
                            path = getDataColumn(context!!, contentUri, selection, selectionArgs)
                        }
                    } else if ("content".equals(uri.scheme!!, ignoreCase = true)) {
                        path = getDataColumn(context!!, uri, null, null)
                    } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
                        // A file Uri already carries the path.
                        path = uri.path
                    }

                }

                var encoded_string: String? = null
                // The file is encoded only when fileManager exists. Otherwise encoded_string stays
                // null and the !! in the accept branch throws.
                if (fileManager != null) {
                    encoded_string = FileUploader.encodeFile(path!!)
                }
                // The file name is the last path segment, for example "/sdcard/docs/a.pdf" gives
                // "a.pdf". path!! throws if none of the branches above resolved a path.
                val arr = path!!.split("/".toRegex())
                val key = arr[arr.size - 1]
                var peso = false
                val fileLength = File(path).length()
                // A file larger than the remaining budget is rejected without changing the budget.
                // An accepted file is charged here, when it is selected.
                if (fileLength > remainingBytes) {
                    peso = true
                } else {
                    remainingBytes -= fileLength
                }
                if (peso) {
                    Toast.makeText(context, resources.getString(R.string.mes_peso_superato),
                        Toast.LENGTH_SHORT).show()
                    // On rejection, the attachment field after the current one is disabled, chosen
                    // by tipoAllegato: "1" disables the second field and "2" disables the third.
                    if (tipoAllegato == "1")
                        binding!!.editAll2.isEnabled = false
                    if (tipoAllegato == "2")
                        binding!!.editAll3.isEnabled = false
                } else {
                    nomeFile = key
                    // The encoded text is logged in 1000-character slices. With 2500 characters,
                    // vis is 2 and the slices are [0,1000), [1000,2000) and [2000,2500). With
                    // exactly 2000, the last slice is empty.
                    val vis = encoded_string!!.length / 1000

                    for (i in 0..vis) {
                        var endIndex = (i + 1) * 1000
                        if (endIndex > encoded_string.length)
                            endIndex = encoded_string.length
                        val estrai = encoded_string.substring(i * 1000, endIndex)
                        Log.v(TAG, estrai)
                    }

                    // Confirmation dialog naming the file. The encoded content goes to the
                    // positive-button listener, so the upload starts only from there.
                    val builder = AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(resources.getString(R.string.conferma))
                        .setMessage(resources.getString(R.string.carica_file) + " " + nomeFile + "?")
                        .setPositiveButton(
                            getString(R.string.cassetto_previdenziale_si),
                            DispatchDialogClickListener(
                                this@CassettoPrevidenzialeRispondiFragment, 16,
                                encoded_string))
                        .setNegativeButton(
                            getString(R.string.cassetto_previdenziale_no),
                            DialogClickHandler2(22, this))
                    builder.show()
                }
            } else {
                // When the chooser returns without RESULT_OK, the same field is disabled as for an
                // oversized file.
                if (tipoAllegato == "1")
                    binding!!.editAll2.isEnabled = false
                if (tipoAllegato == "2")
                    binding!!.editAll3.isEnabled = false
            }
        }
    }

    /**
     * Stores the hosting activity as the listener. It fails fast if the activity does not
     * implement the interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCassettoPrevidenzialeRispondiListener) {
            listener = context
        } else {
            throw ClassCastException(context.toString() + " must implement OnCassettoPrevidenzialeRispondiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // The instance is kept across configuration changes, so fields such as remainingBytes and
        // the running tasks survive a rotation.
        retainInstance = true
        val arguments = arguments
        if (arguments != null) {
            val mymatricola = arguments!!.getString(matricolaKey)
            matricola = mymatricola!!;
            val myticket = arguments!!.getString(ticketKey)
            ticket = myticket!!;
            val myoggetto = arguments!!.getString(oggettoKey)
            oggetto = myoggetto!!;
            val myinvio = arguments!!.getString(invioKey)
            invioEndpoint = myinvio!!;
            val mydatisede = arguments!!.getString(datiSedeKey)
            datiSedeEndpoint = mydatisede!!;
            val mycookie = arguments!!.getString("KEY_Cookie")
            cookie = mycookie!!;
            val mysrcportal = arguments!!.getString("KEY_SRC_PORTAL")
            srcPortal = mysrcportal!!;
            val myversioneapp = arguments!!.getString("KEY_VERSIONE_APP")
            versioneApp = myversioneapp!!;
            val myendpoint = arguments!!.getString("KEY_ENDPOINT")
            endpoint = myendpoint!!;
            val myallegati = arguments!!.getString(allegatiKey)
            allegatiEndpoint = myallegati!!;
            handlerDatiContratto = this@CassettoPrevidenzialeRispondiFragment.arguments!!.getString(handlerKey)
            //Devo fare il casting da stringa a handler
            val type = CassettoTypeToken().type
            // Gson needs the full type from CassettoTypeToken to build the ContactDetailsHandler
            // from handlerDatiContratto.
            datiContratto = JsonParser().fromJson(handlerDatiContratto, type)
            idGruppoAllegati = ""
        }

        // Created after the arguments are read and before any chooser request can use it.
        fileManager = FileUploader(this)
        // Starts the domain lookup at once, with "" as the "dominio" value and "false" as
        // "deprecati". execute() returns the task, which is kept in currentTask.
        currentTask = LoadDomainsTask(arrayListOf("", "false")).execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Inflates the layout as a LinearLayout. The cast throws if the layout's root is a
        // different type.
        val view =
            inflater.inflate(R.layout.cass_previ_rispondi, container, false) as LinearLayout
        // Every view of the layout is required, as in a generated view binding
        fun <T : View> required(id: Int): T = view.findViewById(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val myInvia: Button = required(R.id.Invia)
        // These views are only checked for presence; they are not passed on to the binding.
        required<ImageView>(R.id.btnElimina)
        required<ImageView>(R.id.btnElimina2)
        required<ImageView>(R.id.btnElimina3)
        val myCancella: Button = required(R.id.cancella_dati)
        required<ConstraintLayout>(R.id.clChiudi)
        required<ConstraintLayout>(R.id.clChiudi2)
        required<ConstraintLayout>(R.id.clChiudi3)
        val myall1: EditText = required(R.id.edit_all1)
        val myall2: EditText = required(R.id.edit_all2)
        val myall3: EditText = required(R.id.edit_all3)
        val myoggetto: EditText = required(R.id.edit_note_ogg)
        val myoggetto1: AppCompatTextView = required(R.id.edit_ogg1)
        val myoggetto2: AppCompatTextView = required(R.id.edit_ogg2)
        val myrisposta: EditText = required(R.id.edit_richiesta)
        val myallegato1: AppCompatTextView = required(R.id.tx_all1)
        val myallegato2: AppCompatTextView = required(R.id.tx_all2)
        val myallegato3: AppCompatTextView = required(R.id.tx_all3)
        // The binding holds the looked-up views in constructor order. Later code reaches them
        // through names such as editAll1, txAll1 and invia.
        binding= HomeBinding(view,myInvia,myCancella,myall1,myall2,
            myall3,myoggetto,myoggetto1,myoggetto2,myrisposta,myallegato1,
            myallegato2,myallegato3);
        return view;
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray) {
        // Only request code 0 is handled. A denied or empty result does nothing.
        when (requestCode) {
            0 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val activity = activity
                    // Checks the read permission again before opening the chooser, and returns
                    // silently if it is still missing.
                    if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                        return
                    }
                    // Routes later upload results to the first attachment pair and enables the
                    // second attachment field.
                    requestFileChooser()
                    allegatoEditText = binding!!.editAll1
                    allegatoTextView = binding!!.txAll1
                    binding!!.editAll2.isEnabled = true
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One dispatcher is shared by all three attachment-name text views.
        val attachmentClick = ClickDispatcher(15, this@CassettoPrevidenzialeRispondiFragment)
        binding!!.txAll1.setOnClickListener(attachmentClick)
        binding!!.txAll2.setOnClickListener(attachmentClick)
        binding!!.txAll3.setOnClickListener(attachmentClick)

        //Gestione allegati
        binding!!.editAll1.inputType = InputType.TYPE_NULL
        binding!!.editAll1.setOnClickListener(clickListener)
        binding!!.editAll1.onFocusChangeListener = focusListener
        binding!!.editAll2.inputType = InputType.TYPE_NULL
        binding!!.editAll2.setOnClickListener(clickListener)
        binding!!.editAll2.onFocusChangeListener = focusListener
        binding!!.editAll3.inputType = InputType.TYPE_NULL
        binding!!.editAll3.setOnClickListener(clickListener)
        binding!!.editAll3.onFocusChangeListener = focusListener
        // The send button uses the same listener class as the attachment fields, with a different
        // second argument.
        val click1 = EditFormClickListener(this, 1)
        binding!!.invia.setOnClickListener(click1)
        val click2 = ClickListener(21, this)
        binding!!.cancellaDati.setOnClickListener(click2)

    }

    /**
     * Uploads one attachment. parametro[0] is the encoded file content, and parametro[1] decides
     * whether an existing group id is sent. The error handling follows the same pattern as the
     * other two tasks.
     */
    inner class UploadAttachmentTask(val parametro: ArrayList<String>) :
        AsyncTask<Unit, Unit, Unit>() {

        var hasError = false
        var hasParseError = false
        var sessionExpired = false
        var response: String? = null
        /**
         * Parses the upload response. Its groupId decides success in onPostExecute.
         */
        var dati: AttachmentGroupHandler = AttachmentGroupHandler(
            tipoAllegato)
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // Shown only while the fragment is attached to an activity. Any task's
                // onPostExecute removes whichever progress dialog carries this tag.
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    currentTask, getString(R.string.caricamento), false)
                    .show(activity.supportFragmentManager,
                        "progressDialogFragmentForTask")
            }
            // A fresh handler for each run, so a groupId from an earlier run is not carried over.
            dati = AttachmentGroupHandler(tipoAllegato)
        }

        /* Runs on a background thread; onPostExecute reads the flags set here */
        override fun doInBackground(vararg params: Unit?): Unit {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val param = HashMap<String, String?>()
                    param.put("allegato", this.parametro.get(0))
                    param.put("nomefile", nomeFile!!)
                    // When the flag is not "1", the group id of the handler created in
                    // onPreExecute is sent as "idGruppoAllegato".
                    if (this.parametro.get(1) != "1")
                        param.put("idGruppoAllegato", dati.groupId)
                    response = HttpRequests.postForm(
                        allegatiEndpoint,
                        param,
                        cookie,
                        versioneApp,
                        srcPortal)
                    // A cancellation that arrives during the post skips parsing, so dati keeps no
                    // groupId.
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, dati)
                    }
                }

            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(TAG, "IOException", e)

            } catch (e: SAXException) {
                hasParseError = true
                try {
                    val reportHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, reportHandler)
                    segnalazione = reportHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
        }

        /**
         * Runs on the main thread. It removes the progress dialog, then picks one outcome in this
         * order: hasError, sessionExpired, hasParseError, success. commitAllowingStateLoss lets
         * the removal go through even after the activity has saved its state.
         */
        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(TAG, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val pdf = activity.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    transaction.remove(pdf)
                    transaction.commitAllowingStateLoss()
                }
                if (hasError) {
                    val positiveListener = ErrorDialogListener2(
                        activity, this@CassettoPrevidenzialeRispondiFragment, 0)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", positiveListener)
                    val dialog = builder.create()
                    dialog.show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(
                            android.R.string.ok,
                            FragmentDialogListener(this@CassettoPrevidenzialeRispondiFragment, 1))
                        .show()
                } else if (hasParseError) {
                    val message: String? = segnalazione.descrizione
                    val positiveListener = ReportDialogListener2(
                        activity, this@CassettoPrevidenzialeRispondiFragment, 0)
                    val title = activity.getString(R.string.attenzione)
                    val mymessage = message ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(mymessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", positiveListener)
                    val dialog = builder.create()
                    dialog.show()
                } else {
                    // Success requires a non-empty groupId. Then the attachment EditText is
                    // hidden, the file name is shown, and the id is kept for SendRequestTask's
                    // "idGruppoAllegati".
                    if (dati.groupId != null && !dati.groupId!!.isEmpty()) {
                        allegatoEditText?.visibility = View.GONE
                        allegatoTextView?.text = nomeFile
                        allegatoTextView?.visibility = View.VISIBLE

                        idGruppoAllegati = dati.groupId
                    } else {
                        // A response that parsed but returned no group id falls back to a generic
                        // error dialog.
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val positiveListener = GenericErrorDialogListener2(
                            activity, this@CassettoPrevidenzialeRispondiFragment, 0)
                        val mytitle = title ?: activity.getString(R.string.attenzione)
                        val mymessage = message ?: activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(mytitle)
                        builder.setMessage(mymessage)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", positiveListener)
                        val mAlertDialog = builder.create()
                        mAlertDialog.setCancelable(false)
                        mAlertDialog.show()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

    }


    /**
     * Posts "dominio" and "deprecati" to endpoint and parses the list of objects. It then fills
     * the category and subject fields for the current oggetto.
     */
    inner class LoadDomainsTask(val parametro: ArrayList<String>) :
        AsyncTask<Unit, Unit, Unit>() {

        var hasError = false
        var hasParseError = false
        var sessionExpired = false
        var response: String? = null
        var result: RequestObjectHandler = RequestObjectHandler()
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    currentTask, getString(R.string.caricamento), false)
                    .show(activity.supportFragmentManager,
                        "progressDialogFragmentForTask")
            }

            // A fresh handler for each run, so an earlier run's objects are not shown again.
            result = RequestObjectHandler()
        }

        override fun doInBackground(vararg params: Unit?): Unit {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val param = HashMap<String, String?>()
                    param.put("dominio", this.parametro.get(0))
                    param.put("deprecati", this.parametro.get(1))
                    response = HttpRequests.postForm(endpoint, param, cookie, versioneApp, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, result)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasParseError = true
                try {
                    val reportHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, reportHandler)
                    segnalazione = reportHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }

        }

        /**
         * Checks the same flag order as the other tasks. On success, it requires a non-empty
         * object list and shows an error dialog otherwise.
         */
        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(TAG, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val pdf = activity.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    transaction.remove(pdf)
                    transaction.commitAllowingStateLoss()
                }
                if (hasError) {
                    val positiveListener = DialogClickListener3(
                        activity, 20, this@CassettoPrevidenzialeRispondiFragment)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", positiveListener)
                    val dialog = builder.create()
                    dialog.show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(
                            android.R.string.ok,
                            FragmentDialogClickHandler(
                                26,
                                this@CassettoPrevidenzialeRispondiFragment))
                        .show()
                } else if (hasParseError) {
                    val message: String? = segnalazione.descrizione
                    val positiveListener = GenericErrorDialogListener2(
                        activity, this@CassettoPrevidenzialeRispondiFragment, 1)
                    val title = activity.getString(R.string.attenzione)
                    val mymessage = message ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(mymessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", positiveListener)
                    val dialog = builder.create()
                    dialog.show()
                } else {
                    listaSedi = result.objects
                    // Collects each distinct categoria once and then puts "Selezione" at index 0.
                    // For example, categories A, B, A give ["Selezione", "A", "B"].
                    val categoryList = ArrayList<String>()
                    if (listaSedi != null && listaSedi!!.size != 0) {
                        for (sedeItem in listaSedi!!) {
                            if (!categoryList.contains(sedeItem.categoria))
                                categoryList.add(sedeItem.categoria)
                        }
                        categoryList.add(0, "Selezione")
                        val categoryAdapter = ArrayAdapter(
                            context!!, android.R.layout.simple_spinner_dropdown_item,
                            categoryList)
                        // Matches oggetto against each descrizione after trimming, ignoring case,
                        // so " Contributi " matches "contributi". Every match overwrites editOgg1,
                        // so the last match wins. A null oggetto matches nothing.
                        for (sedeItem in listaSedi!!) {
                            if (oggetto?.trim().equals(sedeItem.descrizione
                                    .trim(), ignoreCase = true)) {
                                binding!!.editOgg1.setText(sedeItem.categoria)
                            }
                        }
                        // The subject field always shows oggetto as received, whether or not a
                        // category matched.
                        binding!!.editOgg2.setText(oggetto)
                    } else {
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val positiveListener = ErrorDialogListener2(
                            activity, this@CassettoPrevidenzialeRispondiFragment, 3)
                        val mytitle = title ?: activity.getString(R.string.attenzione)
                        val mymessage = message ?: activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(mytitle)
                        builder.setMessage(mymessage)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", positiveListener)
                        val mAlertDialog = builder.create()
                        mAlertDialog.setCancelable(false)
                        mAlertDialog.show()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

    }

    /**
     * Sends the reply in two posts. params is positional: 0 is the matricola, 1 to 13 are the form
     * fields in the order put below, 14 is the attachment group id and 15 is the parent ticket id.
     */
    inner class SendRequestTask(val params: ArrayList<String>) :
        AsyncTask<Unit, Unit, Unit>() {

        var hasError = false
        var hasParseError = false
        var sessionExpired = false
        var response: String? = null
        var sedeData = SedeHandler2()
        var esitoRichiesta = CancelAppointmentHandler()
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    currentTask, getString(R.string.caricamento), false)
                    .show(activity.supportFragmentManager,
                        "progressDialogFragmentForTask")
            }
            sedeData = SedeHandler2()
            esitoRichiesta = CancelAppointmentHandler()
        }

        override fun doInBackground(vararg params: Unit?): Unit {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val param = HashMap<String, String?>()
                    param.put("matricola", this.params.get(0))
                    // The first post returns the office data for the matricola. Its code and name
                    // are then added to the same map, so the second post also carries "matricola".
                    response = HttpRequests.postForm(datiSedeEndpoint, param,
                        cookie, versioneApp, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, sedeData)
                    }
                    param.put("codiceSedeInps", sedeData.sedeCode)
                    param.put("nomeSedeInps", sedeData.sedeName)
                    param.put("cap", this.params.get(1))
                    param.put("idOggetto", this.params.get(2))
                    param.put("notaOggetto", this.params.get(3))
                    param.put("nome", this.params.get(4))
                    param.put("cognome", this.params.get(5))
                    param.put("email", this.params.get(6))
                    param.put("telefono", this.params.get(7))
                    param.put("fax", this.params.get(8))
                    param.put("cellulare", this.params.get(9))
                    param.put("sms", this.params.get(10))
                    param.put("invioEmail", this.params.get(11))
                    param.put("invioEmailCertificata", this.params.get(12))
                    param.put("testo", this.params.get(13))
                    // An empty string at index 14 or 15 leaves that key out of the request
                    // entirely.
                    if (this.params.get(14) != "")
                        param.put("idGruppoAllegati", this.params.get(14))
                    if (this.params.get(15) != "")
                        param.put("idTicketPadre", this.params.get(15))
                    // The second post sends the completed form to invioEndpoint, and its outcome
                    // is parsed into esitoRichiesta.
                    response = HttpRequests.postForm(invioEndpoint, param,
                        cookie,
                        versioneApp,
                        srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, esitoRichiesta)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasParseError = true
                try {
                    val reportHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, reportHandler)
                    segnalazione = reportHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }

        }

        /**
         * Checks the same flag order as the other tasks. On a clean parse, only an outcome of "1"
         * counts as success, and any other value shows the request-error dialog.
         */
        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(TAG, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val pdf = activity.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    transaction.remove(pdf)
                    transaction.commitAllowingStateLoss()
                }
                if (hasError) {
                    val positiveListener = ErrorDialogListener2(
                        activity, this@CassettoPrevidenzialeRispondiFragment, 1)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", positiveListener)
                    val dialog = builder.create()
                    dialog.show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(
                            android.R.string.ok,
                            FragmentDialogListener(this@CassettoPrevidenzialeRispondiFragment, 2))
                        .show()
                } else if (hasParseError) {
                    val message: String? = segnalazione.descrizione
                    val positiveListener = ReportDialogListener2(
                        activity, this@CassettoPrevidenzialeRispondiFragment, 1)
                    val title = activity.getString(R.string.attenzione)
                    val mymessage = message ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(mymessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", positiveListener)
                    val dialog = builder.create()
                    dialog.show()
                } else {
                    if (esitoRichiesta.outcome == "1") {
                        val title = getString(R.string.RichiestaInviata)
                        val message = getString(R.string.OkRichiesta)

                        // The success listener is given this task instance as well as the
                        // fragment.
                        val positiveListener = DispatchDialogClickListener(
                            this@CassettoPrevidenzialeRispondiFragment,
                            17,
                            this@SendRequestTask)
                        val mytitle = title ?: activity.getString(R.string.attenzione)
                        val mymessage = message ?: activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(mytitle)
                        builder.setMessage(mymessage)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", positiveListener)
                        val mAlertDialog = builder.create()
                        mAlertDialog.setCancelable(false)
                        mAlertDialog.show()
                    } else {
                        val title = getString(R.string.RichiestaInviata)
                        val message = getString(R.string.ErroreRichiesta)
                        val positiveListener = ErrorDialogListener2(
                            activity, this@CassettoPrevidenzialeRispondiFragment, 2)
                        val mytitle = title ?: activity.getString(R.string.attenzione)
                        val mymessage = message ?: activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(mytitle)
                        builder.setMessage(mymessage)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", positiveListener)
                        val mAlertDialog = builder.create()
                        mAlertDialog.setCancelable(false)
                        mAlertDialog.show()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

    }

    /**
     * The subclass is needed because Gson's TypeToken reads its type from the generic superclass.
     * Used in onCreate to deserialize datiContratto.
     */
    class CassettoTypeToken : TypeToken<ContactDetailsHandler>() {}

}
