/*
 * Booking form backed by a chain of AsyncTasks that share FormTask's progress dialog and error
 * handling. onCreate reads the endpoints and session values from the arguments; onViewCreated
 * wires the controls and starts LoadTask, which fills companies, categories, subjects, contacts
 * and positions. The position chosen in the host's search comes back through applyEsito and starts
 * MeetingPointTask, which fills three index-aligned spinners; picking a point stores its type,
 * code and description and enables the day-time field. PointSearchTask, UploadAllegatoTask and
 * SubmitTask are started by the shared click listeners and hand their results to the host or to
 * lastResponse.
 */
package app.appointments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import app.base.SecureCacheFragment
import app.model3.PuntoIncontroAgenda
import app.network.FileUploader
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ticket.CancelAppointmentHandler
import app.ticket.CompanyListHandler
import app.ticket.ContactDetailsHandler
import app.ticket.ContributionPositionHandler
import app.ticket.MeetingPointHandler
import app.ticket.StringListHandler
import app.ticket.AttachmentGroupHandler
import app.ticket.RequestObjectHandler
import app.model3.OggettoCassPrev
import app.base.ResponseXmlHandler
import android.widget.AdapterView
import org.xml.sax.SAXException
import app.ui.clicks.ClickDispatcher
import it.inps.mobile.app.tablet.R
import org.xml.sax.helpers.DefaultHandler

/**
 * Booking form of the contribution drawer's appointments: company (matricola), contribution
 * position, meeting point, day and time, contact numbers, an optional attachment. The host
 * ([Listener]) opens the position search, the calendar of the meeting point's available days and
 * the confirmation. Written from its callers: CassettoPrevidenzialeActivity and the shared
 * dispatchers (DialogClickHandler 19, DialogClickListener2 15, app.ui.clicks.ClickDispatcher 21,
 * DialogActionListener, DialogButtonListener, PosActionClickListener).
 */
class AppointmentFragment : SecureCacheFragment() {

    /** Implemented by CassettoPrevidenzialeActivity. */
    interface Listener {
        /** The booking was abandoned. */
        fun onDismissed()

        /** Opens the position search over positions (JSON list). */
        fun onErrorMessage(message: String?)

        /** Opens the calendar of the meeting point's available days. */
        fun onMeetingPointsLoaded(date: ArrayList<String>, idPunto: String, tipoPunto: String, sede: String?)

        /** The booking was made; quesito is the created appointment's id, for the confirmation. */
        fun onAppointmentSubmitted(quesito: String)
    }

    /**
     * The views of the form. spinnerNazione: company (matricola); editIndirizzo: contribution
     * position; spinnerTitolo/spinnerSede: subject category and subject; editCitta: note on the
     * subject; spinnerStato: organisational unit; spinnerProvincia: location; spinnerRegione (also
     * [spinner]): meeting point; editNote (also [editText]): day and time; contact numbers.
     */
    class Binding(
        val root: View,
        val spinnerNazione: Spinner,
        val editIndirizzo: EditText,
        val spinnerTitolo: Spinner,
        val spinnerSede: Spinner,
        val editCitta: EditText,
        val spinnerStato: Spinner,
        val spinnerProvincia: Spinner,
        val spinnerRegione: Spinner,
        val editNote: EditText,
        val editTelefono: EditText,
        val editCellulare: EditText,
        val dateTimeField: LinearLayout,
        val fileNameView: TextView,
        val btnAllega: Button,
        val btnPrenota: Button,
        val btnAnnulla: Button,
    ) {
        val spinner: Spinner get() = spinnerRegione
        val editText: EditText get() = editNote
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; tasks ending after that find null and skip
     * their screen updates.
     */
    var _binding: Binding? = null
    val binding: Binding? get() = _binding

    /**
     * Null when the host does not implement Listener, and then the callbacks go nowhere.
     */
    var listener: Listener? = null
    @JvmField val logTag: String = AppointmentFragment::class.java.simpleName

    /** The running task. */
    var currentTask: AsyncTask<Unit, Unit, Unit>? = null

    /** Which contact field the last dialog was about: "1" phone, "2" mobile. */
    var attachmentSlot: String = ""

    /** The id the upload answered with ("" before an upload or after a reset). */
    var lastResponse: String = ""

    /**
     * Made in onAttach for this fragment, so it exists before the attach button can be pressed.
     */
    var fileHelper: FileUploader? = null
    var fileName: String = ""
    val dateTimeField: View? get() = _binding?.dateTimeField
    val fileNameView: TextView? get() = _binding?.fileNameView

    /** The contribution positions of the chosen company, for the position search. */
    var positions = ArrayList<String>()
    /**
     * Type and code of the meeting point picked in the point spinner, reset to "" when the prompt
     * is picked.
     */
    var meetingPointType: String = ""
    var selectedPointCode: String = ""
    /**
     * Description of the picked point, null while the prompt is selected.
     */
    var sede: String? = null

    /** The contact details of the company (dati_contatto_agenda); isDatiContatto "true" once read. */
    var meetingPointMap: HashMap<String, String>? = null

    /** The subjects' codes, in the order of the subject spinner (its position 0 is the prompt). */
    var oggettiCodes: ArrayList<String>? = null

    /**
     * Every adapter holds the prompt at position 0, so item i of its source list sits at spinner
     * position i + 1.
     */
    var categoriaAdapter: ArrayAdapter<String>? = null
    var oggettoAdapter: ArrayAdapter<String>? = null
    var collocazioneAdapter: ArrayAdapter<String>? = null
    var unitaAdapter: ArrayAdapter<String>? = null
    var puntoIncontroAdapter: ArrayAdapter<String>? = null

    /**
     * The full subject list from LoadTask; fillObjects filters it by category.
     */
    private var objects = ArrayList<OggettoCassPrev>()
    /**
     * Meeting points from MeetingPointTask, in the point spinner's order after its prompt.
     */
    private var points = ArrayList<PuntoIncontroAgenda>()

    /**
     * Endpoints and session values from the arguments, sent with every post.
     */
    private var companiesEndpoint = ""
    private var contactEndpoint = ""
    private var objectsEndpoint = ""
    private var positionsEndpoint = ""
    private var daysEndpoint = ""
    private var uploadEndpoint = ""
    private var siteEndpoint = ""
    private var meetingPointsEndpoint = ""
    private var bookEndpoint = ""
    private var cookie = ""
    private var srcPortal = ""
    private var appVersion = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves listener null when the host does not implement Listener.
        listener = context as? Listener
        fileHelper = FileUploader(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its initial value.
        arguments?.let {
            // The companies endpoint uses a literal key; the other endpoints use the companion's
            // constants.
            companiesEndpoint = it.getString("KEY_ENDPOINT") ?: ""
            contactEndpoint = it.getString(CONTATTO) ?: ""
            objectsEndpoint = it.getString(OGGETTI) ?: ""
            positionsEndpoint = it.getString(POSIZIONI) ?: ""
            daysEndpoint = it.getString(GIORNI) ?: ""
            uploadEndpoint = it.getString(UPDATE) ?: ""
            siteEndpoint = it.getString(SEDE) ?: ""
            meetingPointsEndpoint = it.getString(PUNTI_INCONTRO) ?: ""
            bookEndpoint = it.getString(PRENOTA) ?: ""
            cookie = it.getString("KEY_Cookie") ?: ""
            srcPortal = it.getString("KEY_SRC_PORTAL") ?: ""
            appVersion = it.getString("KEY_VERSIONE_APP") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container here; the fragment manager adds the view itself.
        val view = inflater.inflate(R.layout.cass_previ_appuntamento, container, false)
        // Built in the constructor's order; spinner_unita goes to spinnerStato and
        // spinner_collocazione to spinnerProvincia.
        _binding = Binding(
            view,
            view.findViewById(R.id.spinner_matricola),
            view.findViewById(R.id.edit_posizione),
            view.findViewById(R.id.spinner_categoria),
            view.findViewById(R.id.spinner_oggetto),
            view.findViewById(R.id.edit_nota_oggetto),
            view.findViewById(R.id.spinner_unita),
            view.findViewById(R.id.spinner_collocazione),
            view.findViewById(R.id.spinner_punto_incontro),
            view.findViewById(R.id.edit_dataora),
            view.findViewById(R.id.editTelefono),
            view.findViewById(R.id.editCellulare),
            view.findViewById(R.id.layout_dataora),
            view.findViewById(R.id.file_name),
            view.findViewById(R.id.btn_allega),
            view.findViewById(R.id.btn_prenota),
            view.findViewById(R.id.btn_annulla),
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set by onCreateView just before, so the binding is there.
        val b = _binding!!
        // Kept disabled until a meeting point is chosen, since the days search needs that point's
        // type and code.
        b.editNote.isEnabled = false
        b.editNote.setOnClickListener(PosActionClickListener(this, 1))
        // Tapping the position field goes to FormActionListener kind 1, the booking button to kind
        // 0.
        b.editIndirizzo.setOnClickListener(FormActionListener(this, 1))
        b.btnAllega.setOnClickListener { fileHelper?.openFileChooser() }
        // Cancel is routed through the shared dispatcher as kind 21.
        b.btnAnnulla.setOnClickListener(ClickDispatcher(21, this))
        b.btnPrenota.setOnClickListener(FormActionListener(this, 0))
        b.spinnerTitolo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // Position 0 is the prompt and shows every subject; position 2, for example,
                // filters by the second distinct category.
                fillObjects(if (position == 0) null else categoriaAdapter?.getItem(position))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        b.spinnerRegione.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // Spinner position p is points[p - 1] because of the prompt; past the end
                // getOrNull gives null instead of throwing.
                val point = if (position == 0) null else points.getOrNull(position - 1)
                meetingPointType = point?.tipo ?: ""
                selectedPointCode = point?.id ?: ""
                sede = point?.descrizione
                // Picking the prompt clears type, code and sede and disables the day-time field
                // again.
                b.editNote.isEnabled = point != null
                // The location and unit spinners hold the same points in the same order, so one
                // position shows the same point's data in all three.
                b.spinnerProvincia.setSelection(if (point == null) 0 else position)
                b.spinnerStato.setSelection(if (point == null) 0 else position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Loading starts once the views exist; each later task replaces the one kept in
        // currentTask.
        currentTask = LoadTask().execute()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding gone, a task that finishes later skips its screen updates.
        _binding = null
    }

    /**
     * requireContext throws if the fragment is not attached when this runs.
     */
    private fun adapterOf(prompt: String, items: List<String>): ArrayAdapter<String> =
        ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, listOf(prompt) + items)

    /** Fills the subject spinner with the subjects of category (all when null). */
    private fun fillObjects(category: String?) {
        // With category "A", only the subjects whose categoria equals "A" exactly remain.
        val shown = objects.filter { category == null || it.categoria == category }
        // Kept in display order, so subject spinner position p has code oggettiCodes[p - 1].
        oggettiCodes = ArrayList(shown.map { it.id })
        oggettoAdapter = adapterOf(getString(R.string.seleziona), shown.map { it.descrizione })
        _binding?.spinnerSede?.adapter = oggettoAdapter
    }

    /**
     * The position chosen in the position search (null or "" when none): its meeting points are
     * loaded.
     */
    fun applyEsito(position: String?) {
        // A null or empty position leaves the form as it is.
        if (position.isNullOrEmpty()) return
        _binding?.editIndirizzo?.setText(position)
        // The new task replaces currentTask; one still running is not cancelled.
        currentTask = MeetingPointTask(position).execute()
    }

    /** Shows a progress dialog over the task, posts to the endpoints and parses the answers. */
    abstract inner class FormTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Written in doInBackground and read in onPostExecute once the task has completed.
         */
        var failed = false
        /**
         * The report's description when a handler rejected the answer; null for any other failure.
         */
        var segnalazione: String? = null

        abstract fun run()

        fun post(endpoint: String, params: HashMap<String, String>, handler: DefaultHandler) {
            // Runs on the task's background thread and blocks until the answer arrives.
            val response = HttpRequests.postForm(endpoint, params, cookie, appVersion, srcPortal)
            try {
                HttpRequests.parseXml(response, handler)
            } catch (e: SAXException) {
                // The same answer is parsed again to read the description of its report.
                val report = ResponseXmlHandler()
                HttpRequests.parseXml(response, report)
                segnalazione = report.report.descrizione
                // Rethrown so doInBackground marks the task failed; posts after this one in run
                // are skipped.
                throw e
            }
        }

        override fun onPreExecute() {
            // Detached from its activity, the task shows no progress dialog.
            val activity = activity ?: return
            ProgressDialogFragment.Factory.newInstance(activity, this, getString(R.string.caricamento), false)
                .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
        }

        override fun doInBackground(vararg params: Unit) {
            // Any exception, a rejected answer included, ends run at that post.
            try {
                run()
            } catch (e: Exception) {
                Log.e(logTag, "Exception", e)
                failed = true
            }
        }

        override fun onPostExecute(result: Unit) {
            val activity = activity ?: return
            // The progress dialog is found by the tag it was shown with and removed.
            activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                activity.supportFragmentManager.beginTransaction().remove(it).commit()
            }
            // On failure done is skipped; DialogButtonListener gets kind 2 when the answer carried
            // a report and kind 1 otherwise.
            if (failed) {
                androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setTitle(R.string.attenzione)
                    .setMessage(segnalazione ?: getString(R.string.msg_errore_generico))
                    .setCancelable(false)
                    .setPositiveButton("Ok", DialogButtonListener(this@AppointmentFragment, if (segnalazione != null) 2 else 1))
                    .show()
            } else {
                done()
            }
        }

        abstract fun done()
    }

    /** Loads the companies, the subjects, the contact details and the contribution positions. */
    private inner class LoadTask : FormTask() {
        val companies = CompanyListHandler()
        val subjects = RequestObjectHandler()
        val contact = ContactDetailsHandler()
        val positionList = ContributionPositionHandler()

        override fun run() {
            // The four posts run in order; the first failure skips the rest and no spinner is
            // filled.
            post(companiesEndpoint, HashMap(), companies)
            // The subjects request carries two fixed form fields, dominio and deprecati.
            post(objectsEndpoint, hashMapOf("dominio" to "AGENDA", "deprecati" to "false"), subjects)
            post(contactEndpoint, HashMap(), contact)
            post(positionsEndpoint, HashMap(), positionList)
        }

        override fun done() {
            // With the view destroyed while loading, the results are dropped.
            val b = _binding ?: return
            b.spinnerNazione.adapter = adapterOf(getString(R.string.seleziona), companies.entries)
            objects = subjects.objects
            // One category per distinct name, in first-seen order.
            categoriaAdapter = adapterOf(getString(R.string.seleziona), objects.map { it.categoria }.distinct())
            b.spinnerTitolo.adapter = categoriaAdapter
            // The subject spinner starts with every subject.
            fillObjects(null)
            meetingPointMap = contact.contactData
            // A missing key leaves its field empty.
            b.editTelefono.setText(contact.contactData["TELEFONO"] ?: "")
            b.editCellulare.setText(contact.contactData["CELLULARE"] ?: "")
            positions = positionList.positions
        }
    }

    /** Loads the meeting points of a position into the point, location and unit spinners. */
    private inner class MeetingPointTask(val position: String) : FormTask() {
        val found = MeetingPointHandler()

        override fun run() {
            // The position text is sent as posizioneContributiva.
            post(meetingPointsEndpoint, hashMapOf("posizioneContributiva" to position), found)
        }

        override fun done() {
            val b = _binding ?: return
            // Replaces the earlier list, keeping index alignment with the three adapters built
            // next.
            points = found.points
            // With points P1 and P2, each spinner shows the prompt, P1 and P2, so position 2 is P2
            // in all three.
            puntoIncontroAdapter = adapterOf(getString(R.string.seleziona), points.map { it.denominazione })
            collocazioneAdapter = adapterOf(getString(R.string.seleziona), points.map { it.collocazione })
            unitaAdapter = adapterOf(getString(R.string.seleziona), points.map { it.descrizione })
            b.spinnerRegione.adapter = puntoIncontroAdapter
            b.spinnerProvincia.adapter = collocazioneAdapter
            b.spinnerStato.adapter = unitaAdapter
        }
    }

    /** Loads the available days of the meeting point ("tipo, codice") and opens the calendar. */
    inner class PointSearchTask(val typeAndCode: String) : FormTask() {
        val days = StringListHandler()

        override fun run() {
            // Sends the type and code stored when the point was picked, as they are when the task
            // runs.
            post(daysEndpoint, hashMapOf("tipoPuntoIncontro" to meetingPointType, "idPuntoIncontro" to selectedPointCode), days)
        }

        override fun done() {
            // The host gets the days together with the point's code, type and description.
            listener?.onMeetingPointsLoaded(days.strings, selectedPointCode, meetingPointType, sede)
        }
    }

    /** Uploads the chosen file; params: file name, contact slot, previous upload group. */
    inner class UploadAllegatoTask(val params: List<*>) : FormTask() {
        /**
         * params[1] is the contact slot given to the handler; a missing entry gives "".
         */
        val group = AttachmentGroupHandler(params.getOrNull(1)?.toString() ?: "")

        override fun run() {
            // An empty params list throws here, and doInBackground records it as a failure.
            val name = params[0].toString()
            // The file is encoded by FileUploader and sent with its name and the previous group
            // id, "" when there is none.
            post(uploadEndpoint, hashMapOf("allegato" to FileUploader.encodeFile(name), "nomefile" to name,
                "idGruppoAllegato" to (params.getOrNull(2)?.toString() ?: "")), group)
        }

        override fun done() {
            // Stores the group id the answer returned.
            lastResponse = group.attachmentGroupId
        }
    }

    /**
     * Sends the booking (FormActionListener's positional values: matricola, CAP, subject, note,
     * name, surname, e-mail, phone, fax, mobile, SMS, e-mail reminders, certified e-mail, point
     * type, day and time, point code, attachments); the created appointment's id goes to the
     * confirmation.
     */
    inner class SubmitTask(val values: ArrayList<String?>) : FormTask() {
        private val answer = CancelAppointmentHandler()

        override fun run() {
            // Keys pair with values by index, from values[0] for matricola to values[16] for
            // idGruppoAllegati; with only 15 values, idPuntoIncontro and idGruppoAllegati go as
            // "", and values past index 16 are not sent.
            val keys = listOf("matricola", "cap", "idOggetto", "notaOggetto", "nome", "cognome", "email", "telefono",
                "fax", "cellulare", "sms", "invioEmail", "invioEmailCertificata", "tipoPuntoIncontro", "dataOra",
                "idPuntoIncontro", "idGruppoAllegati")
            val params = HashMap<String, String>()
            keys.forEachIndexed { i, k -> params[k] = values.getOrNull(i) ?: "" }
            post(bookEndpoint, params, answer)
        }

        override fun done() {
            // The host receives the id the answer handler read.
            listener?.onAppointmentSubmitted(answer.appointmentId)
        }
    }

    companion object {
        /**
         * Argument keys for the endpoints, read in onCreate.
         */
        const val CONTATTO = "KEY_CONTATTO"
        const val OGGETTI = "KEY_OGGETTI"
        const val POSIZIONI = "KEY_POSIZIONI"
        const val GIORNI = "KEY_GIORNI"
        const val UPDATE = "KEY_UPDATE"
        const val SEDE = "KEY_SEDE"
        const val PUNTI_INCONTRO = "KEY_PUNTI_INCONTRO"
        const val PRENOTA = "KEY_PRENOTA"
    }
}
