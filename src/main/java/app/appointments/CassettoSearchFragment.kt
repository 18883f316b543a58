/*
 * Builds a search form for a list of requests. On creation it fetches four option lists over HTTP
 * in a background task, fills the spinners from them and restores the last filter values saved in
 * the "myFiltro" shared preferences. Choosing an entry in the editCFCassetto spinner starts a
 * second task that loads the positions for the code before the entry's first dash. Choosing a
 * category in editOgg1 rebuilds editOgg2 with only that category's objects. The lists, selection
 * indexes and pending task live in fields that both tasks and the selection listener read and
 * write, and errors or session expiry reach the host through CassettoSearchListener.
 */
package app.appointments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import g8.ClickListener
import app.model3.OggettoCassPrev
import app.model3.Mittente
import app.model3.Stato
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ticket.CompanyListHandler
import app.ticket.ContributionPositionHandler
import app.ticket.RequestObjectHandler
import app.ticket.RequestSenderHandler
import app.ticket.RequestStatusHandler
import app.ui.binding.CassettoBinding2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.lang.reflect.InvocationTargetException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import org.xml.sax.SAXException
import java.io.IOException

class CassettoSearchFragment : SecureCacheFragment() {

    val logTag: String = CassettoSearchFragment::class.java.simpleName
    /**
     * Argument keys that newInstance writes and onCreate reads, together with the literal
     * KEY_Cookie, KEY_SRC_PORTAL and KEY_VERSIONE_APP keys, so a rename must change both places.
     */
    private val keyFiltro: String = "FILTRO"
    private val keyHome: String = "HOME"
    private val keyMittenti: String = "MITTENTI"
    private val keyStati: String = "STATI"
    private val keyOggetti: String = "OGGETTI"
    private val keyPos: String = "POS"
    /**
     * Read from the FILTRO argument and handed to FiltroLoadTask, which only checks whether it
     * equals "si", ignoring case, to decide posPreselected.
     */
    private var matricola: String? = null
    private var urlHome: String? = null
    private var urlMittenti: String? = null
    private var urlStati: String? = null
    private var urlOggetti: String? = null
    private var urlPosizioni: String? = null
    private var cookie: String? = null
    /**
     * Inserted at index 0 of cfOptions, so spinner position 0 means no code is selected;
     * PlaceholderSpinnerAdapter shows it as its empty label in the dropdown.
     */
    private val emptyOption: String = ""
    /**
     * Set in onAttach; the tasks call it with !! when an error or session dialog button is
     * pressed.
     */
    var listener: CassettoSearchListener? = null
    var binding: CassettoBinding2? = null
    /**
     * Entries for editCFCassetto, with emptyOption at index 0. This list and the three lists below
     * stay null until FiltroLoadTask succeeds, and they are either all set or all null.
     */
    private var cfOptions: ArrayList<String>? = null
    private var mittenti: ArrayList<Mittente>? = null
    /**
     * Replaced by each successful PositionLookupTask, even with a null or empty result.
     */
    var posizioni: ArrayList<String>? = null
    private var stati: ArrayList<Stato>? = null
    private var oggetti: ArrayList<OggettoCassPrev>? = null
    /**
     * Last CF position acted on; it tells a new choice, which starts a lookup, from a repeat of
     * the same one.
     */
    private var cfSelection: Int = 0
    /**
     * 1-based index into oggetti of the object restored from preferences, where 0 means none.
     */
    private var oggettoSelection: Int = 0
    /**
     * Last editOgg1 category position acted on; editOgg2's adapter is rebuilt only when this
     * changes.
     */
    private var ogg1Selection: Int = 0
    /**
     * Set by FiltroLoadTask when the matricola argument is "si". While it is true, the first CF
     * choice keeps the saved posContrFilter instead of clearing it, and the flag is then turned
     * off.
     */
    private var posPreselected: Boolean = false
    /**
     * Counted by hasAnyFilter. It is set when a saved position filter is restored and cleared
     * whenever the CF choice changes or returns to the placeholder.
     */
    var hasPosFilter: Boolean = false
    /**
     * Counts editOgg1 selection events since the last reset. Events are acted on only from the
     * second one, so the event that follows a programmatic selection does not rebuild editOgg2.
     */
    private var ogg1EventCount: Int = 0
    /**
     * Position filter text: restored from preferences, cleared on a new CF choice, and matched as
     * a prefix against the loaded positions by PositionLookupTask.
     */
    private var posContrFilter: String? = ""
    /**
     * Most recently started task; it is also passed to ProgressDialogFragment when a task shows
     * its progress dialog.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    private var appVersion: String? = null
    private var srcPortal: String? = null

    private val itemSelectedListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            // One listener serves both editCFCassetto and editOgg1 and tells them apart by view
            // id.
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                if (parentView.id == R.id.edit_CF_cassetto) {
                    // Position 0 is the empty placeholder, which clears and disables the position
                    // field and drops the position filter.
                    if (position > 0) {
                        if (position != cfSelection) {
                            cfSelection = position
                            if (!posPreselected) posContrFilter = ""
                            hasPosFilter = false
                            // Takes the text before the first dash of the trimmed entry. An entry
                            // such as "A1-B2" gives "A1", which is sent as the matricola form
                            // field.
                            val matricola: String = cfOptions?.get(position)?.trim { it <= ' ' }
                                ?.split("-")?.dropLastWhile { it.isEmpty() }?.toTypedArray()!![0]
                            val matricole: ArrayList<String> =
                                arrayListOf(matricola)
                            // Starts the position lookup, whose result enables editPosCon and may
                            // fill it from posContrFilter. posPreselected applies to this one
                            // choice only and is cleared right after.
                            loadTask = PositionLookupTask(matricole).execute()
                            posPreselected = false
                        } else {
                            // The same position was chosen again, so no new lookup runs and the
                            // position field is made usable again.
                            binding!!.editPosCon.isEnabled = true
                            binding!!.editPosCon.setOnClickListener(
                                SearchPanelClickListener(this@CassettoSearchFragment, 2)
                            )
                        }
                    } else {
                        binding!!.editPosCon.hint =
                            resources.getString(R.string.seleziona_posizione)
                        posContrFilter = ""
                        binding!!.editPosCon.setText(posContrFilter)
                        binding!!.editPosCon.isEnabled = false
                        hasPosFilter = false
                    }
                } else if (parentView.id == R.id.edit_ogg_1) {
                    // The count is not capped. After the first event, every later event passes the
                    // check until populateFilters resets the count.
                    ogg1EventCount++
                    if (ogg1EventCount > 1) {
                        if (position > 0) {
                            binding!!.editOgg2.isClickable = true
                            // Rebuilds editOgg2 only for a different category, so a repeated
                            // selection keeps the object already chosen.
                            if (position != ogg1Selection) {
                                ogg1Selection = position
                                binding!!.editOgg2.adapter =
                                    buildOggettiAdapter(this@CassettoSearchFragment)
                            }
                        } else {
                            // With the placeholder category, editOgg2 is made unclickable and
                            // reset to position 0, so hasAnyFilter no longer counts an object.
                            binding!!.editOgg2.isClickable = false
                            binding!!.editOgg2.adapter =
                                buildOggettiAdapter(this@CassettoSearchFragment)
                            binding!!.editOgg2.setSelection(0)
                        }
                    }
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {}
        }

    /**
     * Fails at once with a ClassCastException when the host does not implement
     * CassettoSearchListener, because the error and reset callbacks call listener with !!.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as CassettoSearchListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString() + " must implement OnCassettoPrevidenzialeRicercaListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this instance, its fields and its running task across configuration changes.
        // onCreate does not run again then, so the lists are fetched once and onViewCreated
        // refills the new view from them.
        retainInstance = true
        val args = arguments
        // When arguments exist, every key must hold a non-null value, or the !! throws.
        if (args != null) {
            matricola = args.getString(keyFiltro)!!
            urlHome = args.getString(keyHome)!!
            urlMittenti = args.getString(keyMittenti)!!
            urlOggetti = args.getString(keyOggetti)!!
            urlStati = args.getString(keyStati)!!
            cookie = args.getString("KEY_Cookie")!!
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            appVersion = args.getString("KEY_VERSIONE_APP")!!
            urlPosizioni = args.getString(keyPos)!!
        }
        // Starts the first fetch of the four option lists; populateFilters runs from its
        // onPostExecute.
        loadTask =
            FiltroLoadTask(arrayListOf(matricola)).execute()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = layoutInflater.inflate(R.layout.cass_previ_ricerca, viewGroup, false)
        binding = CassettoBinding2.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The numeric code passed with this fragment tells the shared listener classes which field
        // or button they are handling.
        binding!!.al2.setOnClickListener(FilterApplyListener(this, 0))
        binding!!.al1.setOnClickListener(SearchPanelClickListener(this, 0))
        binding!!.dal2.setOnClickListener(SearchClickListener(this, 0))
        binding!!.dal1.setOnClickListener(ClickListener(20, this))
        binding!!.btnImposta.setOnClickListener(FilterApplyListener(this, 1))
        binding!!.btnRimuovi.setOnClickListener(SearchPanelClickListener(this, 1))
        binding!!.btnCerca.setOnClickListener(SearchClickListener(this, 1))
        // The lists are already present only when the view is rebuilt for a retained instance
        // after the fetch has finished. On first creation, onPostExecute fills the spinners
        // instead.
        if (mittenti != null && cfOptions != null && oggetti != null && stati != null) {
            populateFilters()
        }
    }

    /**
     * True when any filter differs from its empty state: a CF other than the placeholder, a
     * position filter, an editOgg2 object other than the placeholder, a status other than the
     * placeholder, or any non-empty date field. editMittente and editOgg1 are not counted.
     */
    fun hasAnyFilter(): Boolean {
        var hasAnyFilter = binding!!.editCFCassetto.selectedItemPosition != 0
        if (hasPosFilter) hasAnyFilter = true
        // editOgg2 has no adapter until a category is picked or an object is restored, so
        // selectedItem is checked for null first.
        if (binding!!.editOgg2.selectedItem != null && binding!!.editOgg2.selectedItemPosition != 0
        ) {
            hasAnyFilter = true
        }
        if (binding!!.editStatoRichiesta.selectedItemPosition != 0) hasAnyFilter = true
        if (binding!!.dal2.text.toString() != "") hasAnyFilter = true
        if (binding!!.al2.text.toString() != "") hasAnyFilter = true
        if (binding!!.dal1.text.toString() != "") hasAnyFilter = true
        if (binding!!.al1.text.toString() != "") hasAnyFilter = true
        return hasAnyFilter
    }

    /** A search runs with at least one filter and a consistent date range. */
    fun isValidSearch(): Boolean = hasAnyFilter() && validateDates()

    /**
     * Checks the opening range (dal1/al1) and the update range (dal2/al2) separately, each only
     * when both ends are filled. A range passes only when compareDates gives a positive value,
     * meaning the end is after the start, so equal dates fail. Both checks always run, so two
     * error dialogs can appear.
     */
    fun validateDates(): Boolean {
        var toReturn = true
        if (binding!!.dal1.text.toString() != "" && binding!!.al1.text.toString() != "") {
            if (compareDates(
                    binding!!.dal1.text.toString(),
                    binding!!.al1.text.toString()
                ) < 1
            ) {
                showDateError(" date apertura valido")
                toReturn = false
            }
        }
        if (binding!!.dal2.text.toString() != "" && binding!!.al2.text.toString() != "") {
            if (compareDates(
                    binding!!.dal2.text.toString(),
                    binding!!.al2.text.toString()
                ) < 1
            ) {
                showDateError(" date ultimo aggiornamento valido")
                toReturn = false
            }
        }
        return toReturn
    }

    @SuppressLint("SimpleDateFormat")
    fun compareDates(dataA: String, dataB: String): Int {
        var date1: Date = Date()
        var date2: Date = Date()
        var cal1: Calendar = Calendar.getInstance()
        var cal2: Calendar = Calendar.getInstance()
        try {
            date1 = SimpleDateFormat("dd/MM/yyyy").parse(dataA)
        } catch (e: ParseException) {
            Log.e(logTag, "ParseException", e)
            cal2.time = date1
            cal1.time = date2
            return cal1.compareTo(cal2)
        }
        try {
            // When dataB does not parse, date2 keeps the current time taken on entry.
            date2 = SimpleDateFormat("dd/MM/yyyy").parse(dataB)
        } catch (e: ParseException) {
            Log.e(logTag, "ParseException", e)
        }
        cal2.time = date1
        cal1.time = date2
        return cal1.compareTo(cal2)
    }

    /**
     * The picked date goes to the shared dateView, which must be set beforehand for the choice to
     * appear anywhere.
     */
    fun showDatePicker() {
        val newFragment: DatePickerFragment = DatePickerFragment()
        newFragment.show(requireActivity().supportFragmentManager, "datePicker")
    }

    /**
     * Date dialog that opens on today's date and writes the picked value as text into the
     * companion's dateView.
     */
    class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
        private val tag = DatePickerFragment::class.java.simpleName
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            super.onCreateDialog(savedInstanceState)
            val c = Calendar.getInstance()
            val year = c[Calendar.YEAR]
            val day = c[Calendar.DAY_OF_MONTH]
            val month = c[Calendar.MONTH]
            val datePickerDialog = DatePickerDialog(requireActivity(), this, year, month, day)
            datePickerDialog.setTitle(
                requireActivity().getString(R.string.msg_data_obbligatoria)
            )
            // Reads the dialog's private mDatePicker field by reflection and calls
            // setCalendarViewShown(false) on it to hide the calendar view. Any reflection failure
            // is only logged, and the dialog is returned unchanged.
            try {
                val datePickerDialogFields =
                    datePickerDialog.javaClass.getDeclaredField("mDatePicker")
                datePickerDialogFields.isAccessible = true
                val datePicker =
                    datePickerDialogFields[datePickerDialog] as DatePicker
                val datePickerFields = datePicker.javaClass
                val mgr = datePickerFields.getMethod(
                    "setCalendarViewShown",
                    *arrayOf<Class<*>>(java.lang.Boolean.TYPE)
                )
                mgr.invoke(datePicker, false)
            } catch (e1: NoSuchFieldException) {
                Log.e(tag, "NoSuchFieldException", e1)
            } catch (e2: IllegalArgumentException) {
                Log.e(tag, "IllegalArgumentException", e2)
            } catch (e3: IllegalAccessException) {
                Log.e(tag, "IllegalAccessException", e3)
            } catch (e4: NoSuchMethodException) {
                Log.e(tag, "NoSuchMethodException", e4)
            } catch (e5: InvocationTargetException) {
                Log.e(tag, "InvocationTargetException", e5)
            }
            return datePickerDialog
        }

        /**
         * DatePickerDialog months are zero-based, hence month + 1. Day and month are turned into
         * text by indexing the convertitore_date string array, and the year is appended as it is.
         */
        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            val stringArray = resources.getStringArray(R.array.convertitore_date)
            if (dateView != null) {
                dateView!!.text = stringArray[day].toString() + "/" + stringArray[month + 1].toString() + "/" + year
            }
        }
    }

    /**
     * Linear scan that returns the id of the last sender whose description equals desc, or an
     * empty string when none matches; mittenti must already be loaded.
     */
    fun findMittenteValue(desc: String?): String {
        var valueOrId = ""
        for (s in mittenti!!) {
            if (s.descrizione == desc) valueOrId = s.id
        }
        return valueOrId
    }

    /**
     * Same scan over oggetti: the last matching description wins, no match gives an empty string,
     * and the list must be loaded.
     */
    fun findOggettoValue(desc: String?): String {
        var valueOrId = ""
        for (s in oggetti!!) {
            if (s.descrizione == desc) valueOrId = s.id
        }
        return valueOrId
    }

    /**
     * Same scan over stati, with the same last-match and empty-result rules.
     */
    fun findStatoValue(desc: String?): String {
        var valueOrId = ""
        for (s in stati!!) {
            if (s.descrizione == desc) valueOrId = s.id
        }
        return valueOrId
    }

    /**
     * Fills every spinner from the loaded lists and restores the saved filter from the myFiltro
     * preferences; it needs cfOptions, mittenti, stati and oggetti to be non-null and the view to
     * be bound. Placeholder entries at index 0 shift spinner positions by one for CF codes,
     * statuses, categories and objects but not for senders, and each restore loop below allows for
     * that.
     */
    fun populateFilters() {

        // CF
        val adapterCF = PlaceholderSpinnerAdapter(
            requireContext(),
            cfOptions!!
        )
        binding!!.editCFCassetto.adapter = adapterCF
        // editOgg2 starts unclickable until a category is picked or an object is restored.
        binding!!.editCFCassetto.onItemSelectedListener = itemSelectedListener
        binding!!.editOgg1.onItemSelectedListener = itemSelectedListener
        binding!!.editOgg2.isClickable = false

        // Mittenti
        val options = ArrayList<String>()
        // Senders get no placeholder, so each spinner position equals the sender's index in
        // mittenti.
        for (s in mittenti!!) {
            options.add(s.descrizione)
        }
        val adapterMitt: ArrayAdapter<String> = ArrayAdapter(
            requireContext(),
            R.layout.multiline_spinner_dropdown_item,
            options
        )
        binding!!.editMittente.adapter = adapterMitt

        // Stati richiesta
        val options3 = ArrayList<String>()
        // The empty entry at 0 makes each spinner position equal the index in stati plus one.
        options3.add(0, "")
        for (s in stati!!) {
            options3.add(s.descrizione)
        }
        val adapter3 = PlaceholderSpinnerAdapter(
            requireContext(),
            options3
        )
        binding!!.editStatoRichiesta.adapter = adapter3

        // Valori prestabiliti per oggetti richiesta
        val optionsCateg = ArrayList<String>()
        // Collects distinct categories in first-seen order and adds the placeholder at 0
        // afterwards: for categories X, Y, X the spinner shows "", X, Y.
        for (s in oggetti!!) {
            if (!optionsCateg.contains(s.categoria)) {
                optionsCateg.add(s.categoria)
            }
        }
        optionsCateg.add(0, "")
        val adapter4 = PlaceholderSpinnerAdapter(
            requireContext(),
            optionsCateg
        )
        if (binding!!.editOgg1 != null) {
            binding!!.editOgg1.adapter = adapter4
        }

        // Val. pre. filtro di ricerca
        val context = requireActivity()
        val prefs = context.getSharedPreferences("myFiltro", Context.MODE_PRIVATE)
        val filtro_CF = prefs.getString("filtro_CF", "")
        val filtro_dal_data_aggiornamento = prefs.getString(
            "filtro_dal_data_aggiornamento", ""
        )
        val filtro_al_data_aggiornamento = prefs.getString(
            "filtro_al_data_aggiornamento", ""
        )
        val filtro_dal_data_apertura = prefs.getString("filtro_dal_data_apertura", "")
        val filtro_al_data_apertura = prefs.getString("filtro_al_data_apertura", "")
        posContrFilter = prefs.getString("filtro_pos_contr", "")
        val filtro_oggetto = prefs.getString("filtro_oggetto", "")
        val filtro_stato_richiesta = prefs.getString("filtro_stato_richiesta", "")
        // The sender default is "1", so with nothing saved, the sender whose id is "1" is selected
        // if there is one.
        val filtro_mittente = prefs.getString("filtro_mittente", "1")

        // Seleziona valori prestabiliti filtro di ricerca - 1 (CF)
        if (filtro_CF != "") {
            // idx counts over cfOptions, placeholder included, so it equals the spinner position;
            // with duplicate entries the last match wins.
            var idx = -1
            for (s in cfOptions!!) {
                idx++
                if (s == filtro_CF) {
                    binding!!.editCFCassetto.setSelection(idx)
                }
            }
        }

        // Seleziona valori prestabiliti filtro di ricerca - 2 (Date)
        binding!!.dal1.setText(filtro_dal_data_apertura)
        binding!!.al1.setText(filtro_al_data_apertura)
        binding!!.dal2.setText(filtro_dal_data_aggiornamento)
        binding!!.al2.setText(filtro_al_data_aggiornamento)

        // Seleziona valori prestabiliti filtro di ricerca - 3 (Posizioni)
        if (posContrFilter != "") {
            hasPosFilter = true
        }

        // Seleziona valori prestabiliti filtro di ricerca - 4 (Oggetti)
        var ogg1Index = 0
        // oggettoSelection becomes the 1-based position in oggetti of the last object whose id
        // equals the saved value, or 0 when none matches. With nothing saved, the field keeps its
        // earlier value.
        if (filtro_oggetto != "") {
            var countOgg = 0
            var indexOgg = 0
            for (s in oggetti!!) {
                countOgg++
                if (s.id.equals(filtro_oggetto)) {
                    indexOgg = countOgg
                }
            }
            oggettoSelection = indexOgg
        }
        if (oggettoSelection != 0) {
            val oggetti = ArrayList<String>()
            for (s in this.oggetti!!) {
                if (!oggetti.contains(s.descrizione)) {
                    oggetti.add(s.descrizione)
                }
            }
            oggetti.add(0, "")
            // oggettoSelection is 1-based over the full oggetti list, so the entry before it is read.
            val oggSelDesc = this.oggetti!![oggettoSelection - 1].descrizione
            // Category of the restored object, taken from the last object with the same
            // description.
            var oggSelCateg = ""
            for (s in this.oggetti!!) {
                if (oggSelDesc == s.descrizione) {
                    oggSelCateg = s.categoria
                }
            }
            val oggetti2 = ArrayList<String>()
            var index2 = 0
            // indexOgg2 starts at 1 for the placeholder and grows with each non-matching entry of
            // the category, so index2 ends as the spinner position of the restored object. For
            // category entries A, B, C with B restored, A raises it to 2 and B sets index2 to 2,
            // which matches "", A, B, C.
            var indexOgg2 = 1
            for (s in this.oggetti!!) {
                if (oggSelCateg == s.categoria) {
                    oggetti2.add(s.descrizione)
                    if (oggSelDesc == s.descrizione) {
                        index2 = indexOgg2
                    } else {
                        indexOgg2++
                    }
                }
            }
            oggetti2.add(0, "")
            val adapter2 = PlaceholderSpinnerAdapter(
                requireContext(),
                oggetti2
            )
            if (binding!!.editOgg2 != null) {
                binding!!.editOgg2.adapter = adapter2
                binding!!.editOgg2.setSelection(index2)
                // Resetting the counter makes the editOgg1 event that follows
                // setSelection(ogg1Index) below the first one, which the listener skips, so the
                // restored editOgg2 adapter and choice are not rebuilt.
                ogg1EventCount = 0
                binding!!.editOgg2.isClickable = true
                val oggSelCateg2 = binding!!.editOgg2.selectedItem.toString()
                // Finds the category's position in optionsCateg the same way: indexOgg3 grows with
                // each non-matching category, so for categories "", X, Y and category Y the result
                // is 2.
                var indexOgg3 = 0
                for (s in this.oggetti!!) {
                    if (oggSelCateg2 == s.descrizione) {
                        for (s2 in optionsCateg) {
                            if (s.categoria == s2) {
                                ogg1Index = indexOgg3
                            } else {
                                indexOgg3++
                            }
                        }
                    }
                }
                binding!!.editOgg1.setSelection(ogg1Index)
            }
        }

        // Seleziona valori prestabiliti filtro di ricerca - 5 (Stato richiesta)
        if (filtro_stato_richiesta != "") {
            // indexStati is raised before the comparison, so it already accounts for the
            // placeholder at 0.
            var indexStati = 0
            for (s in stati!!) {
                indexStati++
                if (s.id.equals(filtro_stato_richiesta)) {
                    binding!!.editStatoRichiesta.setSelection(indexStati)
                }
            }
        }

        // Seleziona valori prestabiliti filtro di ricerca - 6 (Mittente)
        if (filtro_mittente != "") {
            // Raised after the comparison, because the sender spinner has no placeholder.
            var indexMittenti = 0
            for (t in mittenti!!) {
                if (t.id.equals(filtro_mittente)) {
                    binding!!.editMittente.setSelection(indexMittenti)
                }
                indexMittenti++
            }
        }
    }

    /**
     * Modal warning with the MessageDialogCampiVuoti text, closed only with its button.
     */
    fun showMissingFieldsDialog() {
        MaterialAlertDialogBuilder(requireActivity()).apply {
            setTitle(
                requireActivity().getString(R.string.attenzione)
            )
            setMessage(getString(R.string.MessageDialogCampiVuoti))
            setCancelable(false)
            setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
        }.show()
    }

    /**
     * Appends extraMessage directly to the MessageDialogDateFiltro text, so callers pass it with a
     * leading space.
     */
    fun showDateError(extraMessage: String?) {
        MaterialAlertDialogBuilder(requireActivity()).apply {
            setTitle(
                requireActivity().getString(R.string.attenzione)
            )
            setMessage(getString(R.string.MessageDialogDateFiltro) + extraMessage)
            setCancelable(false)
            setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
        }.show()
    }

    /**
     * ArrayAdapter whose closed view shows the raw item but whose dropdown shows emptyLabel at
     * position 0, so the empty placeholder reads as a choice in the list.
     */
    inner class PlaceholderSpinnerAdapter(context: Context, lista: ArrayList<String>) :
        ArrayAdapter<String>(
            context, R.layout.multiline_spinner_dropdown_item, lista
        ) {
        val dropDownLayout = R.layout.multiline_spinner_dropdown_item
        val emptyLabel: String = "Nessuno"
        override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            var conv = convertView
            // Reuses convertView when one is given. The inflated layout root must be a TextView
            // for the cast below, and the fragment must be attached for activity!!.
            if (conv == null) {
                // Inflate it
                val inflater = activity!!.layoutInflater
                conv = inflater.inflate(dropDownLayout, parent, false)
            }
            val tv = conv as TextView
            tv.text = getItem(position)
            if (position == 0) {
                tv.text = emptyLabel
            }
            return conv
        }
    }

    /**
     * Callbacks the host activity implements. The tasks call onErrorMessage with an empty string
     * after an error dialog is dismissed, and onReset after the session-expired dialog.
     */
    interface CassettoSearchListener {
        fun onSearch(
            cf: String?,
            ogg1: String?,
            ogg2: String?,
            data_s_a: String?,
            data_s_da: String?,
            data_r_a: String?,
            data_r_da: String?,
            status: String?,
            hasAnyFilter: Boolean
        )

        fun onReset()
        fun onErrorMessage(message: String?)
    }

    /**
     * Fetches the CF entries, senders, statuses and objects with four sequential form POSTs and
     * parses each into its handler off the main thread. onPostExecute then reports the first error
     * found or hands the lists to the fragment.
     */
    inner class FiltroLoadTask : AsyncTask<Unit, Unit, Unit> {
        /**
         * Outcome flags that doInBackground sets and onPostExecute reads, checking failed first,
         * then sessionExpired, then xmlError.
         */
        var failed: Boolean = false
        var xmlError: Boolean = false
        var sessionExpired: Boolean = false
        var response: String? = null
        var parametri: ArrayList<String?>
        var filtri: CompanyListHandler = CompanyListHandler()
        var mittenti: RequestSenderHandler = RequestSenderHandler()
        var stati: RequestStatusHandler = RequestStatusHandler()
        var oggetti: RequestObjectHandler = RequestObjectHandler()
        var segnalazione: Segnalazione = Segnalazione()

        constructor(parametri: ArrayList<String?>) : super() {
            this.parametri = parametri
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // The progress dialog is shown under the tag that onPostExecute later looks up to
            // remove it.
            activity?.let { act ->
                ProgressDialogFragment.Factory.newInstance(
                    act,
                    loadTask,
                    getString(R.string.caricamento),
                    false
                ).show(act.supportFragmentManager, "progressDialogFragmentForTask")
            }
            filtri = CompanyListHandler()
            mittenti = RequestSenderHandler()
            stati = RequestStatusHandler()
            oggetti = RequestObjectHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    // posPreselected is set on the background thread and later read by the CF
                    // selection listener on the main thread.
                    if (parametri[0] != null && parametri[0].equals("si", ignoreCase = true)) {
                        posPreselected = true
                    }
                    val lista = HashMap<String, String>()
                    // Every POST sends cookie, appVersion and srcPortal. A cancellation only skips
                    // the parsing steps, and the remaining POSTs still run.
                    response = HttpRequests.postForm(urlHome, lista, cookie, appVersion, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, filtri)
                    }
                    val lista2 = HashMap<String, String>()
                    response = HttpRequests.postForm(urlMittenti, lista2, cookie, appVersion, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, mittenti)
                    }
                    val lista3 = HashMap<String, String>()
                    response = HttpRequests.postForm(urlStati, lista3, cookie, appVersion, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, stati)
                    }
                    val lista4 = HashMap<String, String>()
                    // Only the object request carries a form field.
                    lista4["deprecati"] = "true"
                    response = HttpRequests.postForm(urlOggetti, lista4, cookie, appVersion, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, oggetti)
                    }
                }
            } catch (e: IOException) {
                response = ""
                failed = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                xmlError = true
                try {
                    val r = ResponseXmlHandler()
                    HttpRequests.parseXml(response, r)
                    segnalazione = r.report
                } catch (e2: Exception) {
                    failed = true
                    Log.e(logTag, "Exception1", e2)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                failed = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            // Nothing is shown once the fragment is detached.
            val activity = this@CassettoSearchFragment.activity ?: return
            // Removes the progress dialog. commitAllowingStateLoss lets the removal go through
            // even after the activity has saved its state, and nothing is committed when no dialog
            // with the tag exists.
            activity.supportFragmentManager.beginTransaction()
                .also { transaction ->
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let { progressDialogFragment ->
                        transaction.remove(progressDialogFragment)
                        transaction.commitAllowingStateLoss()
                    }
                }
            if (failed) {
                MaterialAlertDialogBuilder(activity).apply {
                    setTitle(activity.getString(R.string.attenzione))
                    setMessage(activity.getString(R.string.MessageDialogError))
                    setCancelable(false)
                    setPositiveButton("Ok") { dialog, _ ->
                        dialog.dismiss()
                        listener!!.onErrorMessage("")
                    }
                }.show()
            } else if (sessionExpired) {
                AlertDialog.Builder(
                    requireActivity(),
                    R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                )
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setPositiveButton(
                        android.R.string.ok
                    ) { dialog, _ ->
                        dialog.dismiss()
                        listener!!.onReset()
                    }.show()
            } else if (xmlError) {
                val msg: String? = segnalazione.descrizione
                if (msg != null) {
                    MaterialAlertDialogBuilder(activity).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        setMessage(msg)
                        setCancelable(false)
                        setPositiveButton("Ok") { dialog, _ ->
                            dialog.dismiss()
                            listener!!.onErrorMessage("")
                        }
                    }.show()
                } else {
                    MaterialAlertDialogBuilder(activity).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        setMessage(activity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok") { dialog, _ ->
                            dialog.dismiss()
                            listener!!.onErrorMessage("")
                        }
                    }.show()
                }
            } else {
                // The task's own same-named properties shadow the fragment's fields, so the
                // qualified this is needed to copy the parsed lists into the fragment.
                this@CassettoSearchFragment.mittenti = mittenti.items
                this@CassettoSearchFragment.stati = stati.statuses
                this@CassettoSearchFragment.oggetti = oggetti.objects
                cfOptions = filtri.entries
                // The placeholder is inserted only when entries were parsed; a null list stays
                // null.
                cfOptions?.add(0, emptyOption)
                // populateFilters needs all four lists, so one missing alone drops the others too.
                if (this@CassettoSearchFragment.mittenti == null || cfOptions == null ||
                    this@CassettoSearchFragment.oggetti == null || this@CassettoSearchFragment.stati == null
                ) {
                    this@CassettoSearchFragment.mittenti = null
                    cfOptions = null
                    this@CassettoSearchFragment.oggetti = null
                    this@CassettoSearchFragment.stati = null
                }
                // After the reset above, this holds exactly when any list was missing, so the
                // generic error appears instead of the spinners being filled.
                if (this@CassettoSearchFragment.mittenti == null &&
                    cfOptions == null &&
                    this@CassettoSearchFragment.oggetti == null &&
                    this@CassettoSearchFragment.stati == null
                ) {
                    activity.let { act ->
                        MaterialAlertDialogBuilder(act).apply {
                            setTitle(
                                getString(R.string.attenzione)
                            )
                            setMessage(getString(R.string.msg_errore_generico))
                            setCancelable(false)
                            setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                        }.show()
                    }
                } else {
                    populateFilters()
                }
            }
        }
    }

    /**
     * Loads the contribution positions for the first matricola in the list with one form POST that
     * sends it as the matricola field. Its error handling follows the same order as
     * FiltroLoadTask.
     */
    inner class PositionLookupTask : AsyncTask<Unit, Unit, Unit> {
        var failed: Boolean = false
        var xmlError: Boolean = false
        var sessionExpired: Boolean = false
        var response: String? = null
        var matricole: ArrayList<String>
        var posizioni: ContributionPositionHandler = ContributionPositionHandler()
        var segnalazione: Segnalazione = Segnalazione()

        constructor(matricole: ArrayList<String>) : super() {
            this.matricole = matricole
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.let { act ->
                ProgressDialogFragment.Factory.newInstance(
                    act,
                    loadTask,
                    getString(R.string.caricamento),
                    false
                ).show(act.supportFragmentManager, "progressDialogFragmentForTask")
            }
            posizioni = ContributionPositionHandler()
            // Empties the position field before the lookup, so text from an earlier CF does not
            // remain.
            binding!!.editPosCon.setText("")
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val map = HashMap<String, String>()
                    map["matricola"] = matricole[0]
                    response = HttpRequests.postForm(urlPosizioni, map, cookie, appVersion, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, posizioni)
                    }
                }
            } catch (e: IOException) {
                response = ""
                failed = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                xmlError = true
                try {
                    val r = ResponseXmlHandler()
                    HttpRequests.parseXml(response, r)
                    segnalazione = r.report
                } catch (e2: Exception) {
                    failed = true
                    Log.e(logTag, "Exception1", e2)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                failed = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val activity = this@CassettoSearchFragment.activity ?: return
            activity.supportFragmentManager.beginTransaction()
                .also { transaction ->
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let { progressDialogFragment ->
                        transaction.remove(progressDialogFragment)
                        transaction.commitAllowingStateLoss()
                    }
                }
            if (failed) {
                MaterialAlertDialogBuilder(activity).apply {
                    setTitle(activity.getString(R.string.attenzione))
                    setMessage(activity.getString(R.string.MessageDialogError))
                    setCancelable(false)
                    setPositiveButton("Ok") { dialog, _ ->
                        dialog.dismiss()
                        listener!!.onErrorMessage("")
                    }
                }.show()
            } else if (sessionExpired) {
                AlertDialog.Builder(
                    requireActivity(),
                    R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                )
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setPositiveButton(
                        android.R.string.ok
                    ) { dialog, _ ->
                        dialog.dismiss()
                        listener!!.onReset()
                    }.show()
            } else if (xmlError) {
                val msg: String? = segnalazione.descrizione
                if (msg != null) {
                    MaterialAlertDialogBuilder(activity).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        setMessage(msg)
                        setCancelable(false)
                        setPositiveButton("Ok") { dialog, _ ->
                            dialog.dismiss()
                            listener!!.onErrorMessage("")
                        }
                    }.show()
                } else {
                    MaterialAlertDialogBuilder(activity).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        setMessage(activity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok") { dialog, _ ->
                            dialog.dismiss()
                            listener!!.onErrorMessage("")
                        }
                    }.show()
                }
            } else {
                val positions = posizioni.positions
                this@CassettoSearchFragment.posizioni = positions
                if (positions != null && positions.size != 0) {
                    binding!!.editPosCon.isEnabled = true
                    // The field becomes clickable only when positions exist.
                    binding!!.editPosCon.setOnClickListener(FilterApplyListener(this@CassettoSearchFragment, 2))
                    // Shows the first loaded position that starts with posContrFilter, compared
                    // case-sensitively, and shows the filter text itself when none matches. For
                    // filter "12" and positions "345", "1207", "1299", it shows "1207".
                    if (posContrFilter != "") {
                        var fbValue = posContrFilter
                        var foundFilter = false
                        val lenPosizioni = this@CassettoSearchFragment.posizioni?.size
                        if (lenPosizioni!! > 0) {
                            var indexPosizioni = 0
                            while (indexPosizioni < this@CassettoSearchFragment.posizioni!!.size && !foundFilter) {
                                val matches = this@CassettoSearchFragment.posizioni?.get(indexPosizioni)
                                    ?.startsWith(posContrFilter!!, false)
                                if (matches!!) {
                                    fbValue = this@CassettoSearchFragment.posizioni?.get(indexPosizioni)
                                    foundFilter = true
                                }
                                indexPosizioni++
                            }
                        }
                        binding!!.editPosCon.setText(fbValue)
                    } else {
                        binding!!.editPosCon.hint =
                            this@CassettoSearchFragment.activity!!.resources.getString(R.string.seleziona_posizione)
                    }
                } else {
                    // An empty or missing list leaves the field as it was and shows the generic
                    // error.
                    activity.let { act ->
                        MaterialAlertDialogBuilder(act).apply {
                            setTitle(
                                getString(R.string.attenzione)
                            )
                            setMessage(getString(R.string.msg_errore_generico))
                            setCancelable(false)
                            setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                        }.show()
                    }
                }
            }
        }
    }

    /**
     * Holds the shared dateView target and the newInstance builder.
     */
    companion object Factory {
        /**
         * The TextView that DatePickerFragment writes into. It is shared by all instances, so
         * whichever caller set it last receives the picked date.
         */
        @JvmField
        var dateView: TextView? = null

        /**
         * Packs every value into the arguments under the keys onCreate reads. onCreate applies !!
         * to each of them, so every value must be non-null.
         */
        fun newInstance(
            matricola: String?,
            urlCF: String?,
            urlMittenti: String?,
            urlStati: String?,
            urlOggetti: String?,
            urlPos: String?,
            cookie: String?,
            appVersion: String?,
            srcPortal: String
        ): CassettoSearchFragment {
            val fragment = CassettoSearchFragment()

            val args = Bundle()
            args.putString(fragment.keyFiltro, matricola)
            args.putString(fragment.keyHome, urlCF)
            args.putString(fragment.keyMittenti, urlMittenti)
            args.putString(fragment.keyStati, urlStati)
            args.putString(fragment.keyOggetti, urlOggetti)
            args.putString(fragment.keyPos, urlPos)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Builds editOgg2's adapter from the objects whose category equals the text selected in
     * editOgg1, with the placeholder at 0. When the placeholder category is selected its text is
     * empty, so only objects with an empty category are listed.
     */
    private fun buildOggettiAdapter(fragment: CassettoSearchFragment): PlaceholderSpinnerAdapter {
        val ogg1 = fragment.binding!!.editOgg1.selectedItem.toString()
        val oggetti2 = ArrayList<String>()
        for (s in fragment.oggetti!!) {
            if (ogg1 == s.categoria) {
                oggetti2.add(s.descrizione)
            }
        }
        oggetti2.add(0, "")
        return PlaceholderSpinnerAdapter(
            fragment.requireContext(),
            oggetti2
        )
    }
}
