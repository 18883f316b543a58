/*
 * Collects a birth date and a pension fund for the access step. A date field opens a picker dialog
 * limited to a minimum and a maximum date, and a spinner lists the funds. newInstance packs the
 * bounds, the note and the fund list (as Gson JSON) into the arguments. onCreate unpacks them into
 * the companion fields and listaGestione before any view exists. The companion object is the only
 * state shared with the nested DatePickerFragment, which reads the bounds from it and writes the
 * chosen date back into the stored date field.
 */
package ape.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.base.SecureCacheFragment
import g8.ClickListener
import app.network.DateUtils
import torlania.GestioneVO
import torlania.RiepilogoTORLANIA
import app.ui.binding.SessoFormBinding
import it.inps.mobile.app.tablet.R
import com.google.gson.Gson
import java.lang.reflect.InvocationTargetException
import java.util.Calendar

class AccessoApeServizioFragment : SecureCacheFragment() {

    private val tag = AccessoApeServizioFragment::class.java.simpleName

    companion object {

        /** The access step: the pension funds (as JSON), the birth-date bounds and the note. */
        fun newInstance(listaGestione: ArrayList<*>?, minDate: String?, maxDate: String?, nota: String?, notaValue: String?) =
            AccessoApeServizioFragment().apply {
                arguments = Bundle().apply {
                    putString(minDateKey, minDate)
                    putString(maxDateKey, maxDate)
                    putString(notaKey, nota)
                    putString(notaValueKey, notaValue)
                    // A null list becomes the JSON text null, which onCreate parses back to null,
                    // so the spinner is left unfilled.
                    putString(listaGestioneKey, Gson().toJson(listaGestione))
                }
            }

        /**
         * Static, so every instance of this fragment shares them and the last onCreate to run sets
         * the bounds the picker uses.
         */
        var minDateString: String? = null
        var maxDateString: String? = null
        var notaText: String? = null

        /**
         * Set in onViewCreated; onDateSet writes the chosen or clamped date into it.
         */
        var dataNascitaField: EditText? = null

        /**
         * The last picked date, starting at 0, on which the next dialog opens; the month is
         * 0-based as DatePicker reports it.
         */
        var selectedYear = 0
        var selectedMonth = 0
        var selectedDay = 0

    }

    var binding: SessoFormBinding? = null
    var label: String? = null
    var listaGestione: ArrayList<GestioneVO>? = null
    private var adapter: ArrayAdapter<String>? = null

    /**
     * The host activity must implement this contract, which onAttach checks.
     */
    interface OnAvantiAccessoListener {

        fun onConfirm(sesso: String?, importoPensione: String, dataNascita: String?, gestione: String)

        fun getRequestData(): RiepilogoTORLANIA

        fun setRequestData(requestData: RiepilogoTORLANIA?)
    }

    var listener: OnAvantiAccessoListener? = null

    /**
     * Bundle keys shared by newInstance and onCreate; the note shown in textNota travels under
     * notaValueKey, not notaKey.
     */
    private val minDateKey = "KEYVINCOLODATAMIN"
    private val maxDateKey = "KEYVINCOLODATAMAX"
    private val notaKey = "KEYVINCOLOIMPORTOMINIMOPENSIONE"
    private val notaValueKey = "KEYNOTA"
    private val listaGestioneKey = "KEYLISTAGESTIONE"

    // Questa vine chiama il datepicker
    private val dateClickListener = View.OnClickListener { v ->

        val newFragment = DatePickerFragment()
        newFragment.show(requireActivity().supportFragmentManager, "datePicker")

    }

    class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

        private val tag = DatePickerFragment::class.java.simpleName

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            super.onCreateDialog(savedInstanceState)
            // Create a new instance of DatePickerDialog preset to the last chosen date and return it
            val datePickerDialog = DatePickerDialog(requireActivity(), this, selectedYear, selectedMonth, selectedDay)
            datePickerDialog.setTitle(requireActivity().getString(R.string.msg_data_obbligatoria))
            try {
                // Reads the private mDatePicker field of DatePickerDialog by reflection to set the
                // bounds and hide the calendar view; any reflection failure is only logged, and
                // the dialog is returned without them.
                val datePickerField = datePickerDialog.javaClass.getDeclaredField("mDatePicker")
                datePickerField.isAccessible = true
                val datePicker = datePickerField.get(datePickerDialog) as DatePicker
                if (minDateString != null && minDateString != "") {
                    val dateViner = DateUtils.parseCalendar(minDateString)
                    datePicker.minDate = dateViner!!.timeInMillis
                }
                if (maxDateString != null && maxDateString != "") {
                    val dateViner = DateUtils.parseCalendar(maxDateString)
                    // The upper limit is pushed one day past the bound: with 31/12/1960 the picker
                    // reaches 01/01/1961, and onDateSet then clamps such a pick back to
                    // 31/12/1960.
                    dateViner!!.add(Calendar.DAY_OF_MONTH, 1)
                    datePicker.maxDate = dateViner.timeInMillis
                }
                val calView = datePicker.javaClass
                calView.getMethod(
                    "setCalendarViewShown",
                    java.lang.Boolean.TYPE
                ).invoke(datePicker, false)
            } catch (e: NoSuchFieldException) {
                Log.e(tag, "NoSuchFieldException", e)
            } catch (e: IllegalArgumentException) {
                Log.e(tag, "IllegalArgumentException", e)
            } catch (e: IllegalAccessException) {
                Log.e(tag, "IllegalAccessException", e)
            } catch (e: NoSuchMethodException) {
                Log.e(tag, "NoSuchMethodException", e)
            } catch (e: InvocationTargetException) {
                Log.e(tag, "InvocationTargetException", e)
            }

            return datePickerDialog
        }

        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            // Do something with the date chosen by the user
            selectedDay = day
            selectedMonth = month
            selectedYear = year
            // Builds dd/MM/yyyy with the 0-based month shifted by one: day 5 and month 8 give
            // 05/09/1960, while month 9 gives 10 with no padding.
            val dataNascita = (if (selectedDay <= 9) "0$selectedDay" else selectedDay).toString() + "/" + (if (selectedMonth < 9) "0" + (selectedMonth + 1) else selectedMonth + 1) + "/" + selectedYear
            val dataDiNascita = DateUtils.parseCalendar(dataNascita)
            val dataLimiteFinestra = DateUtils.parseCalendar(maxDateString)
            // An empty bound is no bound, as in the picker: the date is clamped to the other alone.
            val dataMinima = DateUtils.parseCalendar(minDateString)
            // Returns early, so the two-bound checks below can compare without null checks.
            if (dataLimiteFinestra == null || dataMinima == null) {
                dataNascitaField?.setText(
                    if (dataLimiteFinestra != null && dataDiNascita!! > dataLimiteFinestra) maxDateString
                    else if (dataMinima != null && dataDiNascita!! < dataMinima) minDateString else dataNascita
                )
                return
            }
            // A date after the window is replaced by the maximum string and a date before it by
            // the minimum, so the field ends inside the bounds.
            if (dataDiNascita!!.compareTo(dataLimiteFinestra) > 0) {
                Log.i("data errata", "ko")
                if (dataNascitaField != null)
                    dataNascitaField!!.setText(maxDateString)
            } else if (DateUtils.parseCalendar(dataNascita)!!.compareTo(DateUtils.parseCalendar(minDateString)) < 0) {
                Log.i("data errata", "ko2")
                if (dataNascitaField != null)
                    dataNascitaField!!.setText(minDateString)
            } else {
                if (dataNascitaField != null)
                    dataNascitaField!!.setText(dataNascita)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity, not the context, must implement the listener; otherwise the cast
            // fails and attaching throws with the context in the message.
            listener = activity as OnAvantiAccessoListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiAccessoListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // Keeps this instance, with listaGestione and the adapter, across activity recreation
        // instead of rebuilding it.
        retainInstance = true
        val b = arguments
        if (b != null) {
            // Each argument must be present and non-null, since !! throws otherwise; newInstance
            // therefore needs non-null bounds and notes.
            minDateString = b.getString(minDateKey)!!
            maxDateString = b.getString(maxDateKey)!!
            b.getString(notaKey)!!
            notaText = b.getString(notaValueKey)!!
            val listaString = b.getString(listaGestioneKey)!!
            val jsonParser = Gson()
            val listaTypeToken = ListTypeToken()
            // ListTypeToken carries the element type that a plain class literal would lose, so
            // Gson builds GestioneVO objects.
            listaGestione = jsonParser.fromJson(listaString, listaTypeToken.type) as ArrayList<GestioneVO>?
        }
    }

    /**
     *
     * We have to set to `null` all binded views to avoid memory leaks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored in the companion so that onDateSet can write the picked date into it.
        dataNascitaField = view.findViewById<View>(R.id.dataNascitaape) as EditText
        dataNascitaField!!.setOnClickListener(dateClickListener)
        // binding is non-null here because onCreateView runs first.
        binding!!.textNota.text = notaText
        val listener = ClickListener(11, this)
        binding!!.btnAvanti.setOnClickListener(listener)
        if (listaGestione != null && listaGestione!!.size > 0 && listaGestione != null && listaGestione!!.size > 0) {

            val stringGestione = ArrayList<String>()
            // A blank first entry means no fund is preselected, and spinner position n maps to
            // listaGestione[n - 1]: two funds give "", desc0, desc1.
            stringGestione.add("")
            for (gest in listaGestione!!) {
                stringGestione.add(gest.description)
            }
            adapter = ArrayAdapter(
                requireActivity(),
                R.layout.multiline_spinner_dropdown_item,
                stringGestione
            )
            binding!!.spinnerGestione.adapter = adapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.ape_accesso_servizio, container, false)
        binding = SessoFormBinding.bind(root)
        return root
    }
}
