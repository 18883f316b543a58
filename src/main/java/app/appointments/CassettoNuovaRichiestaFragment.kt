/*
 * Runs a form for composing a new request: it loads a list of codes, positions, request objects
 * and contact details from server endpoints, lets the user pick up to three attachments and then
 * posts the request. Each network call is an inner AsyncTask that shows a progress dialog in
 * onPreExecute, posts a form and parses the reply into a handler in doInBackground, and sets error
 * flags that onPostExecute turns into exactly one dialog or a UI update. Spinner choices chain the
 * work: a chosen code starts LoadPositionTask, a chosen category rebuilds the subcategory spinner
 * from sedeList and filteredIds, and a chosen subcategory enables the request text. Picked files
 * are resolved from their URI to a path, checked against a shared 3 MB budget in remainingBytes,
 * encoded and confirmed before upload. Endpoints, cookie, version and portal come from the
 * arguments Bundle in onCreate and are shared by every request.
 */
package app.appointments

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.ActionClickListener2
import app.dialog.DialogClickListener3
import app.click.DialogClickHandler2
import app.click.FocusChangeListener
import app.model3.OggettoCassPrev
import app.network.FileUploader
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ticket.AttachmentGroupHandler
import app.ticket.CancelAppointmentHandler
import app.ticket.CompanyListHandler
import app.ticket.ContactDetailsHandler
import app.ticket.ContributionPositionHandler
import app.ticket.RequestObjectHandler
import app.ticket.SedeHandler2
import app.ui.binding.CassettoBinding
import app.ui.clicks.ClickDispatcher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import org.xml.sax.SAXException

/**
 * Keeps its instance across activity recreation (retainInstance in onCreate), so loaded lists, the
 * remaining attachment budget and the running task survive a rotation while the view and binding
 * are rebuilt. The host must implement CassettoListener.
 */
class CassettoNuovaRichiestaFragment : SecureCacheFragment() {

    val logTag: String = CassettoNuovaRichiestaFragment::class.java.simpleName
    /**
     * Set in onAttach from the host context. onAttach throws instead of leaving it null, so it is
     * non-null for as long as the fragment is attached.
     */
    var listener: CassettoListener? = null

    /**
     * Attachment budget in bytes, shared by all picked files: 3 * 1024 * 1024 = 3,145,728.
     * onActivityResult subtracts the length of each accepted file and refuses any file longer than
     * what is left. For example, after a 2,000,000-byte file only 1,145,728 bytes remain for the
     * next pick.
     */
    var remainingBytes = (3 * 1024 * 1024).toLong()

    /**
     * Argument keys read in onCreate. Each one names the endpoint stored in the matching field
     * below: attachments, request objects, submit, site data, contact data and positions.
     */
    val keyAttachments: String = "ALLEGATI"
    val keyObjects: String = "OGGETTI"
    val keySend: String = "INVIO"
    val keySite: String = "DATISEDE"
    val keyContact: String = "DATICONTATTO"
    val keyPosition: String = "POS"
    /**
     * Inserted at index 0 of cassettoOptions by LoadOptionsTask, so code spinner position 0 is a
     * placeholder. itemSelectedListener treats position 0 as no choice: it clears and disables the
     * position field.
     */
    val emptyCodeLabel: String = "Seleziona un codice fiscale"
    /**
     * Compared with "1" and "2" in onActivityResult to choose which attachment field (editAll2 or
     * editAll3) is disabled. It is also given to AttachmentGroupHandler, so it must be non-null
     * whenever SendAttachmentTask is built or runs onPreExecute.
     */
    var requestType: String? = "1"

    /**
     * Last path segment of the accepted file. It is set in onActivityResult before the
     * confirmation dialog and read with !! by SendAttachmentTask as nomefile, so an upload must
     * follow a successful pick. After a successful upload it is shown in attachmentNameView.
     */
    var attachmentFileName: String? = null
    /**
     * Task most recently started by the fragment. It is handed to
     * ProgressDialogFragment.Factory.newInstance in the onPreExecute of every task.
     */
    var currentTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Codes shown in the code spinner, with emptyCodeLabel at index 0. A selected entry is split
     * on "-" and its first part is trimmed before being sent as matricola.
     */
    var cassettoOptions: ArrayList<String>? = null
    /**
     * Request objects loaded by LoadSedeTask. Each item's categoria feeds the category spinner
     * once per distinct value. Its descrizione and id feed the subcategory spinner and filteredIds
     * for the chosen category. The list starts empty so the filter loop has a list before any
     * load.
     */
    var sedeList: ArrayList<OggettoCassPrev>? = ArrayList()
    /**
     * Positions returned by LoadPositionTask for the chosen code. A non-empty list enables
     * editPosCon.
     */
    var positionOptions: ArrayList<String>? = null

    /**
     * Ids of the sedeList items that match the chosen category, in the order their labels follow
     * the "Selezione" placeholder in editOgg2. So subcategory position p maps to filteredIds[p -
     * 1].
     */
    var filteredIds: ArrayList<String>? = null
    /**
     * Created in onViewCreated. openFileExplorer opens the chooser through it, and
     * onActivityResult encodes the picked file only when it is non-null.
     */
    var fileExplorer: FileUploader? = null
    /**
     * Views of the attachment slot being filled. After a successful upload, SendAttachmentTask
     * hides attachmentBlock and writes the file name into attachmentNameView. The safe calls skip
     * either view when it is null.
     */
    var attachmentNameView: AppCompatTextView? = null
    var attachmentBlock: EditText? = null
    /**
     * Endpoints taken from the arguments in onCreate. optionsEndpoint serves LoadOptionsTask,
     * domainEndpoint serves LoadSedeTask, positionEndpoint serves LoadPositionTask and
     * contactDataEndpoint serves LoadDetailsTask. siteDataEndpoint and then submitEndpoint serve
     * SendRequestTask, and attachmentEndpoint serves SendAttachmentTask.
     */
    var domainEndpoint: String? = null
    var optionsEndpoint: String? = null
    var positionEndpoint: String? = null
    var submitEndpoint: String? = null
    var siteDataEndpoint: String? = null
    var contactDataEndpoint: String? = null
    var attachmentEndpoint: String? = null
    /**
     * Replaced with a fresh ContactDetailsHandler in LoadDetailsTask.onPreExecute and filled by
     * that task's background parse. It lives on the fragment, so the parsed contact data outlives
     * the task.
     */
    var detailsResponse: ContactDetailsHandler? = null
    /**
     * Overrides the base class property. It is filled from the KEY_Cookie argument and passed to
     * every postForm call in this class.
     */
    override var sessionCookie: String = ""
    /**
     * Sent with every request together with sessionCookie, appVersion from KEY_VERSIONE_APP and
     * sourcePortal from KEY_SRC_PORTAL.
     */
    var appVersion: String? = null
    var sourcePortal: String? = null
    /**
     * Reset in onCreate and replaced with the attachment group id returned by a successful upload.
     */
    var attachmentId: String? = null
    /**
     * Code spinner position whose positions were last requested. LoadPositionTask stores it from
     * its second parameter. Choosing the same position again skips the request and only re-enables
     * the position field.
     */
    var preselectedIndex = 0
    var parameters: HashMap<String, String>? = null

    /**
     * The first call to openFileExplorer only shows a notice and sets this flag. Every later call
     * opens the chooser directly.
     */
    var explorerWarningShown = false

    /**
     * Built in onCreateView from the looked-up views. Most UI code dereferences it with !!, so
     * that code must only run while the view exists.
     */
    var binding: CassettoBinding? = null

    /**
     * Handler created with mode 0 and attached to the three attachment fields in populateSpinners.
     * onViewCreated uses a separate local handler of the same name for the attachment labels.
     */
    val clickListener = ClickListener(this, 0)

    /**
     * One listener for three spinners that tells them apart by parent.id. The code spinner loads
     * positions, the category spinner rebuilds the subcategory spinner, and the subcategory
     * spinner enables the request text.
     */
    val itemSelectedListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // Code spinner. Position 0 is the emptyCodeLabel placeholder.
            if (parent != null && parent.id == R.id.edit_CF_cassetto) {
                if (position > 0) {
                    // A newly chosen code starts LoadPositionTask. Choosing again the position
                    // already loaded keeps the earlier result and only re-enables the field with a
                    // fresh click handler.
                    if (position != preselectedIndex) {
                        var code: String? = cassettoOptions?.get(position)
                        if (code != null) {
                            code = code.trim()
                        }
                        // Splitting on "-" and trimming part 0 keeps the text before the first
                        // dash: "AB12 - X" gives ["AB12 ", " X"] and then "AB12".
                        val codeParts = if (code != null) Regex("-").split(code) else null

                        var nextText2 = codeParts!![0].trim()
                        // The second argument is the spinner position as text, for example "3".
                        // LoadPositionTask parses it back into preselectedIndex.
                        currentTask = LoadPositionTask(arrayListOf(nextText2, "$position")).execute()
                    } else {
                        binding!!.editPosCon.isEnabled = true
                        binding!!.editPosCon.setOnClickListener(ClickDispatcher(20,
                            this@CassettoNuovaRichiestaFragment))
                    }
                } else {
                    // Going back to the placeholder clears the position field and disables it.
                    binding!!.editPosCon.setText("")
                    binding!!.editPosCon.isEnabled = false
                }
            } else if (parent != null && parent.id == R.id.edit_ogg1) {
                // An adapter with fewer than 2 entries holds at most the "Selezione" placeholder,
                // so there is no category to choose. The user gets the generic error dialog
                // instead.
                if (binding!!.editOgg1.adapter.count < 2) {
                    val activity: Context? = this@CassettoNuovaRichiestaFragment.activity
                    val activity1: Context = this@CassettoNuovaRichiestaFragment.activity!!
                    val title = activity1.getString(R.string.attenzione)
                    val message = resources.getString(R.string.msg_errore_generico)
                    val dialog = MaterialAlertDialogBuilder(activity!!, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ConsentFragment(this@CassettoNuovaRichiestaFragment, 2))
                        .create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else if (position > 0) {
                    // filteredIds and the label list are rebuilt in the same loop so their indexes
                    // line up. The placeholder is added only to the labels, after the loop.
                    binding!!.editOgg2.isClickable = true
                    filteredIds = ArrayList()
                    val selection = binding!!.editOgg1.selectedItem.toString()
                    var filteredSubcategories = ArrayList<String?>()
                    // Example: items (A, d1, 1), (B, d2, 2) and (A, d3, 3) with "A" chosen give
                    // labels [Selezione, d1, d3] and ids [1, 3]. Selecting d3 (position 2) then
                    // maps to filteredIds[1] = 3.
                    for (equipment in sedeList!!) {
                        if (selection == equipment.categoria) {
                            filteredSubcategories.add(equipment.descrizione)
                            filteredIds?.add(equipment.id)
                        }
                    }
                    filteredSubcategories.add(0, "Selezione")
                    val modelAdapter = ArrayAdapter<String?>(
                        requireContext(),
                        R.layout.multiline_spinner_dropdown_item,
                        filteredSubcategories
                    )
                    binding!!.editOgg2.adapter = modelAdapter
                } else {
                    // Back to the category placeholder: the subcategory spinner is reset to its
                    // own placeholder and made unclickable.
                    binding!!.editOgg2.setSelection(0)
                    binding!!.editOgg2.isClickable = false
                }
            } else if (parent != null && parent.id == R.id.edit_ogg2) {
                // Only a real subcategory enables the request text. Choosing position 0 again has
                // no else branch, so the field keeps its current state.
                if (position > 0) {
                    binding!!.editRichiesta.isEnabled = true
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {}
    }

    /**
     * Attached, together with clickListener, to the three attachment fields in populateSpinners.
     */
    val focusListener = FocusChangeListener(1, this)

    /**
     * Queries the MediaStore DATA column for uri, filtered by selection and selectionArgs, and
     * returns the value from the first row. It returns null when the resolver gives no cursor or
     * no rows. The cursor is closed in finally, even when getColumnIndexOrThrow throws because the
     * column is absent. uri must be non-null because of the !!.
     */
    fun queryDataPath(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var result: String? = null
        var cursor: Cursor? = null
        val projection = arrayOf(MediaStore.Files.FileColumns.DATA)

        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                result = cursor.getString(index)
            }
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Puts cassettoOptions into the code spinner and wires the spinner and attachment-field
     * listeners. It needs both cassettoOptions and binding to be set. It is called from
     * onViewCreated for a retained instance that already has options, and from LoadOptionsTask on
     * success.
     */
    fun populateSpinners() {
        val optionsAdapter = ArrayAdapter<String>(
            requireActivity(),
            R.layout.multiline_spinner_dropdown_item,
            cassettoOptions!!
        )
        binding!!.editCFCassetto.adapter = optionsAdapter
        // Fewer than 2 entries means only the emptyCodeLabel placeholder is present, so there is
        // no code to choose. The spinners are still wired after the dialog is shown.
        if (optionsAdapter.count < 2) {
            val activity: Context = activity!!
            val title = getString(R.string.attenzione)
            val message = resources.getString(R.string.msg_errore_generico)
            val dialog = MaterialAlertDialogBuilder(activity, 0)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", DialogOkListener(this, 1))
                .create()
            dialog.setCancelable(false)
            dialog.show()
        }
        binding!!.editCFCassetto.onItemSelectedListener = itemSelectedListener
        binding!!.editOgg1.onItemSelectedListener = itemSelectedListener
        binding!!.editOgg2.onItemSelectedListener = itemSelectedListener
        // inputType 0 keeps the soft keyboard from opening on the attachment fields. Taps and
        // focus changes go to clickListener and focusListener instead.
        binding!!.editAll1.inputType = 0
        binding!!.editAll1.setOnClickListener(clickListener)
        binding!!.editAll1.onFocusChangeListener = focusListener
        binding!!.editAll2.inputType = 0
        binding!!.editAll2.setOnClickListener(clickListener)
        binding!!.editAll2.onFocusChangeListener = focusListener
        binding!!.editAll3.inputType = 0
        binding!!.editAll3.setOnClickListener(clickListener)
        binding!!.editAll3.onFocusChangeListener = focusListener
    }

    /**
     * The first call shows the file explorer notice with ConfirmOkListener as its button handler
     * and returns without opening the chooser. Every later call goes straight to fileExplorer.
     */
    fun openFileExplorer() {
        if (!explorerWarningShown) {
            val activity: Context = activity!!
            val title = getString(R.string.attenzione)
            val message = resources.getString(R.string.MessageDialogFileExplorer)
            val dialog = MaterialAlertDialogBuilder(activity, 0)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", ConfirmOkListener(this, 0))
                .create()
            dialog.setCancelable(false)
            dialog.show()
            explorerWarningShown = true
        } else fileExplorer?.openFileChooser()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles the chooser result for request code 3. It resolves the returned URI to a
        // filesystem path, refuses files larger than the remaining budget, encodes the accepted
        // file and asks for confirmation before upload. A cancelled pick disables editAll2 when
        // requestType is "1", or editAll3 when it is "2". An oversized file does the same after a
        // toast.
        if (requestCode == 3) {
            var attachmentName: String?
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK result is expected to carry an Intent, because of the !!.
                val uri = data!!.data
                var filePath: String? = null
                if (uri != null) {
                    val context = this.context
                    // Storage-access-framework document URIs are resolved by provider authority.
                    // Other URIs are resolved by scheme.
                    if (DocumentsContract.isDocumentUri(context, uri)) {
                        if ("com.android.externalstorage.documents" == uri.authority) {
                            val docId = DocumentsContract.getDocumentId(uri)
                            val parts = Regex(":").split(docId)
                            // External storage document ids have the form "volume:relative/path",
                            // and the comparison ignores case. Only the primary volume is mapped:
                            // "primary:Download/a.pdf" becomes "<external storage
                            // dir>/Download/a.pdf". Any other volume leaves filePath null.
                            if ("primary".equals(parts[0], true)) {
                                filePath = Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
                            }
                        } else if ("com.android.providers.downloads.documents" == uri.authority) {
                            val docId = DocumentsContract.getDocumentId(uri)
                            try {
                                // The document id is read as a numeric row id, appended to the
                                // public downloads URI and looked up through queryDataPath.
                                val contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"),
                                    docId.toLong()
                                )
                                filePath = queryDataPath(context!!, contentUri, null, null)
                            } catch (e: NumberFormatException) {
                                // Newer providers give ids such as "msf:12"; filePath stays null.
                                Log.w(logTag, "non-numeric download id", e)
                            }
                        } else if ("com.android.providers.media.documents" == uri.authority) {
                            val docId = DocumentsContract.getDocumentId(uri)
                            // Media document ids have the form "type:id", as in "image:42". The
                            // prefix picks the MediaStore table, and the number is matched against
                            // _id in that table.
                            val parts = Regex(":").split(docId)
                            val type = parts[0]
                            var media: Uri? = null
                            if ("image" == type) {
                                media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            } else if ("video" == type) {
                                media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            } else if ("audio" == type) {
                                media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            }
                            val selection = "_id=?"
                            val selectionArgs = arrayOf(parts[1])
                            filePath = queryDataPath(
                                context!!,
                                media,
                                selection,
                                selectionArgs
                            )
                        }
                    } else if ("content".equals(uri.scheme!!, true)) {
                        // Plain content URIs ask their provider for the DATA column. File URIs
                        // already carry the path.
                        filePath = queryDataPath(context!!, uri, null, null)
                    } else if ("file".equals(uri.scheme!!, true)) {
                        filePath = uri.path
                    }
                }
                // Every URI that could not be turned into a path ends here, with a toast and no
                // change to the budget or the fields.
                if (filePath == null) {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.msg_errore_generico),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // The encoded content later sent as the allegato field. It stays null when
                // fileExplorer was never created.
                var encodedPath: String? = null
                if (fileExplorer != null) {
                    encodedPath = FileUploader.encodeFile(filePath!!)
                }

                // The file name is the last path segment: "/storage/x/doc.pdf" gives "doc.pdf". A
                // URI that resolves to no path has already returned above.
                val nameParts = Regex("/").split(filePath!!)
                attachmentName = nameParts[nameParts.size - 1]
                // java.io.File.length() returns 0 for a path it cannot read, so such a file passes
                // the budget check and charges nothing.
                val fileSize = File(filePath).length()
                // Example: with 3,145,728 bytes left, a 4,000,000-byte file is refused. A
                // 1,000,000-byte file is accepted and leaves 2,145,728.
                var insufficientSpace = remainingBytes < fileSize
                if (insufficientSpace) {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.mes_peso_superato),
                        Toast.LENGTH_SHORT
                    ).show()
                    if ("1" == requestType) binding!!.editAll2.isEnabled = false
                    if ("2" == requestType) binding!!.editAll3.isEnabled = false
                } else {
                    // The budget is charged here, when the file is accepted, before the user
                    // confirms and before any upload runs.
                    remainingBytes -= fileSize
                    val sliced = encodedPath!!
                    attachmentFileName = attachmentName
                    // Logs the length of each 1000-character chunk of the encoded content
                    val parts = sliced.length / 1000
                    // 0..parts is inclusive. For 2,500 characters, parts is 2 and the chunks are
                    // 0–999, 1000–1999 and 2000–2499. For exactly 2,000 characters the third chunk
                    // is empty. end is clamped so substring never runs past the string.
                    for (i in 0..parts) {
                        val start = i * 1000
                        var end = (i + 1) * 1000
                        if (end > sliced.length) end = sliced.length
                        val substring = sliced.substring(start, end)
                        Log.v(logTag, "chunk $i: ${substring.length} characters")
                    }
                    // The confirmation dialog names the file. Its yes button receives the encoded
                    // content through DialogClickListener3 with code 18, and its no button goes to
                    // ConsentFragment with code 0.
                    AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(resources.getString(R.string.conferma))
                        .setMessage(resources.getString(R.string.carica_file) + " $attachmentFileName" + "?")
                        .setPositiveButton(
                            getString(R.string.cassetto_previdenziale_si),
                            DialogClickListener3(this, 18, sliced)
                        )
                        .setNegativeButton(
                            getString(R.string.cassetto_previdenziale_no),
                            ConsentFragment(this, 0)
                        )
                        .show()
                }
            } else {
                if ("1" == requestType) binding!!.editAll2.isEnabled = false
                if ("2" == requestType) binding!!.editAll3.isEnabled = false
            }
        }
    }

    /**
     * Fails fast with a ClassCastException that names the context when the host does not implement
     * CassettoListener. This keeps listener set for the whole time the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try { // Cast the context to our listener
            listener = context as CassettoListener
        } catch (e: ClassCastException) { // The hosting context didn't implement our interface
            throw ClassCastException("$context must implement OnCassettoPrevidenzialeNuovaRichiestaListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // retainInstance keeps this object, its fields and its running tasks across activity
        // recreation. onViewCreated then refills the spinners from the cassettoOptions it kept.
        retainInstance = true
        val arguments = arguments
        if (arguments != null) {
            // Every argument read here is required: a missing key makes its !! throw. Without any
            // arguments, the endpoints stay null.
            optionsEndpoint = arguments.getString("KEY_ENDPOINT")!!
            sessionCookie = arguments.getString("KEY_Cookie")!!
            sourcePortal = arguments.getString("KEY_SRC_PORTAL")!!
            appVersion = arguments.getString("KEY_VERSIONE_APP")!!
            attachmentEndpoint = arguments.getString(keyAttachments)!!
            domainEndpoint = arguments.getString(keyObjects)!!
            positionEndpoint = arguments.getString(keyPosition)!!
            submitEndpoint = arguments.getString(keySend)!!
            siteDataEndpoint = arguments.getString(keySite)!!
            contactDataEndpoint = arguments.getString(keyContact)!!
            attachmentId = ""
        }
        // Loading the options starts as soon as the fragment is created, before any view exists.
        // On success, the task's onPostExecute fills the spinners through populateSpinners.
        currentTask = LoadOptionsTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout and checks each required view by id. The first missing view throws a
        // NullPointerException carrying its resource name. The root must be a LinearLayout for the
        // cast into CassettoBinding.
        val rootView: View =
            inflater.inflate(R.layout.cass_previ_new_richiesta, container, false)
        val view = rootView
        val Invia = view.findViewById<Button>(R.id.Invia)
        if (Invia == null) {
            val missingId: String = view.resources.getResourceName(R.id.Invia)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val btnElimina = view.findViewById<ImageView>(R.id.btnElimina)
        if (btnElimina == null) {
            val missingId: String = view.resources.getResourceName(R.id.btnElimina)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val btnElimina2 = view.findViewById<ImageView>(R.id.btnElimina2)
        if (btnElimina2 == null) {
            val missingId: String = view.resources.getResourceName(R.id.btnElimina2)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val btnElimina3 = view.findViewById<ImageView>(R.id.btnElimina3)
        if (btnElimina3 == null) {
            val missingId: String = view.resources.getResourceName(R.id.btnElimina3)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val cancella_dati = view.findViewById<Button>(R.id.cancella_dati)
        if (cancella_dati == null) {
            val missingId: String = view.resources.getResourceName(R.id.cancella_dati)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val clChiudi =
            view.findViewById<ConstraintLayout>(R.id.clChiudi)
        if (clChiudi == null) {
            val missingId: String = view.resources.getResourceName(R.id.clChiudi)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val clChiudi2 =
            view.findViewById<ConstraintLayout>(R.id.clChiudi2)
        if (clChiudi2 == null) {
            val missingId: String = view.resources.getResourceName(R.id.clChiudi2)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val clChiudi3 =
            view.findViewById<ConstraintLayout>(R.id.clChiudi3)
        if (clChiudi3 == null) {
            val missingId: String = view.resources.getResourceName(R.id.clChiudi3)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val edit_all1 = view.findViewById<EditText>(R.id.edit_all1)
        if (edit_all1 == null) {
            val missingId: String = view.resources.getResourceName(R.id.edit_all1)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val edit_all2 = view.findViewById<EditText>(R.id.edit_all2)
        if (edit_all2 == null) {
            val missingId: String = view.resources.getResourceName(R.id.edit_all2)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val edit_all3 = view.findViewById<EditText>(R.id.edit_all3)
        if (edit_all3 == null) {
            val missingId: String = view.resources.getResourceName(R.id.edit_all3)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val edit_CF_cassetto = view.findViewById<Spinner>(R.id.edit_CF_cassetto)
        if (edit_CF_cassetto == null) {
            val missingId: String = view.resources.getResourceName(R.id.edit_CF_cassetto)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val edit_note_ogg = view.findViewById<EditText>(R.id.edit_note_ogg)
        if (edit_note_ogg == null) {
            val missingId: String = view.resources.getResourceName(R.id.edit_note_ogg)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val edit_ogg1 = view.findViewById<Spinner>(R.id.edit_ogg1)
        if (edit_ogg1 == null) {
            val missingId: String = view.resources.getResourceName(R.id.edit_ogg1)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val edit_ogg2 = view.findViewById<Spinner>(R.id.edit_ogg2)
        if (edit_ogg2 == null) {
            val missingId: String = view.resources.getResourceName(R.id.edit_ogg2)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val edit_pos_con = view.findViewById<EditText>(R.id.edit_pos_con)
        if (edit_pos_con == null) {
            val missingId: String = view.resources.getResourceName(R.id.edit_pos_con)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val edit_richiesta = view.findViewById<EditText>(R.id.edit_richiesta)
        if (edit_richiesta == null) {
            val missingId: String = view.resources.getResourceName(R.id.edit_richiesta)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val tx_all1 =
            view.findViewById<AppCompatTextView>(R.id.tx_all1)
        if (tx_all1 == null) {
            val missingId: String = view.resources.getResourceName(R.id.tx_all1)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val tx_all2 =
            view.findViewById<AppCompatTextView>(R.id.tx_all2)
        if (tx_all2 == null) {
            val missingId: String = view.resources.getResourceName(R.id.tx_all2)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val tx_all3 =
            view.findViewById<AppCompatTextView>(R.id.tx_all3)
        if (tx_all3 == null) {
            val missingId: String = view.resources.getResourceName(R.id.tx_all3)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The arguments follow CassettoBinding's constructor order: root, send button, clear
        // button, three attachment fields, code spinner, note, two object spinners, position
        // field, request text, then three attachment labels.
        binding =
            CassettoBinding(
                view as LinearLayout,
                Invia,
                cancella_dati,
                edit_all1,
                edit_all2,
                edit_all3,
                edit_CF_cassetto,
                edit_note_ogg,
                edit_ogg1,
                edit_ogg2,
                edit_pos_con,
                edit_richiesta,
                tx_all1,
                tx_all2,
                tx_all3
            )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the fragment instance, so it is created here once the view exists.
        // onActivityResult checks it before encoding a file.
        fileExplorer = FileUploader(this)

        // A separate handler with mode 18 for the three attachment labels. The send and clear
        // buttons get their own handlers with codes 15 and 1.
        val clickListener = app.clicks.ClickListener(18, this)
        binding!!.txAll1.setOnClickListener(clickListener)
        binding!!.txAll2.setOnClickListener(clickListener)
        binding!!.txAll3.setOnClickListener(clickListener)
        binding!!.invia.setOnClickListener(ActionClickListener2(15, this))
        binding!!.cancellaDati.setOnClickListener(ClickListener(this, 1))

        // Only a retained instance whose options were already loaded refills the spinners here. On
        // first creation, LoadOptionsTask does it when its request succeeds.
        if (cassettoOptions != null) {
            if (cassettoOptions?.size!! > 0) {
                populateSpinners()
            }
        }
    }

    /**
     * Contract the host activity must implement. onAttach checks it by casting the context.
     */
    interface CassettoListener {
        fun setLoading(loading: Boolean)
        fun onErrorMessage(message: String?)
        fun onSearch(
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?,
            value5: String?,
            value6: String?,
            value7: String?,
            value8: String?,
            flag: Boolean
        )
    }

    /**
     * Posts a new request in two steps on one background thread. First it sends matricola from
     * params[0] to siteDataEndpoint, whose parsed SedeHandler2 supplies the office code and name.
     * Then it sends those values plus params[1] to params[15] to submitEndpoint. params must hold
     * at least 16 strings.
     */
    inner class SendRequestTask(private val params: ArrayList<String>) :
        AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        /**
         * Flags set in doInBackground and read in onPostExecute in this priority: I/O error,
         * expired session, XML error, then the server outcome.
         */
        var hasSaxError = false
        var hasIoError = false
        var sessionExpired = false
        var sedeResponse = SedeHandler2()
        var contactResponse = CancelAppointmentHandler()
        var segnalazione = Segnalazione()

        /* start async task */
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            // Shows the progress dialog under the tag that onPostExecute removes. It then replaces
            // both handlers, so each run parses into empty ones.
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity: FragmentActivity? = this@CassettoNuovaRichiestaFragment.activity
            if (activity != null) {
                val activityRef = ProgressDialogFragment.activityRef
                val progressDialogFragment: ProgressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        activity,
                        currentTask,
                        getString(R.string.caricamento),
                        false
                    )
                // All tasks in this class share this tag. Each onPostExecute removes whichever
                // fragment findFragmentByTag returns for it.
                progressDialogFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            sedeResponse = SedeHandler2()
            contactResponse = CancelAppointmentHandler()
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Unit): Unit {
            Log.d(logTag, "doInBackground")
            // Exceptions become flags. IOException and any other Exception set hasIoError and
            // empty the response. SAXException sets hasSaxError and parses the same response again
            // with ResponseXmlHandler to pull out an error report, and falls back to hasIoError if
            // that parse fails too. ResponseException sets sessionExpired.
            try {
                if (!isCancelled) {
                    // The same map is reused. It first carries only matricola, then gets the
                    // office data and form fields added before the second post, so matricola is
                    // sent again with the submit.
                    var params: HashMap<String, String?> = HashMap<String, String?>()
                    params["matricola"] = this.params[0]
                    response = HttpRequests.postForm(
                        siteDataEndpoint,
                        params as HashMap<String, String>,
                        sessionCookie,
                        appVersion,
                        sourcePortal
                    )
                    if (!isCancelled) {
                        // The site data is parsed only if the task has not been cancelled;
                        // otherwise sedeResponse keeps the empty handler created in onPreExecute.
                        HttpRequests.parseXml(response, sedeResponse)
                    }
                    params["codiceSedeInps"] = sedeResponse.sedeCode
                    params["nomeSedeInps"] = sedeResponse.sedeName
                    params["cap"] = this.params[1]
                    params["idOggetto"] = this.params[2]
                    params["notaOggetto"] = this.params[3]
                    params["nome"] = this.params[4]
                    params["cognome"] = this.params[5]
                    params["email"] = this.params[6]
                    params["telefono"] = this.params[7]
                    params["fax"] = this.params[8]
                    params["cellulare"] = this.params[9]
                    params["sms"] = this.params[10]
                    params["invioEmail"] = this.params[11]
                    params["invioEmailCertificata"] = this.params[12]
                    params["testo"] = this.params[13]
                    // An empty string in params[14] or params[15] leaves idGruppoAllegati or
                    // idTicketPadre out of the form entirely, instead of sending it blank.
                    if ("" != this.params[14]) {
                        params["idGruppoAllegati"] = this.params[14]
                    }
                    if ("" != this.params[15]) {
                        params["idTicketPadre"] = this.params[15]
                    }
                    response = HttpRequests.postForm(
                        submitEndpoint,
                        params as HashMap<String, String>,
                        sessionCookie,
                        appVersion,
                        sourcePortal
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, contactResponse)
                    }
                }
            } catch (ioException: IOException) {
                response = ""
                hasIoError = true
                Log.e(logTag, "IOException", ioException)
            } catch (saxException: SAXException) {
                // A reply that is not the expected XML may still carry an error report. Its
                // descrizione becomes the message of the dialog shown in onPostExecute.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (exception: Exception) {
                    hasIoError = true
                    Log.e(logTag, "Exception1", exception)
                }
                Log.e(logTag, "SAXException", saxException)
            } catch (sessioneUtenteTerminataException: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (exception: Exception) {
                response = ""
                hasIoError = true
                Log.e(logTag, "Exception", exception)
            }
            return
        }

        @Deprecated("Deprecated in Java")
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager: FragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val dialogFragment: Fragment? =
                    fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (dialogFragment != null) {
                    transaction.remove(dialogFragment)
                    transaction.commitAllowingStateLoss()
                }
                if (hasIoError) {
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", DatePickerListener(activity, this@CassettoNuovaRichiestaFragment, 1))
                        .create()
                        .show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, DialogClickHandler2(21, this@CassettoNuovaRichiestaFragment))
                        .show()
                } else if (hasSaxError) {
                    val descrizione = segnalazione.descrizione
                    val title = activity.getString(R.string.attenzione)
                    // Falls back to the generic error text when the report carries no descrizione.
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", DialogClickListener3(activity, 19, this@CassettoNuovaRichiestaFragment))
                        .create()
                        .show()
                } else if ("1" == contactResponse.outcome) {
                    val title = activity.getString(R.string.RichiestaInviata)
                    val message = resources.getString(R.string.OkRichiesta)
                    val dialog = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ConsentFragment(this@CassettoNuovaRichiestaFragment, 1))
                        .create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    val title = getString(R.string.RichiestaInviata)
                    val message = getString(R.string.ErroreRichiesta)
                    val dialog = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", DialogOkListener(this@CassettoNuovaRichiestaFragment, 2))
                        .create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        }

    }

    /**
     * Uploads one encoded file: params[0] is the content. When params[1] is not "1", the
     * attachmentGroupId held by details is added as idGruppoAllegato. attachmentFileName supplies
     * nomefile and must already be set.
     */
    inner class SendAttachmentTask(private val params: ArrayList<String>) :
        AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        var hasSaxError = false
        var hasIoError = false
        var sessionExpired = false
        /**
         * Built from requestType, so requestType must be non-null both when the task is created
         * and again in onPreExecute, where the handler is rebuilt.
         */
        var details = AttachmentGroupHandler(requestType!!)
        var segnalazione = Segnalazione()

        /* start async task */
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity: FragmentActivity? = this@CassettoNuovaRichiestaFragment.activity
            if (activity != null) {
                val activityRef = ProgressDialogFragment.activityRef
                val progressDialogFragment: ProgressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        activity,
                        currentTask,
                        getString(R.string.caricamento),
                        false
                    )
                // Same shared progress tag as the other tasks, so onPostExecute can find and
                // remove the dialog.
                progressDialogFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            details = AttachmentGroupHandler(requestType!!)
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val params: HashMap<String, String?> = HashMap<String, String?>()
                    params["allegato"] = this.params[0]
                    params["nomefile"] = attachmentFileName!!
                    // The group id is read from a handler rebuilt in onPreExecute, before this
                    // upload's reply is parsed into it.
                    if (this.params[1] != "1") {
                        params["idGruppoAllegato"] = details.attachmentGroupId
                    }
                    response = HttpRequests.postForm(
                        attachmentEndpoint,
                        params as HashMap<String, String>,
                        sessionCookie,
                        appVersion,
                        sourcePortal
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, details)
                    }
                }
            } catch (ioException: IOException) {
                response = ""
                hasIoError = true
                Log.e(logTag, "IOException", ioException)
            } catch (saxException: SAXException) {
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (exception: Exception) {
                    hasIoError = true
                    Log.e(logTag, "Exception1", exception)
                }
                Log.e(logTag, "SAXException", saxException)
            } catch (sessioneUtenteTerminataException: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (exception: Exception) {
                response = ""
                hasIoError = true
                Log.e(logTag, "Exception", exception)
            }
            return
        }

        @Deprecated("Deprecated in Java")
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager: FragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val dialogFragment: Fragment? =
                    fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (dialogFragment != null) {
                    transaction.remove(dialogFragment)
                    transaction.commitAllowingStateLoss()
                }
                // Same dialog priority as SendRequestTask. The numbers passed to the dialog
                // listeners differ for each task in this class.
                if (hasIoError) {
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErrorDialogListener(activity, this@CassettoNuovaRichiestaFragment, 0))
                        .create()
                        .show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, ConfirmOkListener(this@CassettoNuovaRichiestaFragment, 1))
                        .show()
                } else if (hasSaxError) {
                    val descrizione = segnalazione.descrizione
                    val title = activity.getString(R.string.attenzione)
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ActivityErrorFragment(activity, this@CassettoNuovaRichiestaFragment, 0))
                        .create()
                        .show()
                } else {
                    // A non-empty group id marks success. The attachment slot collapses to show
                    // the file name, and attachmentId keeps the id. A null or empty id shows the
                    // generic error instead.
                    val groupId = details.attachmentGroupId
                    if (groupId != null && groupId.length != 0) {
                        attachmentBlock?.visibility = View.GONE
                        attachmentNameView?.text = attachmentFileName
                        attachmentNameView?.visibility = View.VISIBLE
                        attachmentId = details.attachmentGroupId
                    } else {
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", DatePickerListener(activity, this@CassettoNuovaRichiestaFragment, 0))
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

    }

    /**
     * Loads the request objects for domain params[0], passing params[1] as deprecati, and fills
     * the category spinner with their distinct categories. It has no sessionExpired flag: every
     * Exception other than SAXException sets hasIoError.
     */
    inner class LoadSedeTask(private val params: ArrayList<String>) : AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        var hasSaxError = false
        var hasIoError = false
        var domainsResponse = RequestObjectHandler()
        var segnalazione = Segnalazione()

        /* start async task */
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity: FragmentActivity? = this@CassettoNuovaRichiestaFragment.activity
            if (activity != null) {
                val activityRef = ProgressDialogFragment.activityRef
                val progressDialogFragment: ProgressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        activity,
                        currentTask,
                        getString(R.string.caricamento),
                        false
                    )
                progressDialogFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            // A fresh handler for each run, so objects from an earlier load never mix with this
            // reply.
            domainsResponse = RequestObjectHandler()
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val params: HashMap<String, String> = HashMap<String, String>()
                    params["dominio"] = this.params[0]
                    params["deprecati"] = this.params[1]
                    response = HttpRequests.postForm(
                        domainEndpoint,
                        params,
                        sessionCookie,
                        appVersion,
                        sourcePortal
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, domainsResponse)
                    }
                }
            } catch (ioException: IOException) {
                response = ""
                hasIoError = true
                Log.e(logTag, "IOException", ioException)
            } catch (saxException: SAXException) {
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report //SAXException può essere generata anche da HTMLcode
                } catch (exception: Exception) {
                    hasIoError = true
                    Log.e(logTag, "Exception1", exception)
                }
                Log.e(logTag, "SAXException", saxException)
            } catch (exception: Exception) {
                response = ""
                hasIoError = true
                Log.e(logTag, "Exception", exception)
            }
            return
        }

        @Deprecated("Deprecated in Java")
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager: FragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val dialogFragment: Fragment? =
                    fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (dialogFragment != null) {
                    transaction.remove(dialogFragment)
                    transaction.commitAllowingStateLoss()
                }
                if (hasIoError) {
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErrorDialogListener(activity, this@CassettoNuovaRichiestaFragment, 3))
                        .create()
                        .show()
                } else if (hasSaxError) {
                    val descrizione = segnalazione.descrizione
                    val title = activity.getString(R.string.attenzione)
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ActivityErrorFragment(activity, this@CassettoNuovaRichiestaFragment, 3))
                        .create()
                        .show()
                } else {
                    // Categories keep their first-seen order without duplicates: A, B, A gives
                    // [Selezione, A, B]. The full list stays in sedeList for the subcategory
                    // filter.
                    sedeList = domainsResponse.objects
                    val equipmentCatalog: MutableList<String?> = ArrayList<String?>()
                    // An empty or missing object list shows the generic error instead of filling
                    // the spinner.
                    if (sedeList != null && sedeList!!.size != 0) {
                        for (item in sedeList!!) {
                            if (!equipmentCatalog.contains(item.categoria)) {
                                equipmentCatalog.add(item.categoria)
                            }
                        }
                        equipmentCatalog.add(0, "Selezione")
                        val modelAdapter = ArrayAdapter<String?>(
                            context!!, android.R.layout.simple_spinner_dropdown_item, equipmentCatalog
                        )
                        if (binding!!.editOgg1 != null) {
                            binding!!.editOgg1.adapter = modelAdapter
                            binding!!.editOgg1.setSelection(0)
                        }
                    } else {
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", DatePickerListener(activity, this@CassettoNuovaRichiestaFragment, 3))
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * Fetches the code list with an empty form. On success it prepends emptyCodeLabel, starts
     * LoadDetailsTask and fills the code spinner.
     */
    inner class LoadOptionsTask : AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        var hasSaxError = false
        var hasIoError = false
        var sessionExpired = false
        var optionsResponse = CompanyListHandler()
        var segnalazione = Segnalazione()

        /* start async task */
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity: FragmentActivity? = this@CassettoNuovaRichiestaFragment.activity
            if (activity != null) {
                val activityRef = ProgressDialogFragment.activityRef
                val progressDialogFragment: ProgressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        activity,
                        currentTask,
                        getString(R.string.caricamento),
                        false
                    )
                progressDialogFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            optionsResponse = CompanyListHandler()
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val params: HashMap<String, String> = HashMap<String, String>()
                    response = HttpRequests.postForm(
                        optionsEndpoint,
                        params,
                        sessionCookie,
                        appVersion,
                        sourcePortal
                    )
                    // An HTML page instead of XML: the request is sent once more
                    if (response!!.contains("<html>", false)) {
                        // The second post uses the same endpoint, map and cookie, and its reply
                        // replaces the first one before parsing.
                        response = HttpRequests.postForm(
                            optionsEndpoint,
                            params,
                            sessionCookie,
                            appVersion,
                            sourcePortal
                        )
                    }
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, optionsResponse)
                    }
                }
            } catch (ioException: IOException) {
                response = ""
                hasIoError = true
                Log.e(logTag, "IOException", ioException)
            } catch (saxException: SAXException) {
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (exception: Exception) {
                    hasIoError = true
                    Log.e(logTag, "Exception1", exception)
                }
                Log.e(logTag, "SAXException", saxException)
            } catch (sessioneUtenteTerminataException: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (exception: Exception) {
                response = ""
                hasIoError = true
                Log.e(logTag, "Exception", exception)
            }
            return
        }

        @Deprecated("Deprecated in Java")
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager: FragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val dialogFragment: Fragment? =
                    fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (dialogFragment != null) {
                    transaction.remove(dialogFragment)
                    transaction.commitAllowingStateLoss()
                }
                if (hasIoError) {
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErrorDialogListener(activity, this@CassettoNuovaRichiestaFragment, 2))
                        .create()
                        .show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, ConfirmOkListener(this@CassettoNuovaRichiestaFragment, 3))
                        .show()
                } else if (hasSaxError) {
                    val descrizione = segnalazione.descrizione
                    val title = activity.getString(R.string.attenzione)
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ActivityErrorFragment(activity, this@CassettoNuovaRichiestaFragment, 2))
                        .create()
                        .show()
                } else {
                    // entries and cassettoOptions are the same list, so adding the placeholder
                    // changes both. After the insertion the size is at least 1 whenever the list
                    // exists, so only a null list reaches the error branch.
                    val entries = optionsResponse.entries
                    cassettoOptions = entries
                    entries?.add(0, emptyCodeLabel)
                    if (cassettoOptions != null && cassettoOptions!!.size != 0) {
                        // LoadDetailsTask starts before populateSpinners. Its progress dialog
                        // reuses the shared tag, whose earlier dialog was removed above.
                        LoadDetailsTask(arrayListOf(2)).execute()
                        populateSpinners()
                    } else {
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", DatePickerListener(activity, this@CassettoNuovaRichiestaFragment, 2))
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * Posts an empty form to contactDataEndpoint and parses the reply into the fragment's
     * detailsResponse. The parameter list does not change the request body.
     */
    inner class LoadDetailsTask(private val params: ArrayList<Int>) : AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        var hasSaxError = false
        var hasIoError = false
        var sessionExpired = false
        var segnalazione = Segnalazione()

        /* start async task */
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity: FragmentActivity? = this@CassettoNuovaRichiestaFragment.activity
            if (activity != null) {
                val activityRef = ProgressDialogFragment.activityRef
                val progressDialogFragment: ProgressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        activity,
                        currentTask,
                        getString(R.string.caricamento),
                        false
                    )
                progressDialogFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            // Stored on the fragment rather than in the task, so the parsed details stay available
            // after the task ends.
            detailsResponse = ContactDetailsHandler()
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val params: HashMap<String, String> = HashMap<String, String>()
                    this.params[0]
                    response = HttpRequests.postForm(
                        contactDataEndpoint,
                        params,
                        sessionCookie,
                        appVersion,
                        sourcePortal
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, detailsResponse)
                    }
                }
            } catch (ioException: IOException) {
                response = ""
                hasIoError = true
                Log.e(logTag, "IOException", ioException)
            } catch (saxException: SAXException) {
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (exception: Exception) {
                    hasIoError = true
                    Log.e(logTag, "Exception1", exception)
                }
                Log.e(logTag, "SAXException", saxException)
            } catch (sessioneUtenteTerminataException: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (exception: Exception) {
                response = ""
                hasIoError = true
                Log.e(logTag, "Exception", exception)
            }
            return
        }

        @Deprecated("Deprecated in Java")
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager: FragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val dialogFragment: Fragment? =
                    fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (dialogFragment != null) {
                    transaction.remove(dialogFragment)
                    transaction.commitAllowingStateLoss()
                }
                // There is no success branch. When all flags are clear, the progress dialog is
                // removed and nothing else is shown.
                if (hasIoError) {
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErrorDialogListener(activity, this@CassettoNuovaRichiestaFragment, 1))
                        .create()
                        .show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, ConfirmOkListener(this@CassettoNuovaRichiestaFragment, 2))
                        .show()
                } else if (hasSaxError) {
                    val descrizione = segnalazione.descrizione
                    val title = activity.getString(R.string.attenzione)
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ActivityErrorFragment(activity, this@CassettoNuovaRichiestaFragment, 1))
                        .create()
                        .show()
                }
            }
        }
    }

    /**
     * Fetches the positions for matricola params[0] and records params[1] as preselectedIndex. If
     * the list is non-empty, it then enables the position field.
     */
    inner class LoadPositionTask(private val params: ArrayList<String>) : AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        var hasSaxError = false
        var hasIoError = false
        var sessionExpired = false
        var positionResponse = ContributionPositionHandler()
        var segnalazione = Segnalazione()

        /* start async task */
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity: FragmentActivity? = this@CassettoNuovaRichiestaFragment.activity
            if (activity != null) {
                val activityRef = ProgressDialogFragment.activityRef
                val progressDialogFragment: ProgressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        activity,
                        currentTask,
                        getString(R.string.caricamento),
                        false
                    )
                progressDialogFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            positionResponse = ContributionPositionHandler()
            // The field is cleared before the request, so an old position is never shown next to a
            // new code.
            binding!!.editPosCon.setText("")
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val params: HashMap<String, String> = HashMap<String, String>()
                    params["matricola"] = this.params[0]
                    // toInt throws NumberFormatException for non-numeric text, and the generic
                    // catch turns that into an I/O error. The caller passes the spinner position
                    // as digits, for example "2".
                    preselectedIndex = this.params[1].toInt()
                    response = HttpRequests.postForm(
                        positionEndpoint,
                        params,
                        sessionCookie,
                        appVersion,
                        sourcePortal
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, positionResponse)
                    }
                }
            } catch (ioException: IOException) {
                response = ""
                hasIoError = true
                Log.e(logTag, "IOException", ioException)
            } catch (saxException: SAXException) {
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (exception: Exception) {
                    hasIoError = true
                    Log.e(logTag, "Exception1", exception)
                }
                Log.e(logTag, "SAXException", saxException)
            } catch (sessioneUtenteTerminataException: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (exception: Exception) {
                response = ""
                hasIoError = true
                Log.e(logTag, "Exception", exception)
            }
            return
        }

        @Deprecated("Deprecated in Java")
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager: FragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val dialogFragment: Fragment? =
                    fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (dialogFragment != null) {
                    transaction.remove(dialogFragment)
                    transaction.commitAllowingStateLoss()
                }
                if (hasIoError) {
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErrorDialogListener(activity, this@CassettoNuovaRichiestaFragment, 4))
                        .create()
                        .show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, ConfirmOkListener(this@CassettoNuovaRichiestaFragment, 5))
                        .show()
                } else if (hasSaxError) {
                    val descrizione = segnalazione.descrizione
                    val title = activity.getString(R.string.attenzione)
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", ActivityErrorFragment(activity, this@CassettoNuovaRichiestaFragment, 4))
                        .create()
                        .show()
                } else {
                    // A non-empty list enables editPosCon with a mode-2 click handler and a prompt
                    // hint. An empty or missing list shows the generic error, and the field stays
                    // cleared from onPreExecute.
                    val positions = positionResponse.positions
                    positionOptions = positions
                    if (positions != null && positions.size != 0) {
                        binding!!.editPosCon.isEnabled = true
                        binding!!.editPosCon.setOnClickListener(ClickListener(this@CassettoNuovaRichiestaFragment, 2))
                        binding!!.editPosCon.hint = activity.resources.getString(R.string.seleziona_posizione)
                    } else {
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", DatePickerListener(activity, this@CassettoNuovaRichiestaFragment, 4))
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }
}
