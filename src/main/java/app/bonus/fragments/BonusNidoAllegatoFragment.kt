/*
 * Drives a form for attaching and uploading one document per request to a bonus application.
 * onCreate reads the request settings from the arguments and starts LoadTipologieTask, whose
 * result fills listaTipologie and then populateForm, which builds the spinners and wires the
 * buttons. onActivityResult turns a picked file into a Base64 AllegatoVO in the shared attachment
 * list. SubmitSegnalazioneTask validates the form fields on the server and, on success, chains
 * UploadAllegatoTask for currentAllegato, which updates the counters and row states. All three
 * tasks read the view through binding, which is only non-null between onCreateView and
 * onDestroyView, and they share currentTask and the progress-dialog tag
 * "progressDialogFragmentForTask".
 */
package app.bonus.fragments

import app.login.spid.DispatchDialogClickListener
import alerts.DialogClickListener
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.RecyclerView
import app.bonus.fragments.SendAttachmentClickListener as ClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.ui.binding.BonusFormBinding
import app.dialog.ActionClickListener
import app.model.domande.CaricaDatiAllegatoVO
import app.model.domande.MeseRichiestoVO
import app.model.domande.TipologiaDocumentoVO
import app.network.StringUtils
import app.base.ResponseXmlHandler
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.bonusnido.model.AllegatoVO
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.customcomponents.INPSTextInputView
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import app.click.ClickDispatcher
import org.xml.sax.SAXException
import parser.AttachmentUploadParser
import parser.DataValidationParser
import parser.DocumentTypeListParser
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import utils.getTextValue

/**
 * Fragment holding the attachment form; the attachment list and the counters selectedCount,
 * pendingUploads and uploadedCount used below are not declared here, and this class reads and
 * updates them.
 */
class BonusNidoAllegatoFragment : AttachmentStore() {

    /**
     * Tag for every Log call in the fragment and its inner tasks and adapter.
     */
    val logTag = BonusNidoAllegatoFragment::class.java.simpleName
    /**
     * Set in onAttach to the host context cast to OnUriPickedListener; onAttach fails if the host
     * does not implement it.
     */
    var listener: OnUriPickedListener? = null

    /**
     * Callback contract the host activity must implement so that attaching succeeds.
     */
    interface OnUriPickedListener {
        fun onFileSelected(docUri: Uri)
    }
    /**
     * Non-null only while the view exists; onDestroyView resets it so the fragment does not keep
     * the old view hierarchy.
     */
    var _binding: BonusFormBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so task
     * callbacks that touch the form rely on the view still being there.
     */
    val binding get() = _binding!!

    /**
     * Endpoint for all three tasks; url, cookies, appVersion and source are forced with !! in
     * every doInBackground, so a missing argument ends in the generic catch and sets hasError.
     */
    var url: String? = null
    var servizio: String? = null
    /**
     * Service method used by UploadAllegatoTask for the actual upload.
     */
    var metodo: String? = null
    /**
     * Service method used by SubmitSegnalazioneTask for the validation request that precedes the
     * upload.
     */
    var metodoValidazione: String? = null
    /**
     * Sent as the "Metodo" of the document-type list request in LoadTipologieTask.
     */
    var tipologieDoc: String? = null
    var appVersion: String? = null
    var source: String? = null
    var cookies: String? = null
    /**
     * When false, the school-change section is hidden and both tasks send "false" plus empty
     * strings for its fields.
     */
    var isVariazione = false
    /**
     * When false, the different-issuer section is hidden and both tasks send "false" plus empty
     * strings for its fields.
     */
    var isSoggettoDiverso = false
    /**
     * Months taken out of mesiGiaInviati in populateForm; may become null if the argument list is
     * missing, which the safe call there tolerates.
     */
    var mesiList: ArrayList<String>? = ArrayList()
    /**
     * Filled from the "LISTA" JSON; after populateForm removes the mesiList entries, what remains
     * is exactly what the month spinner offers.
     */
    val mesiGiaInviati = ArrayList<String>()
    /**
     * When true, UploadAllegatoTask appends importoMensileFattura and the self-certification flag
     * to its parameters.
     */
    var isSelfCertified = false
    var importoMensileFattura: String = ""

    /**
     * Sent as idDomanda in the upload parameter string; a null value is written as the text
     * "null".
     */
    var domandaId: String? = null

    /**
     * Loaded from resources in onViewCreated; both tasks read it by the asilo spinner position and
     * compare the entry with "Pubblico".
     */
    var tipologieAsilo: Array<String>? = null

    /**
     * Holds the most recently started task; SubmitSegnalazioneTask replaces it with the upload it
     * chains.
     */
    var currentTask: AsyncTask<Unit?, Unit?, Unit?>? = null

    /**
     * Created in populateForm over attachmentList; stays null until the document types have
     * loaded.
     */
    var allegatiAdapter: AllegatiAdapter? = null

    /**
     * Result of the latest upload; its esito becomes the message of the final outcome dialog.
     */
    var submitResult: CaricaDatiAllegatoVO? = null

    /**
     * Document types from the server; its order matches the type spinner, so both tasks read
     * codice with the spinner's selected position as index.
     */
    var listaTipologie: List<TipologiaDocumentoVO>? = ArrayList()

    /**
     * Fails fast with a ClassCastException naming the context when the host does not implement
     * OnUriPickedListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as OnUriPickedListener
        } catch (e: ClassCastException) {
            // The context doesn't implement the interface, throw exception
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    /* ********************************************************************************* */
    /* ****************************  FRAGMENT - LIFECYCLE ***************************** */
    /* ********************************************************************************* */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so onCreate and the list download are
        // not repeated and onViewCreated repopulates the new view from the fields kept here.
        retainInstance = true
        // Without arguments every field keeps its default and only the list download is started.
        arguments?.let {
            mesiList = it.getStringArrayList("LIST_STRING_MESI") // mesi da caricare
            url = it.getString("URL")
            servizio = it.getString("SERVIZIO")
            metodo = it.getString("METODO")
            metodoValidazione = it.getString("METODO_VALIDAZIONE")
            tipologieDoc = it.getString("TIPOLOGIE_DOC")
            appVersion = it.getString("VER_APP")
            source = it.getString("SRC")
            cookies = it.getString("COOKIES")
            isVariazione = it.getBoolean("VARIAZIONE")
            isSoggettoDiverso = it.getBoolean("SOGGETTO_DIVERSO")
            domandaId = it.getString("ID_DOMANDA")
            // Defaults to empty text so the self-certified upload never sends "null" for the
            // amount.
            importoMensileFattura = it.getString("IMPORTO_MENSILE_FATTURA", "")
            isSelfCertified = it.getBoolean("IS_DICH_AUTOCERTIFICAZIONE")

            // The anonymous TypeToken keeps the generic element type so Gson builds
            // MeseRichiestoVO objects rather than maps.
            val fileListTypeToken = object: TypeToken<List<MeseRichiestoVO>?>() {}
            // Gson returns null for a null JSON string, so a missing "LISTA" adds nothing; an
            // entry without mese throws through the !!.
            Gson()
                .fromJson<List<MeseRichiestoVO>?>(it.getString("LISTA"), fileListTypeToken.type)?.forEach { allegatoVO->
                mesiGiaInviati.add(allegatoVO.mese!!)
            }

        }

        //load the document list
        currentTask = LoadTipologieTask().execute()
    }

    /**
     * Inflates the layout by hand and collects every view the form needs into a BonusFormBinding,
     * failing at once if any is absent.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.bonusnido_dati_allegato, container, false)
        // Each lookup returns null if the id is not in the inflated layout; the check below turns
        // that into one clear error.
        val labelFileInputText = root.findViewById<AppCompatTextView>(R.id.labelFileInputText)
        val allagaDocumentoTextView = root.findViewById<AppCompatTextView>(R.id.tvAllegaDocumento)
        val labelSoggettoDiverso = root.findViewById<AppCompatTextView>(R.id.tvLabelSoggettoDiverso)
        val labelVariazioneAsilo = root.findViewById<AppCompatTextView>(R.id.tvLabelVariazioneAsilo)
        val tipologiaDocumentoSpinner = root.findViewById<AppCompatSpinner>(R.id.spinnerTipologiaDocumento)
        val meseFrequenzaSpinner = root.findViewById<AppCompatSpinner>(R.id.spinnerMeseFrequenza)
        val tipologiaAsiloSpinner = root.findViewById<AppCompatSpinner>(R.id.spinnerTipologiaAsilo)
        val nomeFileTextView = root.findViewById<AppCompatTextView>(R.id.nomeFileInputText)
        val numeroDocumentoInputText = root.findViewById<INPSTextInputView>(R.id.numeroDocumentoInputText)
        val dataDocumentoInputText = root.findViewById<INPSTextInputView>(R.id.dataDocumentoInputText)
        val partitaIvaInputText = root.findViewById<INPSTextInputView>(R.id.partitaIvaInputText)
        val delInputText = root.findViewById<INPSTextInputView>(R.id.delInputText)
        val autorizzazioneInputText = root.findViewById<INPSTextInputView>(R.id.autorizzazioneInputText)
        val btnAllegaDocumento = root.findViewById<Button>(R.id.btnAllegaDocumento)
        val btnCaricaAllegato = root.findViewById<LinearLayout>(R.id.btnCaricaAllegato)
        val layoutSoggettoDiverso = root.findViewById<LinearLayout>(R.id.layoutSoggettoDiverso)
        val layoutVariazione = root.findViewById<LinearLayout>(R.id.layoutVariazione)
        val denominazioneAsiloInputText = root.findViewById<INPSTextInputView>(R.id.denominazioneAsiloInputText)
        val denominazioneEnteInputText = root.findViewById<INPSTextInputView>(R.id.denominazioneEnteInputText)
        val descrizioneInputText = root.findViewById<INPSTextInputView>(R.id.descrizioneInputText)
        val adottataDaInputText = root.findViewById<INPSTextInputView>(R.id.adottataDaInputText)
        val partitaIvaAsiloInputText = root.findViewById<INPSTextInputView>(R.id.partitaIvaAsiloInputText)
        val recycleView = root.findViewById<RecyclerView>(R.id.recyclerViewListaAllegati)

        // tutte le viste del layout sono obbligatorie
        val missingId = when {
            adottataDaInputText == null -> R.id.adottataDaInputText
            autorizzazioneInputText == null -> R.id.autorizzazioneInputText
            btnAllegaDocumento == null -> R.id.btnAllegaDocumento
            btnCaricaAllegato == null -> R.id.btnCaricaAllegato
            dataDocumentoInputText == null -> R.id.dataDocumentoInputText
            delInputText == null -> R.id.delInputText
            denominazioneAsiloInputText == null -> R.id.denominazioneAsiloInputText
            denominazioneEnteInputText == null -> R.id.denominazioneEnteInputText
            descrizioneInputText == null -> R.id.descrizioneInputText
            labelFileInputText == null -> R.id.labelFileInputText
            layoutSoggettoDiverso == null -> R.id.layoutSoggettoDiverso
            layoutVariazione == null -> R.id.layoutVariazione
            nomeFileTextView == null -> R.id.nomeFileInputText
            numeroDocumentoInputText == null -> R.id.numeroDocumentoInputText
            partitaIvaAsiloInputText == null -> R.id.partitaIvaAsiloInputText
            partitaIvaInputText == null -> R.id.partitaIvaInputText
            recycleView == null -> R.id.recyclerViewListaAllegati
            meseFrequenzaSpinner == null -> R.id.spinnerMeseFrequenza
            tipologiaAsiloSpinner == null -> R.id.spinnerTipologiaAsilo
            tipologiaDocumentoSpinner == null -> R.id.spinnerTipologiaDocumento
            allagaDocumentoTextView == null -> R.id.tvAllegaDocumento
            labelSoggettoDiverso == null -> R.id.tvLabelSoggettoDiverso
            labelVariazioneAsilo == null -> R.id.tvLabelVariazioneAsilo
            else -> null
        }
        if (missingId != null) {
            // Failing here prevents a later NullPointerException deep inside a task callback that
            // would not name the view.
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        }

        // The cast fails with ClassCastException if the layout root is not a NestedScrollView, and
        // the arguments must follow the BonusFormBinding constructor's order since many share a
        // type.
        _binding = BonusFormBinding(
            root as NestedScrollView,
            adottataDaInputText,
            autorizzazioneInputText,
            btnAllegaDocumento,
            btnCaricaAllegato,
            dataDocumentoInputText,
            delInputText,
            denominazioneAsiloInputText,
            denominazioneEnteInputText,
            descrizioneInputText,
            labelFileInputText,
            layoutSoggettoDiverso,
            layoutVariazione,
            nomeFileTextView,
            numeroDocumentoInputText,
            partitaIvaAsiloInputText,
            partitaIvaInputText,
            recycleView,
            meseFrequenzaSpinner,
            tipologiaAsiloSpinner,
            tipologiaDocumentoSpinner,
            labelSoggettoDiverso,
            labelVariazioneAsilo
        )

        return root
    }

    /**
     * Clears the binding after the view is destroyed; a task finishing later and touching binding
     * will then throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Marks required fields, hides optional sections, sets up the two date pickers and, for a
     * retained instance, refills the form at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Label campi obbligatori (marcatura visuale)
        binding.adottataDaInputText.setCampoObbligatorio(binding.adottataDaInputText.context)
        binding.autorizzazioneInputText.setCampoObbligatorio(binding.autorizzazioneInputText.context)
        binding.dataDocumentoInputText.setCampoObbligatorio(binding.dataDocumentoInputText.context)
        binding.delInputText.setCampoObbligatorio(binding.delInputText.context)
        binding.denominazioneAsiloInputText.setCampoObbligatorio(binding.denominazioneAsiloInputText.context)
        binding.denominazioneEnteInputText.setCampoObbligatorio(binding.denominazioneEnteInputText.context)
        binding.descrizioneInputText.setCampoObbligatorio(binding.descrizioneInputText.context)
        binding.numeroDocumentoInputText.setCampoObbligatorio(binding.numeroDocumentoInputText.context)
        binding.partitaIvaAsiloInputText.setCampoObbligatorio(binding.partitaIvaAsiloInputText.context)
        binding.partitaIvaInputText.setCampoObbligatorio(binding.partitaIvaInputText.context)
        // Must be loaded before populateForm runs, since the asilo spinner is only filled when
        // this array is non-null.
        tipologieAsilo = resources.getStringArray(R.array.bonus_nido_tipologie_asilo)

        // Without a different issuer, both the label and the section are removed from layout, not
        // just hidden.
        if (!isSoggettoDiverso) {
            binding.labelSoggettoDiverso.visibility = View.GONE
            binding.layoutSoggettoDiverso.visibility = View.GONE
        }
        if (!isVariazione) {
            binding.labelVariazioneAsilo.visibility = View.GONE
            binding.layoutVariazione.visibility = View.GONE
        }

        // The add-file button dispatches through ClickDispatcher with this fragment.
        binding.btnCaricaAllegato.setOnClickListener(ClickDispatcher(9, this))
        // disabilita il caricamento
        binding.btnAllegaDocumento.isEnabled = false
        binding.btnAllegaDocumento.alpha = 0.4f

        // data documento
        // data di partenza = oggi
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // date picker
        binding.dataDocumentoInputText.viewCampo.isFocusable = false
        // The chosen date is written by DocumentDateSetListener; maxDate set to now stops future
        // dates from being picked.
        val dpd = DatePickerDialog(requireActivity(), DocumentDateSetListener(this), year, month, day)
        dpd.datePicker.maxDate = System.currentTimeMillis()
        // listener per visualizzazione del date picker
        binding.dataDocumentoInputText.viewCampo.setOnClickListener(DocumentDateDialogListener(dpd, 0))

        // data provvedimento di autorizzazione
        binding.delInputText.viewCampo.isFocusable = false

        // Second picker for the authorization date; same initial date and the same upper limit of
        // today.
        val dpd2 = DatePickerDialog(requireActivity(), DateSetListener(this, 0), year, month, day)
        dpd2.datePicker.maxDate = System.currentTimeMillis()
        // listener per visualizzazione del date picker
        binding.delInputText.viewCampo.setOnClickListener(ShowDatePickerListener( dpd2, 0))

        // Empty on the first creation, so the form is filled later by LoadTipologieTask; for a
        // retained instance with a new view, the kept list fills it right here.
        var tipologiaDocMappedList = listaTipologie
        if (tipologiaDocMappedList != null && !tipologiaDocMappedList.isEmpty()) {
            populateForm(tipologiaDocMappedList!!)
        }


    }

    /**
     * Fills the three spinners, attaches the attachment adapter and the upload click handler, and
     * restores a previously picked file name; called from onViewCreated and LoadTipologieTask, so
     * it can run more than once per instance.
     */
    fun populateForm(tipologiaDocMappedList: List<TipologiaDocumentoVO>) {
        var listaTipDocumentiSpinnerList: ArrayList<String> = ArrayList()

        // Restores the button states when a file was already picked before the view was recreated:
        // adding is blocked and uploading is allowed.
        if (selectedCount > 0) {
            binding.btnCaricaAllegato.isEnabled = false
            binding.btnCaricaAllegato.alpha = 0.4f

            binding.btnAllegaDocumento.isEnabled = true
            binding.btnAllegaDocumento.alpha = 1.0f
        }

        // creo un adapter per la lista degli allegati
        allegatiAdapter = AllegatiAdapter(attachmentList)
        binding.recyclerViewListaAllegati.setAdapter(allegatiAdapter)

        // clicco per inviare l'allegato appena caricato
        binding.btnAllegaDocumento.setOnClickListener(
            ClickListener(14,
                this,
            ),
        )

        // Form
        tipologiaDocMappedList.forEach{
            listaTipDocumentiSpinnerList.add(it.descrizione!!)
        }
        val dataAdapter = ArrayAdapter<String>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, listaTipDocumentiSpinnerList)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerTipologiaDocumento.setAdapter(dataAdapter)

        // Skipped when tipologieAsilo is still null, leaving the asilo spinner empty.
        tipologieAsilo?.let{spinnerTipologiaAsilo ->
            ArrayAdapter<String>(
                requireActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                spinnerTipologiaAsilo
            ).also { tipologiaAdapter ->
                tipologiaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.spinnerTipologiaAsilo.setAdapter(tipologiaAdapter)
            }
        }
        // Each remove drops the first equal entry only; for example LISTA months [A, B, C] with
        // mesiList [B] leave [A, C] for the spinner, and a second call finds nothing more to
        // remove.
        mesiList?.forEach {
            mesiGiaInviati.remove(it)
        }
        // A copy is handed to the adapter so the spinner does not share mesiGiaInviati.
        ArrayAdapter<String>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, ArrayList(mesiGiaInviati)).also { meseAdapter ->
            meseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding.spinnerMeseFrequenza.setAdapter(meseAdapter)

        }

        // After a view is recreated, shows the name of the file already picked.
        if (pendingFileName != null) {
            binding.nomeFileInputText.setText(pendingFileName)
            binding.labelFileInputText.visibility = android.view.View.VISIBLE
        }

        // Any option whose lowercase text contains "privato" shows the authorization number, date
        // and issuing body; every other option hides them. The spinner also reports its first item
        // once the adapter is set, so the fields start in the right state.
        binding.spinnerTipologiaAsilo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                Log.i("tipologia asilo", "-> ${binding.spinnerTipologiaAsilo.selectedItem}")
                val tipoAsilo = binding.spinnerTipologiaAsilo.selectedItem.toString().lowercase(Locale.getDefault())
                if (tipoAsilo.contains("privato")) {
                    binding.autorizzazioneInputText.visibility = View.VISIBLE
                    binding.delInputText.visibility = View.VISIBLE
                    binding.adottataDaInputText.visibility = View.VISIBLE
                    return
                }
                binding.autorizzazioneInputText.visibility = View.GONE
                binding.delInputText.visibility = View.GONE
                binding.adottataDaInputText.visibility = View.GONE
            }
            override fun onNothingSelected(p1: AdapterView<*>?) {
                //do nothing
            }
        }
    }

    // --- ACTIVITY RESULT (PICKER FILE) ---

    fun openFileChooser() {
        val mIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }

        mIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "application/pdf"))
        startActivityForResult(mIntent, 1993)
    }

    /**
     * Reads the picked file's name, size and MIME type, rejects it with a dialog when any check
     * fails, and otherwise stores it Base64-encoded as the current attachment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        if (resultCode != Activity.RESULT_OK || resultData == null)
            return
        // l'utente ha scelto un file
        val returnUri = resultData.data ?: return
        // A persistable read grant keeps the URI readable later, when the adapter loads the
        // thumbnail and reads EXIF data.
        requireActivity().contentResolver.takePersistableUriPermission(returnUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // crea un allegato
        requireActivity().contentResolver.query(returnUri, null, null, null, null)?.use { cursor ->
            // nome e grandezza file
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            cursor.moveToFirst()
            // Normalizes the name; for example "Fattura Marzo.PDF" becomes "fatturamarzo.pdf".
            var fileName = cursor.getString(nameIndex).lowercase(Locale.ROOT).replace(" ", "")
            val fileSize = cursor.getLong(sizeIndex)
            // Files above this byte limit are rejected before any content is read.
            if (fileSize > 1153434L) {
                MaterialAlertDialogBuilder(requireActivity(), 0)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.bonusnido_allegato_pesante)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
                return
            }

            // substringAfterLast returns "" when there is no dot, so a name like "scan" needs an
            // extension added from the MIME type.
            var needsFix = false
            if (!listOf("pdf", "png", "jpg", "jpeg", "tiff").contains(fileName.substringAfterLast(".", ""))) {
                needsFix = true
                Log.i(logTag, "Nome file: $fileName")
                Log.i(logTag, "Necessita fix filename")
            }

            // mime type file
            val mimeType = requireActivity().contentResolver.getType(returnUri)
            if (mimeType != null) {
                Log.i(logTag, "MIME TYPE file: $mimeType")
                if (!(mimeType.contains("image/") || mimeType.contains("application/pdf"))) {
                    // tipo file non supportato
                    // messaggio all'utente
                    MaterialAlertDialogBuilder(requireActivity(), 0)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.allegato_non_supportato)
                        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                        .show()
                    return
                }
                // Appends an extension matching the MIME type; for example "scan" with "image/png"
                // becomes "scan.png", while "image/heic" matches no branch and leaves the name
                // unchanged.
                if (needsFix){
                    //fix del file
                    when (mimeType) {
                        "image/jpeg",
                        "image/jpg" -> fileName += ".jpeg"

                        "image/tiff",
                        "image/tiff-fx" -> fileName += ".tiff"

                        "application/pdf" -> fileName += ".pdf"

                        "image/png" -> fileName += ".png"
                    }
                }
            } else {
                MaterialAlertDialogBuilder(requireActivity(), 0)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.bonusnido_msg_err_filechooser)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
                return
            }
            // A null stream shows the same error dialog as a missing MIME type.
            val inputStream = requireActivity().contentResolver.openInputStream(returnUri)?: run{
                MaterialAlertDialogBuilder(requireActivity(), 0)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.bonusnido_msg_err_filechooser)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
                return
            }
            // crea il byte array
            val fileInBytes = ByteArray(fileSize.toInt())
            var bytesRead = 0
            // read can return fewer bytes than asked, so the loop keeps reading until the buffer
            // is full or the stream ends with -1.
            while (bytesRead < fileInBytes.size) {
                val count = inputStream.read(fileInBytes, bytesRead, fileInBytes.size - bytesRead)
                if (count < 0) break
                bytesRead += count
            }
            // converti base64
            val fileBase64 = Base64.encodeToString(fileInBytes, Base64.DEFAULT)

            // evita l'inserimento di file con lo stesso nome
            if (attachedNames.contains(fileName)) {
                MaterialAlertDialogBuilder(requireActivity(), 0)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.bonusnido_allegato_presente)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
                return
            }

            // abilita il bottone invia se si raggiunge il numero minimo di allegati
            selectedCount += 1
            if (selectedCount >= 1) {
                binding.btnAllegaDocumento.isEnabled = true
                binding.btnAllegaDocumento.alpha = 1.0f
            }
            // disabilita il bottone + se raggiunto numero quantità massima di allegati
            if (selectedCount != maxAttachments) {
                return
            }
            // No further files can be added once this point is reached.
            binding.btnCaricaAllegato.isEnabled = false
            binding.btnCaricaAllegato.alpha = 0.4f

            // nuovo allegato
            val allegatoVO = AllegatoVO()
            // The shown name is also what UploadAllegatoTask later cleans and sends as nomeFile.
            binding.nomeFileInputText.setText(fileName)
            pendingFileName = fileName
            allegatoVO.nome = fileName
            allegatoVO.uri = returnUri
            allegatoVO.base64 = fileBase64
            // The descriptor is kept so the adapter can read EXIF orientation for the thumbnail.
            allegatoVO.fileDescriptor = requireActivity().contentResolver.openFileDescriptor(returnUri, "r")?.fileDescriptor

            // inserisci l'allegato
            currentAllegato = allegatoVO
            attachmentList.add(currentAllegato!!)
            attachedNames.add(allegatoVO.nome!!)
            // The new row is always last, so only that position is notified.
            allegatiAdapter?.notifyItemInserted(attachmentList.size - 1)
            // Counts files waiting for upload; a successful upload lowers it, and reaching zero
            // disables the upload button.
            pendingUploads++
            binding.recyclerViewListaAllegati.visibility = View.VISIBLE
            binding.nomeFileInputText.visibility = View.VISIBLE
            binding.labelFileInputText.visibility = View.VISIBLE
        }
    }

    /* ********************************************************************************* */
    /* ***************************** CLASSI PRIVATE INTERNE **************************** */
    /* ********************************************************************************* */

    @SuppressLint("StaticFieldLeak")
    inner class SubmitSegnalazioneTask : AsyncTask<Unit?,
            Unit?, Unit?>() {

        /**
         * SubmitSegnalazioneTask validates the form on the server before any upload. hasError
         * covers I/O and other failures, while hasServiceError marks a reply the normal parser
         * rejected.
         */
        var hasError: Boolean = false
        var hasServiceError: Boolean = false

        /**
         * Kept so the SAX error path can parse the same reply again as an error report.
         */
        var responseXml: String? = null
        var response: DataValidationParser? = null
        /**
         * Default report; if the error reply cannot be parsed, its descrizione stays unset and the
         * generic message is used instead.
         */
        var segnalazione = Segnalazione()

        /**
         * Filled in onPreExecute on the main thread, because doInBackground runs on a worker
         * thread and does not read the views.
         */
        var mese: String? = null
        var tipoDoc: String? = null
        var numDoc: String? = null
        var dataDoc: String? = null
        var isDatiAsNidoVariati: String? = null
        var dataProvAn: String? = null
        var denomAn: String? = null
        var enteProvAn: String? = null
        var isPrivatoAn: String? = null
        var isPubblicoAn: String? = null
        var numProvAn: String? = null
        var pIvaAn: String? = null
        var isEmittenteDiverso: String? = null
        var denomSogEmi: String? = null
        var pIvaSogEmi: String? = null

        /**
         * Posts the validation request and parses the reply into the DataValidationParser made in
         * onPreExecute.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                // A task cancelled before it starts posts nothing and leaves every flag false.
                if (!isCancelled) {

                    val paramMap = HashMap<String, String?>()

                    paramMap["Servizio"] = servizio
                    paramMap["Metodo"] = metodoValidazione
                    // Parameters are "name;value" pairs joined by "|"; a null value prints as
                    // "null", which is why the unused fields are set to "" in onPreExecute.
                    paramMap["Parametri"] = "mese;$mese|tipoDoc;$tipoDoc|numDoc;$numDoc|dataDoc;${dataDoc}|isDatiAsNidoVariati;$isDatiAsNidoVariati|dataProvAn;$dataProvAn|denomAn;$denomAn|enteProvAn;$enteProvAn|isPrivatoAn;$isPrivatoAn|isPubblicoAn;$isPubblicoAn|numProvAn;$numProvAn|pIvaAn;$pIvaAn|isEmittenteDiverso;$isEmittenteDiverso|denomSogEmi;$denomSogEmi|pIvaSogEmi;$pIvaSogEmi"
                    // Any NullPointerException from the forced settings lands in the generic catch
                    // below and sets hasError.
                    responseXml = HttpRequests.postForm(url!!, paramMap, cookies!!, appVersion!!, source!!)
                    // parsing XML
                    HttpRequests.parseXml(responseXml!!, response!!)
                }
            } catch (e: IOException) {
                // Clears the reply and takes the generic error dialog path.
                responseXml = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The reply was not the expected document, so it is parsed again as an error
                // report; a failure there leaves only hasServiceError set, and onPostExecute then
                // shows the generic message.
                hasServiceError = true
                Log.i("segnalazione", "ko")
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml!!, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    Log.e(logTag, "Exception", ex)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: Exception) {
                // Any other failure is treated like an I/O error.
                responseXml = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        /**
         * After cancellation onPostExecute does not run, so no dialog is shown and no upload is
         * chained.
         */
        override fun onCancelled() {
            Log.d(logTag, "onCancelled")
            super.onCancelled()
        }

        /**
         * Removes the progress dialog, then shows either an error dialog or, on a usable result,
         * starts the upload.
         */
        override fun onPostExecute(a: Unit?) {
            super.onPostExecute(a)
            Log.d(logTag, "onPostExecute")
            // If the fragment is no longer attached, nothing is shown and no upload follows.
            val activity = activity
            if (activity != null) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    // commitAllowingStateLoss avoids an IllegalStateException when the activity
                    // state has already been saved.
                    transaction.commitAllowingStateLoss()
                }
                // hasError is checked first, so an I/O failure wins over a service error.
                if (hasError) {
                    val clickListener = ReportDialogListener(activity, this@BonusNidoAllegatoFragment, 1)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else if (hasServiceError) {
                    val descrizione = segnalazione.descrizione
                    val clickListener = CloseActivityListener(this@BonusNidoAllegatoFragment, 1)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    // The server's description is used when present, otherwise the generic error
                    // text.
                    builder.setMessage(descrizione ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else {
                    // A missing validation result stops the flow with a generic error and no
                    // upload.
                    if (response!!.result == null) {
                        val title = getString(R.string.attenzione)
                        val message = resources.getString(R.string.msg_errore_generico)
                        val clickListener = ErrorDialogListener(activity, this@BonusNidoAllegatoFragment, 2)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // Validation passed, so the current attachment is uploaded and this upload
                        // becomes the tracked task.
                        currentTask = UploadAllegatoTask(currentAllegato).execute()
                    }
                }
            }
        }

        /**
         * Shows the progress dialog and copies every form value before the background work starts;
         * needs binding and the spinners to be filled.
         */
        override fun onPreExecute() {
            Log.d(logTag, "onPreExecute")
            super.onPreExecute()
            val activity = activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(activity, this, getString(
                    R.string.caricamento
                ), true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // proprietà per la validazione dell'invio
            mese = binding.spinnerMeseFrequenza.selectedItem.toString()
            val posizioneTipoDocumento = binding.spinnerTipologiaDocumento.selectedItemPosition
            val posizioneTipologiaAsilo = binding.spinnerTipologiaAsilo.selectedItemPosition

            // The spinner position indexes listaTipologie directly, which holds because
            // populateForm built the spinner from that list in order.
            this.tipoDoc = listaTipologie!![posizioneTipoDocumento].codice
            numDoc = binding.numeroDocumentoInputText.getTextValue()
            dataDoc = binding.dataDocumentoInputText.getTextValue()
            if (isVariazione==true) {
                isDatiAsNidoVariati = "true"
                denomAn = binding.denominazioneAsiloInputText.getTextValue()
                dataProvAn = binding.delInputText.getTextValue()
                enteProvAn = binding.adottataDaInputText.getTextValue()
                // Only an exact case-insensitive "Pubblico" counts as public; any other entry is
                // sent as private.
                if ("Pubblico".equals(tipologieAsilo!![posizioneTipologiaAsilo], ignoreCase = true)) {
                    isPrivatoAn = "false"
                    isPubblicoAn = "true"
                } else {
                    isPrivatoAn = "true"
                    isPubblicoAn = "false"
                }
                numProvAn = binding.autorizzazioneInputText.getTextValue()
                pIvaAn = binding.partitaIvaAsiloInputText.getTextValue()
            } else {
                // Sends empty values instead of "null" when no school-change data applies.
                isDatiAsNidoVariati = "false"
                dataProvAn = ""
                denomAn = ""
                enteProvAn = ""
                isPrivatoAn = ""
                isPubblicoAn = ""
                numProvAn = ""
                pIvaAn = ""
            }

            // Issuer data is sent only when the form shows the different-issuer section.
            if (isSoggettoDiverso==true) {
                isEmittenteDiverso = "true"
                denomSogEmi = binding.denominazioneEnteInputText.getTextValue()
                pIvaSogEmi = binding.partitaIvaInputText.getTextValue()
            } else {
                isEmittenteDiverso = "false"
                denomSogEmi = ""
                pIvaSogEmi = ""
            }

            //create a new DataValidationParser
            this.response = DataValidationParser()
        }
    }


    /**
     * UploadAllegatoTask sends one attachment with the same form fields as the validation, plus
     * the application id, file content, name and description, and reports the outcome, including
     * an expired session.
     */
    @SuppressLint("StaticFieldLeak")
    inner class UploadAllegatoTask
    /**
     * Costruttore.
     *
     * @param allegato allegato da trasmettere
     */
    constructor(val allegato: AllegatoVO?) : AsyncTask<Unit?, Unit?, Unit?>() {

        // hasError takes priority in onPostExecute, then sessionExpired, then hasServiceError,
        // before the success path.
        var hasError = false
        var hasServiceError = false
        var sessionExpired = false
        var hasFailedUploads = false

        // Kept for re-parsing as an error report when the normal parser rejects it.
        var responseXml: String? = null
        var response: AttachmentUploadParser? = null
        var segnalazione = Segnalazione()

        // Copied from the form in onPreExecute, on the main thread.
        var mese: String? = null
        var tipoDoc: String? = null
        var numDoc: String? = null
        var dataDoc: String? = null
        var isDatiAsNidoVariati: String? = null
        var dataProvAn: String? = null
        var denomAn: String? = null
        var enteProvAn: String? = null
        var isPrivatoAn: String? = null
        var isPubblicoAn: String? = null
        var numProvAn: String? = null
        var pIvaAn: String? = null
        var isEmittenteDiverso: String? = null
        var denomSogEmi: String? = null
        var pIvaSogEmi: String? = null
        var nomeFile: String? = null
        var descFile: String? = null

        // Builds the pipe-separated parameter string, posts it, parses the reply and then calls
        // fetchEndpoint.
        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                // task cancellato?
                if (!isCancelled) {
                    // creo una HashMap con TUTTI i parametri
                    // necessari all'invocazione del servizio
                    // mese
                    // tipoDoc
                    // numDoc
                    // dataDoc
                    // isDatiAsNidoVariati
                    // dataProvAn
                    // denomAn
                    // enteProvAn
                    // isPrivatoAn
                    // isPubblicoAn
                    // numProvAn
                    // pIvaAn
                    // isEmittenteDiverso
                    // denomSogEmi
                    // pIvaSogEmi
                    // idDomanda
                    // file
                    // nomeFile
                    // descFile
                    // Costruiamo il DataString
                    var dataString = (("mese;" + mese + "|" + "tipoDoc" + ";" + tipoDoc + "|" + "numDoc" + ";" + numDoc + "|" + "dataDoc" + ";" + dataDoc + "|" + "isDatiAsNidoVariati" + ";" + isDatiAsNidoVariati + "|" + "dataProvAn" + ";"
                            + dataProvAn) + "|" + "denomAn" + ";"
                            + denomAn + "|" + "enteProvAn" + ";" + enteProvAn + "|"
                            + "isPrivatoAn" + ";" + isPrivatoAn + "|" + "isPubblicoAn"
                            + ";" + isPubblicoAn + "|" + "numProvAn" + ";" + numProvAn + "|"
                            + "pIvaAn" + ";" + pIvaAn + "|" + "isEmittenteDiverso" + ";"
                            + isEmittenteDiverso + "|" + "denomSogEmi" + ";" + denomSogEmi + "|"
                            + "pIvaSogEmi" + ";" + pIvaSogEmi + "|" + "idDomanda" + ";"
                            + domandaId + "|" + "file" + ";" + allegato?.base64 + "|" + "nomeFile" + ";" + nomeFile
                            + "|" + "descFile" + ";" + descFile)

                    // Self-certified uploads get two extra pairs; for example an amount of
                    // "250,00" adds "|importoMensileFattura;250,00|isDichAutocertificazione;true".
                    if (isSelfCertified)
                        dataString += ("|importoMensileFattura;$importoMensileFattura|isDichAutocertificazione;$isSelfCertified")
                    // creo la HashMap e compilo il POST
                    val paramMap = HashMap<String, String?>()

                    // Same request shape as the other tasks, but with the upload method and the
                    // full parameter string.
                    paramMap["Servizio"] = servizio
                    paramMap["Metodo"] = metodo
                    paramMap["Parametri"] = dataString
                    // invoco il servizio ed effettuo il parsing XML

                    responseXml = HttpRequests.postForm(url!!, paramMap, cookies!!, appVersion!!, source!!)
                    HttpRequests.parseXml(responseXml!!, response!!)
                    // Reached only when posting and parsing succeeded; an exception here still
                    // moves the task into the catch blocks below.
                    HttpRequests.fetchEndpoint(activity, "piwik_bonusnido_allegadoc")

                }
            } catch (e: IOException) {
                // Clears the reply and takes the generic error dialog path.
                responseXml = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The error report is parsed from the same reply; if that also fails, hasError is
                // set so the generic error dialog wins over the service error.
                hasServiceError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml!!, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception", ex)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException is treated as an ended user session and handled with its own
                // dialog.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Any other failure is treated like an I/O error.
                responseXml = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        // Shows the progress dialog and copies the form values like the validation task, then
        // derives the file name to send.
        override fun onPreExecute() {
            Log.d(logTag, "onPreExecute")
            super.onPreExecute()
            val activity = activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    this,
                    getString(R.string.caricamento),
                    true
                ).show(
                    activity.supportFragmentManager, "progressDialogFragmentForTask"
                )
            }
            // proprietà per la validazione dell'invio
            val mese = binding.spinnerMeseFrequenza.selectedItem.toString()
            val posizioneTipoDocumento = binding.spinnerTipologiaDocumento.selectedItemPosition
            val posizioneTipologiaAsilo = binding.spinnerTipologiaAsilo.selectedItemPosition

            this.mese = mese
            this.tipoDoc = listaTipologie!![posizioneTipoDocumento].codice
            this.numDoc = binding.numeroDocumentoInputText.getTextValue()
            this.dataDoc = binding.dataDocumentoInputText.getTextValue()

            if (isVariazione == true) {
                isDatiAsNidoVariati = "true"
                denomAn = binding.denominazioneAsiloInputText.getTextValue()
                dataProvAn = binding.delInputText.getTextValue()
                enteProvAn = binding.adottataDaInputText.getTextValue()
                if ("Pubblico".equals(tipologieAsilo!![posizioneTipologiaAsilo], ignoreCase = true)) {
                    isPrivatoAn = "false"
                    isPubblicoAn = "true"
                } else {
                    isPrivatoAn = "true"
                    isPubblicoAn = "false"
                }
                numProvAn = binding.autorizzazioneInputText.getTextValue()
                pIvaAn = binding.partitaIvaAsiloInputText.getTextValue()
            } else {
                isDatiAsNidoVariati = "false"
                dataProvAn = ""
                denomAn = ""
                enteProvAn = ""
                isPrivatoAn = ""
                isPubblicoAn = ""
                numProvAn = ""
                pIvaAn = ""
            }

            if (isSoggettoDiverso == true) {
                isEmittenteDiverso = "true"
                denomSogEmi = binding.denominazioneEnteInputText.getTextValue()
                pIvaSogEmi = binding.partitaIvaInputText.getTextValue()
            } else {
                isEmittenteDiverso = "false"
                denomSogEmi = ""
                pIvaSogEmi = ""
            }
            //Strip characters from file name
            val regExps = listOf("-", "_", " ")
            // The name comes from the text view, so it is the last file picked, not necessarily
            // the name stored in allegato.
            var fileName = binding.nomeFileInputText.text.toString()

            for (regExp in regExps) {
                fileName = fileName.replace(regExp, "")
            }
            // Uses the default locale, unlike the ROOT locale used when the file was picked.
            fileName = fileName.lowercase(Locale.getDefault())

            this.nomeFile = fileName
            this.descFile = binding.descrizioneInputText.getTextValue()

            Log.i("nome file", "-> ${this.nomeFile}")
            //create a new AttachmentUploadParser
            this.response = AttachmentUploadParser()
        }

        override fun onCancelled() {
            Log.d(logTag, "onCancelled")
            super.onCancelled()
        }

        // Removes the progress dialog, shows the dialog that matches the outcome, updates the
        // attachment row on a result, and finally checks whether every picked file has been
        // uploaded.
        override fun onPostExecute(a: Unit?) {
            super.onPostExecute(a)
            Log.d(logTag, "onPostExecute")
            super.onPostExecute(a)
            val activity = activity
            if (activity != null) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commitAllowingStateLoss()
                }
                when {
                    hasError -> {
                        // Generic error dialog.
                        val clickListener = ErrorDialogListener(activity, this@BonusNidoAllegatoFragment, 0)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(activity.getString(R.string.attenzione))
                        builder.setMessage(activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        builder.create().show()
                    }
                    sessionExpired -> {
                        // The OK button goes through DialogClickListener with this fragment.
                        val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.sessione_utente_terminata)
                        builder.setPositiveButton(android.R.string.ok, DialogClickListener(14, this@BonusNidoAllegatoFragment))
                        builder.show()
                    }
                    hasServiceError -> {
                        // Shows the server's description; the OK button goes through
                        // ActionClickListener.
                        val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(segnalazione.descrizione)
                        builder.setCancelable(false)
                        builder.setPositiveButton(android.R.string.ok, ActionClickListener(this, 16, this@BonusNidoAllegatoFragment))
                        showAlert(builder.create())
                    }
                    sessionExpired -> {
                        val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.sessione_utente_terminata)
                        builder.setPositiveButton(android.R.string.ok, CloseActivityListener(this@BonusNidoAllegatoFragment, 0))
                        builder.show()
                    }
                    else -> {

                        // The result is stored even when null, so the outcome dialog reads the
                        // latest reply.
                        val result = response!!.result
                        submitResult = result
                        if (result != null) {
                            // aggiornamento stato allegato
                            if (!result.esito.equals("", ignoreCase = true)) {
                                allegato?.let {
                                    it.isTrasmesso = true
                                    it.isErrore = false
                                }
                                // Refreshes every row so the new status is reflected.
                                allegatiAdapter?.notifyDataSetChanged()
                                uploadedCount++
                                pendingUploads--
                                if (pendingUploads == 0) {
                                    binding.btnAllegaDocumento.isEnabled = false
                                    binding.btnAllegaDocumento.alpha = 0.4f
                                }
                            } else {
                                // A failed attachment leaves the counters unchanged and is flagged
                                // in error.
                                allegato?.let {
                                    it.isTrasmesso = false
                                    it.isErrore = true
                                }
                                allegatiAdapter?.notifyDataSetChanged()
                            }
                        } else {
                            // A reply without a result gets the generic error dialog.
                            val clickListener = ErrorDialogListener(activity, this@BonusNidoAllegatoFragment, 1)
                            val title = getString(R.string.attenzione)
                            val message = resources.getString(R.string.msg_errore_generico)
                            val builder = MaterialAlertDialogBuilder(activity, 0)
                            builder.setTitle(title)
                            builder.setMessage(message)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", clickListener)
                            val dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    }
                }
            }
            // Runs whatever the outcome above; for example with one picked file, the first
            // successful upload makes both counts 1 and shows the outcome dialog, while a failure
            // leaves the upload count at 0 and shows nothing.
            if (uploadedCount == selectedCount) {
                if (hasFailedUploads) {
                    // error dialog
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setCancelable(false)
                    builder.setMessage(getString(R.string.bonusnido_errori_allegati))
                    builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    showAlert(builder.create())
                } else {
                    // The outcome dialog shows the last esito, run through
                    // StringUtils.valueOrDefault; its OK button goes through ResetFormListener.
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle("Esito")
                    builder.setCancelable(false)
                    builder.setMessage(StringUtils.valueOrDefault(context, submitResult?.esito, null))
                    builder.setPositiveButton(android.R.string.ok, ResetFormListener(this@BonusNidoAllegatoFragment))
                    showAlert(builder.create())
                    // Once the maximum number of attachments has been uploaded, uploading stays
                    // disabled.
                    if (uploadedCount == maxAttachments) {
                        binding.btnAllegaDocumento.isEnabled = false
                        binding.btnAllegaDocumento.alpha = 0.4f
                    }
                }
            }
        }
    }

    // ** CLASSI PER LA RICHIESTA DEI DATI AL SERVER **

    @SuppressLint("StaticFieldLeak")
    inner class LoadTipologieTask : AsyncTask<Unit?, Unit?, Unit?>() {

        /**
         * LoadTipologieTask downloads the list of document types. The same flag pair as the other
         * tasks: failure versus a reply that must be read as an error report.
         */
        var hasError: Boolean = false
        var hasServiceError: Boolean = false

        var responseXml: String? = null
        /**
         * Created in onPreExecute; its documentTypes become listaTipologie on success.
         */
        var response: DocumentTypeListParser? = null
        var segnalazione = Segnalazione()

        /**
         * Started from onCreate, so it only shows the progress dialog and prepares the parser
         * without touching the view.
         */
        override fun onPreExecute() {
            Log.d(logTag, "onPreExecute")
            super.onPreExecute()
            val context = activity
            if (context != null) {
                ProgressDialogFragment.Factory.newInstance(context, this, getString(R.string.caricamento), true).show(context.supportFragmentManager, "progressDialogFragmentForTask")
            }

            //create a new DocumentTypeListParser
            response = DocumentTypeListParser()
        }

        /**
         * Posts the list request with tipologieDoc as method and parses the reply.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {

                if (!isCancelled) {

                    // creo la HashMap e compilo il POST
                    val paramMap = HashMap<String, String?>()

                    paramMap["Servizio"] = servizio
                    paramMap["Metodo"] = tipologieDoc

                    // invoco il servizio
                    responseXml = HttpRequests.postForm(url!!, paramMap, cookies!!, appVersion!!, source!!)


                    // parsing XML
                    HttpRequests.parseXml(responseXml!!, response!!)
                }
            } catch (e: IOException) {
                // Clears the reply and takes the generic error dialog path.
                responseXml = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // If the error report cannot be parsed either, hasError is set and the generic
                // dialog wins.
                hasServiceError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml!!, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception", ex)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: Exception) {
                // Any other failure is treated like an I/O error.
                responseXml = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        /**
         * When cancelled, onPostExecute does not run and the form is never filled.
         */
        override fun onCancelled() {
            super.onCancelled()

            Log.d(logTag, "onCancelled")
        }

        /**
         * Removes the progress dialog and either shows an error or fills the form from the
         * downloaded types.
         */
        override fun onPostExecute(a: Unit?) {
            Log.d(logTag, "onPostExecute")
            super.onPostExecute(a)

            //close the ProgressDialogFragment
            val activity = activity
            if (activity != null) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commitAllowingStateLoss()
                }

                when {
                    // The OK button goes through DispatchDialogClickListener with this fragment.
                    hasError -> {
                        val clickListener = DispatchDialogClickListener(activity, 8, this@BonusNidoAllegatoFragment)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(activity.getString(R.string.attenzione))
                        builder.setMessage(activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        builder.create().show()
                    }
                    // Shows the server's description when there is one, otherwise the generic
                    // error text.
                    hasServiceError -> {
                        val descrizione = segnalazione.descrizione
                        val clickListener = ReportDialogListener(activity, this@BonusNidoAllegatoFragment, 0)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(activity.getString(R.string.attenzione))
                        builder.setMessage(descrizione ?: activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        builder.create().show()
                    }
                    else -> {
                        // The list is stored even when null or empty, so onViewCreated then skips
                        // populateForm.
                        val mappedList = response!!.documentTypes
                        listaTipologie = mappedList
                        if (mappedList != null && !mappedList.isEmpty()) {
                            // Fills the form through binding, so the view must exist when this
                            // callback runs.
                            populateForm(mappedList)
                            return
                        }
                        // An empty or missing list gets a dialog whose OK button goes through
                        // ActionClickListener.
                        val clickListener = ActionClickListener(activity, 17, this@BonusNidoAllegatoFragment)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(getString(R.string.attenzione))
                        builder.setMessage(resources.getString(R.string.torvolia_msg_lista_vuota))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * Shows one row per attachment, with a thumbnail and a delete button; the list is the
     * fragment's attachment list, not a copy.
     */
    inner class AllegatiAdapter(listaAllegati: ArrayList<AllegatoVO>) :
        RecyclerView.Adapter<AllegatiAdapter.AllegatoViewHolder>() {

        /**
         * Shared with the fragment, which adds items and notifies the adapter itself.
         */
        val listaAllegati: ArrayList<AllegatoVO> = listaAllegati

        /** The same list, under the name the attachment listeners use. */
        val attachments: ArrayList<AllegatoVO>
            get() = listaAllegati

        /**
         * Holds the two views of a row, looked up once when the row is created.
         */
        inner class AllegatoViewHolder(view: View)
            : RecyclerView.ViewHolder(view) {

            /**
             * Null if the row layout lacks this id; onBindViewHolder uses it without a check.
             */
            val thumbnail = itemView.findViewById<AppCompatImageView>(R.id.anteprima_allegato)
            val deleteButton = itemView.findViewById<AppCompatImageView>(R.id.elimina_allegato)

        }


        /**
         * Inflates the row layout without attaching it; RecyclerView adds it to the parent.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllegatoViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bonusnido_lista_allegati_row, parent, false)
            return AllegatoViewHolder(
                itemView
            )
        }

        /**
         * PDFs get a fixed icon; images load from their URI and are rotated to match their EXIF
         * orientation. Every row gets a delete listener bound to its position.
         */
        override fun onBindViewHolder(holder: AllegatoViewHolder, position: Int) {
            // anteprima

            if (listaAllegati[position].nome!!.contains(".pdf")) {
                holder.thumbnail.setImageResource(R.drawable.ic_24_pdf_anonimo)
            } else {
                holder.thumbnail.setImageURI(listaAllegati[position].uri)
                holder.thumbnail.adjustViewBounds = true
                var rotation = 0
                if (listaAllegati[position].fileDescriptor != null) {
                    try {
                        // Reads only the orientation tag; the three rotation codes map to 90, 180
                        // and 270 degrees, and any other code, including mirrored ones, stays 0.
                        val exif = ExifInterface(listaAllegati[position].fileDescriptor!!)
                        var rotationInDegrees = 0
                        val rotationCode = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                        when (rotationCode) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> rotationInDegrees = 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> rotationInDegrees = 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> rotationInDegrees = 270
                        }
                        rotation = rotationInDegrees
                        Log.i(logTag, "Correct rotation: $rotationInDegrees")
                    } catch (exception: IOException) {
                        // An unreadable EXIF block leaves the thumbnail unrotated.
                        Log.e(logTag, "Fallback to rotation 0", exception)
                        rotation = 0
                    }
                } else {
                    Log.e(logTag, "FileDescriptor is NULL, fallback to rotation 0")
                }
                // The rotation is applied to the view, not the bitmap, and CENTER_CROP then fills
                // the square.
                holder.thumbnail.rotation = rotation.toFloat()
                holder.thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP


                // Only image rows are clickable; the listener gets this fragment, this adapter and
                // the position at bind time.
                holder.thumbnail.setOnClickListener(AttachmentClickListener(
                    this@BonusNidoAllegatoFragment,
                    this@AllegatiAdapter,
                    position,
                    0,
                ))
            }

            // The delete listener also gets the position at bind time.
            holder.deleteButton.setOnClickListener(RemoveAttachmentListener(
                this@BonusNidoAllegatoFragment,
                this@AllegatiAdapter,
                position,
            ))

            // allegato trasmesso?
            listaAllegati[position].isTrasmesso
            // allegato non trasmesso perchè in errore?
            listaAllegati[position].isErrore
        }

        /**
         * The row count follows the shared attachment list directly.
         */
        override fun getItemCount(): Int {
            return listaAllegati.size
        }
    }

}

/** Writes the date picked for the document into the nursery-bonus attachment form. */
class DocumentDateSetListener(private val fragment: BonusNidoAllegatoFragment) : DatePickerDialog.OnDateSetListener {
    /**
     * Formats the day and the one-based month as two-digit numbers and the year as plain digits
     * into the date string resource; for example day 5 and month index 2 give "05" and "03".
     */
    override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based, so one is added.
        fragment.binding.dataDocumentoInputText.viewCampo.setText(fragment.getString(
                R.string.bonusnido_formato_data,
                String.format(Locale.ITALY, "%02d", dayOfMonth), String.format(Locale.ITALY, "%02d", month + 1),
                year.toString()))
    }
}
