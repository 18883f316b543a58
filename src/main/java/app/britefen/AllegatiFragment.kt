/*
 * Lets the user pick image or PDF attachments up to a set count, checks each one's size and type,
 * keeps it in memory as Base64, and uploads each one to a form endpoint. onCreate reads the
 * endpoint, session data, limits and current lists from the fragment arguments, and onViewCreated
 * wires the buttons and the list. showFilePicker opens the system picker; onActivityResult
 * validates the chosen file, appends it to the parallel lists listaAllegati and nomiAllegati, and
 * updates the counters. sendAllAttachments starts one UploadTask per attachment not yet sent; each
 * task posts the file, parses the XML reply, then marks the attachment sent or failed and
 * refreshes the list and buttons. The counters numAllegatiSelezionati, numAllegatiDaTrasmettere,
 * numAllegatiTrasmessi and numMaxAllegati decide when the add and transmit buttons are enabled.
 */
package app.britefen

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat.getDrawable
import app.base.ResponseXmlHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.xml7.AllegaDocumentoHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.britefen.model.Allegato
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.tablet.databinding.BritefenAllegatiBinding
import java.io.File
import java.io.IOException
import java.util.Locale
import org.xml.sax.SAXException

/**
 * The host activity must implement AllegatiListener, and the fragment's arguments must carry
 * ID_DOMANDA and both attachment lists, or onAttach and onCreate throw.
 */
class AllegatiFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; the adapter's delete listener and every UploadTask touch it, so
     * they must run only while the view exists.
     */
    lateinit var binding: BritefenAllegatiBinding
    /**
     * The attachment built by the last successful pick in onActivityResult; it is always assigned
     * there before it is read.
     */
    private lateinit var allegatoCorrente: Allegato
    /**
     * Created in onViewCreated and null before it, which is why the upload code reaches it through
     * ?. or !!.
     */
    var adapter: AllegatiFragment.AllegatoAdapter? = null
    /**
     * Set in onAttach from the host activity; the adapter calls it when an image preview is
     * tapped.
     */
    lateinit var listener: AllegatiListener

    val logTag: String = AllegatiFragment::class.java.simpleName

    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var verApp: String? = null
    private var src: String? = null
    private var cookies: String? = null
    /**
     * Maximum size in megabytes, as text; it is shown in the info label and parsed with toInt when
     * a picked file is checked.
     */
    private var dimAllegato = "1"
    /**
     * Sent as the idDomanda pair in every upload request; onCreate requires it in the arguments.
     */
    private var idDomanda = ""

    // Allegati il cui invio non è andato a buon fine
    val allegatiErrati = arrayListOf<Allegato>()
    /**
     * Parallel to nomiAllegati: index i of nomiAllegati holds the display name, as the picker
     * reported it, of listaAllegati[i]. Every add and every delete touches both lists at the same
     * index so they stay aligned.
     */
    var listaAllegati = arrayListOf<Allegato>()
    var nomiAllegati = arrayListOf<String>()

    /**
     * Holds the task most recently started by sendAllAttachments; each task's onPreExecute passes
     * it to the progress dialog.
     */
    var uploadTask: AsyncTask<Unit, Unit, Unit>? = null

    interface AllegatiListener {

        /**
         * Called with the attachment's uri when the user taps an image preview in the list.
         */
        fun onFileSelezionato(uri: Uri)

        fun onAllegatiCaricati(listaAllegati: ArrayList<Allegato>, nomiAllegati: ArrayList<String>)

        /** The user confirmed the attachments: the same as their being loaded. */
        fun onAllegatiConfirmed(listaAllegati: ArrayList<Allegato>, nomiAllegati: ArrayList<String>) =
            onAllegatiCaricati(listaAllegati, nomiAllegati)
    }

    companion object {
        /** The request code the attachment dialogs start from. */
        const val DEFAULT_ZERO = 0
    }

    /** Opens the system file picker (the add-attachment button, once storage access is granted). */
    fun openFilePicker() = showFilePicker()

    /**
     * Casting the context to AllegatiListener fails at once if the host does not implement it, and
     * the failure is rethrown with a message naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as AllegatiListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance across configuration changes, so the lists, counters and running
        // upload tasks stay attached to the same fragment.
        retainInstance = true

        arguments?.let {
            url = it.getString("URL")
            servizio = it.getString("SERVIZIO")
            metodo = it.getString("METODO")
            verApp = it.getString("VER_APP")
            src = it.getString("SRC")
            cookies = it.getString("COOKIES")
            // getInt returns 0 when the key is absent, which leaves no room to add attachments.
            numMaxAllegati = it.getInt("NUM_ALLEGATI")
            dimAllegato = it.getString("DIM_ALLEGATO") ?: "1"
            // The !! makes a missing ID_DOMANDA argument throw here rather than send an empty id
            // later.
            idDomanda = it.getString("ID_DOMANDA")!!
            @Suppress("UNCHECKED_CAST")
            listaAllegati = it.getSerializable("LISTA_ALLEGATI") as ArrayList<Allegato>
            @Suppress("UNCHECKED_CAST")
            nomiAllegati = it.getSerializable("LISTA_NOMI_ALLEGATI") as ArrayList<String>
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val allegatiBinding = BritefenAllegatiBinding.inflate(inflater, container, false)

        binding = allegatiBinding

        return allegatiBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerViewListaAllegati.let {
            // With nested scrolling off, the list scrolls together with its parent instead of on
            // its own.
            it.isNestedScrollingEnabled = false
            it.isDrawingCacheEnabled = true
        }

        binding.btnTrasmetti.let {
            // Transmit starts disabled and dimmed; the checks below enable it again from the
            // counters when the view is recreated.
            it.isEnabled = false
            it.alpha = .4f
        }

        binding.btnAggiungi.setOnClickListener { showFilePicker() }
        binding.btnTrasmetti.setOnClickListener { sendAllAttachments() }
        binding.btnEsciAllegati.setOnClickListener { requireActivity().finish() }

        binding.tvAllegatiInfo.text = getString(R.string.britefen_allegati_descrizione, numMaxAllegati, dimAllegato)

        // The adapter gets the same listaAllegati object the picker appends to, so a notify call
        // after an append shows the new row.
        adapter = AllegatoAdapter(listaAllegati)
        binding.recyclerViewListaAllegati.adapter = adapter

        if (listaAllegati.size > 0) {
            binding.recyclerViewListaAllegati.visibility = View.VISIBLE
            binding.tvLabelListaAllegati.visibility = View.VISIBLE
        }

        // Example: with numMaxAllegati 2 and numAllegatiSelezionati 2, transmit is enabled here
        // and add is disabled below. With 0 of 0, only add is disabled.
        if (numAllegatiSelezionati >= 1 && numAllegatiSelezionati == numMaxAllegati) {
            binding.btnTrasmetti.isEnabled = true
            binding.btnTrasmetti.alpha = 1f
        }

        if (numAllegatiSelezionati == numMaxAllegati) {
            binding.btnAggiungi.isEnabled = false
            binding.btnAggiungi.alpha = .4f
        }

        // Transmit is also enabled whenever some attachments are selected and at least one is
        // still waiting to be sent.
        if (numAllegatiDaTrasmettere > 0 && numAllegatiSelezionati > 0) {
            binding.btnTrasmetti.isEnabled = true
            binding.btnTrasmetti.alpha = 1f
        }
    }

    /**
     * Binds each attachment to a row with a preview, a delete button and an upload status icon.
     */
    inner class AllegatoAdapter(
        val listaAllegati: ArrayList<Allegato>
    ) : androidx.recyclerview.widget.RecyclerView.Adapter<AllegatoAdapter.AllegatoViewHolder>() {

        override fun getItemCount(): Int {
            return listaAllegati.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllegatoViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.britefen_lista_allegati_row, parent, false)

            return AllegatoViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: AllegatoViewHolder, position: Int) {
            val allegato = listaAllegati[position]

            // Se PDF, utilizza un'immagine generica come anteprima
            val isImage = allegato.nome?.endsWith(".pdf", ignoreCase = true)?.not() ?: false

            if (isImage) {
                // Loading the preview from the uri depends on the persistable read permission
                // taken when the file was picked.
                holder.anteprima.setImageURI(Uri.parse(allegato.uri))

                holder.anteprima.apply {
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setOnClickListener {
                        listener.onFileSelezionato(Uri.parse(allegato.uri))
                    }
                }
            }
            else {
                holder.anteprima.setImageResource(R.drawable.ic_24_pdf_anonimo)
            }

            // Deletes at the same index from both parallel lists. It lowers both counters and
            // re-enables add, because the count is now below the limit.
            holder.eliminaButton.setOnClickListener {
                listaAllegati.removeAt(position)
                nomiAllegati.removeAt(position)
                numAllegatiSelezionati--
                numAllegatiDaTrasmettere--
                binding.btnAggiungi.isEnabled = true
                binding.btnAggiungi.alpha = 1f
                // Rebinds every row, so each delete listener picks up the new position of its row
                // after a removal.
                notifyDataSetChanged()
            }

            // Se allegato già inviato al server
            if (allegato.isTrasmesso) {
                // A sent attachment shows a green check and loses its delete button, so it can no
                // longer be removed from the list.
                holder.statoIcon.visibility = View.VISIBLE
                holder.eliminaButton.visibility = View.GONE
                holder.statoIcon.let {
                    val context = requireActivity()
                    val verde = R.drawable.background_circolare_verde

                    it.background = getDrawable(context, verde)
                    it.setImageResource(R.drawable.ic_done_white_24dp)
                }
            }
            // Se errore durante invio al server
            if (allegato.isErrore) {
                // A failed attachment shows a red icon; its delete button keeps the visibility it
                // was bound with.
                holder.statoIcon.visibility = View.VISIBLE
                holder.statoIcon.let {
                    val context = requireActivity()
                    val rosso = R.drawable.background_circolare_rosso

                    it.background = getDrawable(context, rosso)
                    it.setImageResource(R.drawable.ic_error_24dp)
                }
            }
        }

        /**
         * Looks up the three image views of a row once, when the row is created.
         */
        inner class AllegatoViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

            val anteprima: AppCompatImageView = view.findViewById(R.id.anteprima_allegato)
            val eliminaButton: AppCompatImageView = view.findViewById(R.id.elimina_allegato)
            val statoIcon: AppCompatImageView = view.findViewById(R.id.stato_upload)
        }
    }

    fun getMimeType(uri: Uri): String? {
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            requireActivity().contentResolver.getType(uri)
        }
        else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        }
    }

    // Apre il selettore di file per scegliere il documento/immagine
    fun showFilePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "application/pdf"))

        // onActivityResult handles any OK result that carries a Uri, whatever its request code.
        startActivityForResult(intent, 1993)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick or a result without data or a Uri leaves the lists untouched.
        if (resultCode != Activity.RESULT_OK) return
        if (data == null) return

        val uri = data.data ?: return

        // Mantiene il permesso di lettura sull'uri anche dopo il riavvio dell'app
        val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // ACTION_OPEN_DOCUMENT results can be persisted, and this permission lets the row preview
        // reopen the uri later.
        requireActivity().contentResolver.takePersistableUriPermission(uri, flags)

        // use closes the cursor on every exit, including the early returns inside the block.
        requireActivity().contentResolver.query(uri, null, null, null, null).use { cursor ->
            if (cursor == null) return

            // Name and size are read from the first row, which the query for a single document
            // returns.
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val indexDimFile = cursor.getColumnIndex(OpenableColumns.SIZE)

            // Sposta il cursore sulla prima riga per estrarre i dati
            cursor.moveToFirst()

            // Per esempio, se "dimAllegato"="10" allora si definisce un limite di 10MB
            val limiteByte = (dimAllegato.toInt() * 1024 * 1024).toLong()

            // Il limite non supera comunque 1MB
            if (cursor.getLong(indexDimFile) > minOf(limiteByte, (1024L * 1024L))) {
                MaterialAlertDialogBuilder(requireActivity())
                    .setTitle(R.string.attenzione)
                    .setMessage(getString(R.string.britefen_allegato_max_size, dimAllegato))
                    .setPositiveButton(android.R.string.ok) { _, _ -> }
                    .show()
            }
            else {
                // Type checks come only after the size check, so an oversized file is rejected
                // before its type is read.
                val mimeType = requireActivity().contentResolver.getType(uri)

                if (mimeType != null) {
                    Log.i(logTag, "MIME TYPE file: $mimeType")

                    // Example: text/plain fails both prefixes and gets the unsupported dialog,
                    // while image/png and application/pdf pass.
                    if (!mimeType.startsWith("image/") && !mimeType.startsWith("application/pdf")) {
                        MaterialAlertDialogBuilder(requireActivity())
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.allegato_non_supportato)
                            .setPositiveButton(android.R.string.ok) { _, _ -> }
                            .show()

                        return
                    }
                }

                // A file whose type the resolver cannot report is refused, since its contentType
                // would be unknown on upload.
                if (mimeType == null) {
                    MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.britefen_msg_err_filechooser)
                        .setPositiveButton(android.R.string.ok) { _, _ -> }
                        .show()

                    return
                }

                // A null stream means the provider could not open the document, and it is reported
                // with the same message as an unknown type.
                val inputStream = requireActivity().contentResolver.openInputStream(uri)

                if (inputStream == null) {
                    MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.britefen_msg_err_filechooser)
                        .setPositiveButton(android.R.string.ok) { _, _ -> }
                        .show()

                    return
                }

                // Converte il documento in Base64
                val buffer = ByteArray(cursor.getLong(indexDimFile).toInt())
                // The buffer length is the reported SIZE converted to Int. Only files that passed
                // the 1 MB check reach this point.
                // One read may return fewer bytes than the reported size, so the rest is read until
                // the buffer is full or the stream ends.
                var letti =
                    inputStream.read(buffer)
                // Example: for a 300000-byte file whose first read returns 65536, the loop reads
                // the remaining 234464 bytes. If the first read returns -1, the loop never starts.
                while (letti in 0 until buffer.size) {
                    val n = inputStream.read(buffer, letti, buffer.size - letti)
                    if (n < 0) break
                    letti += n
                }
                // Base64.DEFAULT wraps the output with line breaks, and that text goes unchanged
                // into the request's file field.
                val base64File = Base64.encodeToString(buffer, Base64.DEFAULT)

                // Duplicates are spotted by the display name as the picker reported it, not by
                // content or uri; a second pick of the same name shows the already-present dialog.
                if (!nomiAllegati.contains(cursor.getString(nameIndex))) {
                    // After the increment the count is at least 1, so every accepted file enables
                    // transmit.
                    if (++numAllegatiSelezionati >= 1) {
                        binding.btnTrasmetti.isEnabled = true
                        binding.btnTrasmetti.alpha = 1f
                    }
                    // Example: with numMaxAllegati 3, the third accepted file disables add until a
                    // delete re-enables it.
                    if (numAllegatiSelezionati == numMaxAllegati) {
                        binding.btnAggiungi.isEnabled = false
                        binding.btnAggiungi.alpha = .4f
                    }
                    val nomeFile = cursor.getString(nameIndex)
                    allegatoCorrente = Allegato().apply {
                        // Underscores are removed from the stored name, for example "foto_1.jpg"
                        // becomes "foto1.jpg"; nomiAllegati keeps the name with its underscores.
                        nome = nomeFile.replace("_", "")
                        contentType = getMimeType(uri)
                        base64 = base64File
                        this.uri = uri.toString()
                    }

                    // Eventuale file con stesso nome nella cache va eliminato
                    val cacheDir = requireActivity().cacheDir
                    // nome was just set above, so the !! cannot fail here.
                    val fileInCache = File(cacheDir, allegatoCorrente.nome!!)
                    // A cache file is deleted only when its canonical path lies inside cacheDir. A
                    // name whose path resolves outside that directory is left alone.
                    if (fileInCache.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                        fileInCache.takeIf { it.exists() }?.delete()
                    }

                    // The append comes before notifyItemInserted, so the index size - 1 points at
                    // the new attachment.
                    listaAllegati.add(allegatoCorrente)

                    // Memorizza i nomi degli allegati selezionati
                    nomiAllegati.add(cursor.getString(nameIndex))

                    // Notifica all'adapter il nuovo allegato in fondo alla lista
                    adapter?.notifyItemInserted(listaAllegati.size - 1)

                    // The new attachment waits to be sent; a successful upload lowers this count
                    // again.
                    numAllegatiDaTrasmettere++

                    binding.recyclerViewListaAllegati.visibility = View.VISIBLE
                    binding.tvLabelListaAllegati.visibility = View.VISIBLE
                }
                else {
                    // Se l'allegato è già stato selezionato, mostra un messaggio
                    MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.bonusnido_allegato_presente)
                        .setPositiveButton(android.R.string.ok) { _, _ -> }
                        .show()
                }
            }
        }
    }

    /**
     * Uploads one attachment off the main thread, then reports the outcome on the main thread and
     * updates the shared counters and buttons.
     */
    inner class UploadTask(
        val allegato: Allegato
    ) : AsyncTask<Unit, Unit, Unit>() {

        /**
         * The flags below record which catch branch ran; onPostExecute checks them in the order
         * error, expired session, SAX error, and parsed result.
         */
        private var sessionExpired = false
        private var request: AllegaDocumentoHandler? = null

        private var responseBody: String? = null

        /**
         * Per-task flag. It is set when even the fallback parse of the reply fails and cleared on
         * success; the final summary dialog reads it.
         */
        var hasFailures = false
        private var hasError = false
        private var hasSaxError = false

        /**
         * Filled from the reply only when the result parse throws a SAXException and the fallback
         * parse succeeds; its codice picks the error dialog.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        /**
         * isCancelled is checked before sending and again before parsing, so a cancel during the
         * network call skips the parse.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")

            try {
                if (!isCancelled) {
                    val parametri = hashMapOf<String, String?>()
                    parametri["Metodo"] = metodo
                    parametri["Servizio"] = servizio
                    // Pairs are "key;value" joined by "|". For example:
                    // idDomanda;42|file;<base64>|nomeFile;a.pdf|titoloFile;a.pdf|ctFile;application/pdf.
                    parametri["Parametri"] = (
                            "idDomanda;$idDomanda|" +
                            "file;${allegato.base64}|" +
                            "nomeFile;${allegato.nome}|" +
                            "titoloFile;${allegato.nome}|" +
                            "ctFile;${allegato.contentType}"
                    )

                    // Invia la richiesta al server e riceve la risposta in formato stringa
                    responseBody = HttpRequests.postForm(url!!, parametri, cookies!!, verApp!!, src!!)

                    // Se il caricamento non è stato annullato, analizza la risposta XML
                    if (!isCancelled) {
                        // request was created in onPreExecute, which AsyncTask runs before
                        // doInBackground, so the !! holds; the handler keeps the parsed result for
                        // onPostExecute.
                        HttpRequests.parseXml(responseBody!!, request!!)
                    }

                    // Tracking dell'operazione
                    HttpRequests.fetchEndpoint(activity, "piwik_britefen_allega_documento")
                }
            }
            catch (ioEx: IOException) {
                // An IO failure ends in the generic error dialog, which finishes the activity.
                responseBody = ""
                hasError = true

                Log.e(logTag, "IOException", ioEx)
            }
            catch (saxEx: SAXException) {
                // A reply that the result handler cannot parse is parsed again with
                // ResponseXmlHandler to pull out a report code and description.
                hasSaxError = true

                try {
                    val responseXmlHandler = ResponseXmlHandler()

                    // responseBody is set here only if the post returned before the parse threw;
                    // if it is null, the !! throws and the catch below handles it.
                    HttpRequests.parseXml(responseBody!!, responseXmlHandler)

                    segnalazione = responseXmlHandler.report
                }
                catch (ex: Exception) {
                    hasError = true

                    Log.e(logTag, "Exception", ex)

                    allegato.isErrore = true
                    allegato.isTrasmesso = false
                    allegatiErrati.add(allegato)

                    // doInBackground runs off the main thread, so the adapter refresh is posted to
                    // the UI thread.
                    requireActivity().runOnUiThread {
                        adapter?.notifyDataSetChanged()
                    }

                    hasFailures = true
                }

                Log.e(logTag, "SAXException", saxEx)
            }
            catch (seEx: SessioneUtenteTerminataException) {
                // An ended session leads to a dialog that finishes the activity.
                sessionExpired = true

                Log.e(logTag, "SessioneUtenteTerminataException")
            }
            catch (ex: Exception) {
                responseBody = ""
                hasError = true

                Log.e(logTag, "Exception", ex)
            }
        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(logTag, "onCancelled")
        }

        /**
         * Runs on the main thread after doInBackground, so the binding and the adapter can be
         * touched directly.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(logTag, "onPostExecute")

            // If the fragment is no longer attached, the dialogs and attachment updates are
            // skipped, but the summary check below still runs.
            activity?.also { fragmentActivity ->
                val transaction = fragmentActivity.supportFragmentManager.beginTransaction()

                val progressDialog = fragmentActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")

                // commitAllowingStateLoss lets the progress dialog be removed even after the
                // activity has saved its state. Only the first fragment with this tag is removed.
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commitAllowingStateLoss()
                }

                // Each error branch shows a dialog that cannot be dismissed by tapping outside;
                // its OK button finishes the activity.
                if (hasError) {
                    val context = requireActivity()
                    val builder = MaterialAlertDialogBuilder(context)
                    builder.setTitle(context.getString(R.string.attenzione))
                    builder.setMessage(context.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok") { _, _ ->
                        requireActivity().finish()
                    }
                    builder.create().show()
                }
                else if (sessionExpired) {
                    androidx.appcompat.app.AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            requireActivity().finish()
                        }
                        .show()
                }
                else if (hasSaxError) {
                    // ERR, WR, AVV and any other code all show the report's description and finish
                    // the activity on OK.
                    when (segnalazione.codice) {
                        "ERR" -> {
                            showDialog(
                                AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                    .setTitle(R.string.attenzione)
                                    .setMessage(segnalazione.descrizione)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok) { _, _ ->
                                        requireActivity().finish()
                                    }
                                    .create()
                            )
                        }
                        "WR" -> {
                            showDialog(
                                AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                    .setTitle(R.string.attenzione)
                                    .setCancelable(false)
                                    .setMessage(segnalazione.descrizione)
                                    .setPositiveButton(android.R.string.ok) { _, _ ->
                                        requireActivity().finish()
                                    }
                                    .create()
                            )
                        }
                        "AVV" -> {
                            showDialog(
                                AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                    .setTitle(R.string.attenzione)
                                    .setMessage(segnalazione.descrizione)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok) { _, _ ->
                                        requireActivity().finish()
                                    }
                                    .create()
                            )
                        }
                        else -> {
                            showDialog(
                                AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                    .setTitle(R.string.attenzione)
                                    .setCancelable(false)
                                    .setMessage(segnalazione.descrizione)
                                    .setPositiveButton(android.R.string.ok) { _, _ ->
                                        requireActivity().finish()
                                    }
                                    .create()
                            )
                        }
                    }
                }
                else {
                    // A null result means the handler extracted no result from the reply, which is
                    // treated as a generic error.
                    val esito = request?.result
                    if (esito == null) {
                        val context = requireActivity()
                        val builder = MaterialAlertDialogBuilder(context)
                        builder.setTitle(getString(R.string.attenzione))
                        builder.setMessage(resources.getString(R.string.msg_errore_generico))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok") { _, _ ->
                            requireActivity().finish()
                        }
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                    else {
                        // Only an outcome equal to "ok", case ignored, counts as success; any
                        // other value marks the attachment as failed.
                        val outcome = esito.outcome.equals("ok", ignoreCase = true)

                        // Operazione avvenuta con successo
                        if (outcome) {
                            // Setting the status flags and refreshing the rows turns this
                            // attachment's icon into the green check and hides its delete button.
                            hasFailures = false

                            allegato.isTrasmesso = true
                            allegato.isErrore = false

                            adapter!!.notifyDataSetChanged()

                            numAllegatiTrasmessi++

                            if (numAllegatiTrasmessi == 1) {
                                // The singular message is used for exactly one sent attachment;
                                // later successes switch to the plural message with the count.
                                binding.tvMsgAllegati.visibility = View.VISIBLE
                                binding.tvMsgAllegati.text = getString(R.string.britefen_msg_allegati_s)
                            }
                            else if (numAllegatiTrasmessi > 1 || numAllegatiTrasmessi == 0) {
                                binding.tvMsgAllegati.text = getString(
                                    R.string.britefen_msg_allegati_p,
                                    "$numAllegatiTrasmessi"
                                )
                            }

                            // When nothing is left waiting, transmit is disabled until a new file
                            // is added.
                            numAllegatiDaTrasmettere--

                            if (numAllegatiDaTrasmettere == 0) {
                                binding.btnTrasmetti.isEnabled = false
                                binding.btnTrasmetti.alpha = .4f
                            }
                        }
                        else {
                            // A failure before any success still shows the plural message with a
                            // count of 0.
                            if (numAllegatiTrasmessi == 0) binding.tvMsgAllegati.text = getString(
                                R.string.britefen_msg_allegati_p, "$numAllegatiTrasmessi"
                            )

                            allegato.isTrasmesso = false
                            allegato.isErrore = true

                            // The failed attachment stays unsent, so a later press of transmit
                            // sends it again.
                            allegatiErrati.add(allegato)
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }

            // Each task runs this check when it finishes. The summary appears when the sent count
            // reaches the selected count, for example on the third success of three.
            if (numAllegatiTrasmessi == numAllegatiSelezionati) {
                if (hasFailures) {
                    if (activity != null) {
                        showDialog(
                            AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                .setTitle(R.string.attenzione)
                                .setCancelable(false)
                                .setMessage(getString(R.string.britefen_errori_allegati))
                                .setPositiveButton(android.R.string.ok) { _, _ -> }
                                .create()
                        )
                    }
                }
                else {
                    if (activity != null) {
                        showDialog(
                            AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                .setTitle(R.string.britefen_operazione_effettuata)
                                .setCancelable(false)
                                .setMessage(getString(R.string.britefen_allegati_caricati))
                                .setPositiveButton(android.R.string.ok) { _, _ -> }
                                .create()
                        )
                    }

                    // Once every allowed attachment has been sent, transmit stays disabled.
                    if (numAllegatiTrasmessi == numMaxAllegati) {
                        binding.btnTrasmetti.isEnabled = false
                        binding.btnTrasmetti.alpha = .4f
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(logTag, "onPreExecute")

            // onPreExecute runs during executeOnExecutor, right after uploadTask was set to this
            // task, so the progress dialog gets this task. The result handler is created here,
            // before doInBackground needs it.
            activity?.also { fragmentActivity ->
                ProgressDialogFragment.Factory.newInstance(fragmentActivity, uploadTask, getString(R.string.caricamento), true)
                    .show(fragmentActivity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Handler che estrae l'esito dell'invio del file al server
            request = AllegaDocumentoHandler()
        }
    }

    /**
     * Starts all pending uploads in parallel on the thread pool, one task and one progress dialog
     * per attachment; attachments already sent are skipped, while failed ones are sent again.
     */
    private fun sendAllAttachments() {
        for (allegato in listaAllegati) {
            if (allegato.isTrasmesso) continue

            val task = UploadTask(allegato)
            // uploadTask is assigned before the task starts, so the task's onPreExecute reads this
            // task from it.
            uploadTask = task
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }
}
