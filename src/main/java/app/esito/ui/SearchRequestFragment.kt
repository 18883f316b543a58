/*
 * Collects the input for a request search and hands date selection to a nested dialog. The
 * fragment reads a cookie and a tax code from its arguments and inflates the form. When the cookie
 * contains "newSCCS", it also shows the date row, fills and locks the tax-code field, and shows
 * the clear button. Start and end dates live in companion-object fields shared with
 * DatePickerFragment. The dialog reads those fields to open on the right date, then writes the
 * chosen date back into the two EditTexts stored there.
 */
package app.esito.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import anno730.ClickHandler
import app.base.SecureCacheFragment
import app.dratavia.ClickDispatcher
import app.network.StringUtils
import app.melbelor.ClickDispatcher2
import app.melbelor.TaggedClickListener
import app.ui.binding.BindingInput
import it.inps.mobile.app.tablet.R
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Calendar

/**
 * A simple Fragment subclass.
 */
class SearchRequestFragment : SecureCacheFragment() {
    private val tag = SearchRequestFragment::class.java.simpleName
    var cookie: String? = null
    var codiceFiscale: String? = null
    var protocolNumber = ""
    var searchText = ""
    var listener: SearchRequestListener? = null
    var binding: BindingInput? = null

    /**
     * The host must implement SearchRequestListener; any other context makes attach fail with a
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as SearchRequestListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnRicercaRichiestaListener")
        }
    }

    /**
     * retainInstance keeps this object across configuration changes, so cookie and codiceFiscale
     * survive view rebuilds. When arguments exist, KEY_Cookie must be among them, or the non-null
     * assertion throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        retainInstance = true
        arguments?.also {
            cookie = it.getString("KEY_Cookie")!!
            codiceFiscale = it.getString("KEYCF")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.torvolia_ricercarichiesta_old, container, false)
        binding = BindingInput.bind(view)
        return view
    }

    /**
     * Releases the old view hierarchy while the retained fragment lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * cookie must be non-null here, or the assertion on the contains result throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored in the companion object because the nested DatePickerFragment has no reference to
        // this fragment and writes picked dates through these fields.
        startDateField = view.findViewById<View>(R.id.etDataDa) as EditText
        endDateField = view.findViewById<View>(R.id.etDataA) as EditText
        if (cookie?.contains("newSCCS")!!) {
            binding!!.llDate?.visibility = View.VISIBLE
            binding!!.etDataDa.setOnClickListener(ClickDispatcher(this, 13))
            binding!!.etDataA.setOnClickListener(ClickDispatcher2(this, 11))
            // Shows codiceFiscale, or the R.string.nd text when StringUtils.valueOrDefault falls
            // back, then locks the field.
            binding!!.editCfInpsRisp.setText(StringUtils.valueOrDefault(activity, codiceFiscale, getString(R.string.nd)))
            binding!!.editCfInpsRisp.isEnabled = false
            binding!!.btnPulisci?.visibility = View.VISIBLE
        } else {
            binding!!.llDate?.visibility = View.GONE
            binding!!.btnPulisci?.visibility = View.GONE
        }
        // Both buttons get listeners whichever branch ran, each given this fragment and a numeric
        // code.
        binding!!.btnPulisci.setOnClickListener(TaggedClickListener(this@SearchRequestFragment, 5))
        binding!!.buttRicercaRichiesta.setOnClickListener(ClickHandler(18, this@SearchRequestFragment))
        // Seeds the default range with Calendar's 0-based months: start one month back, end today.
        // Example: on 15 March (MONTH 2) the start becomes 15 February.
        val c = Calendar.getInstance()
        startYear = c[Calendar.YEAR]
        startMonth = c[Calendar.MONTH] - 1
        startDay = c[Calendar.DAY_OF_MONTH]
        endYear = c[Calendar.YEAR]
        endMonth = c[Calendar.MONTH]
        endDay = c[Calendar.DAY_OF_MONTH]
        // In January MONTH is 0, so the subtraction gave -1. This wraps it to 11 (December) of the
        // previous year.
        if (c[Calendar.MONTH] == 0) {
            startMonth = 11
            startYear = startYear - 1
        }
    }

    interface SearchRequestListener {
        fun onSearchByCf(codiceFiscaleRichiedente: String?, codiceFiscaleRicercato: String?)
        fun onSearchByDetails(codiceFiscaleRichiedente: String?, protocollo: String?, startDate: String?, endDate: String?)
    }

    class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
        private val tag = DatePickerFragment::class.java.simpleName
        private var pickerId = 0
        /**
         * ID 0 opens on the start date; any other id opens on the end date. requireArguments
         * throws if no arguments were set.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            super.onCreateDialog(savedInstanceState)
            pickerId = requireArguments().getInt("ID")
            var d: Dialog = DatePickerDialog(requireActivity(), this, endYear, endMonth, endDay)
            if (pickerId == 0) { //dataDa
                d = DatePickerDialog(requireActivity(), this, startYear, startMonth, startDay)
            }
            d.setTitle(requireActivity().getString(R.string.msg_data_obbligatoria))
            // Each reflection failure below is only logged, so the dialog is still returned and
            // the calendar view is left as the platform shows it.
            try {
                // hide the calendar view of the platform date picker
                val datePickerDialogField: Field
                datePickerDialogField = d::class.java.getDeclaredField("mDatePicker")
                datePickerDialogField.isAccessible = true
                val datePicker: DatePicker = datePickerDialogField[d] as DatePicker
                val datePickerFields:  Class<*> = datePicker.javaClass
                val mDaySpinner: Method
                mDaySpinner = datePickerFields.getMethod("setCalendarViewShown", java.lang.Boolean.TYPE)
                mDaySpinner.invoke(datePicker, false)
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
            return d
        }

        /**
         * Stores the date in the shared fields, then writes it as dd/MM/yyyy. Days below 10 get a
         * leading zero. Months are 0-based, so month 2 prints "03" and month 9 prints "10". Ids
         * other than 0 and 1 change nothing.
         */
        override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            if (pickerId == 0) { //dataDa
                startDay = dayOfMonth
                startMonth = month
                startYear = year
                // With no field yet, the date is kept but not shown.
                if (startDateField == null) {
                    return
                }
                startDateField!!.setText(StringBuilder().append(if (startDay > 9) startDay else "0$startDay").append("/").append(if (startMonth < 9) "0" + (startMonth + 1) else startMonth + 1).append("/").append(startYear))
            } else if (pickerId == 1) { //dataA
                endDay = dayOfMonth
                endMonth = month
                endYear = year
                if (endDateField == null) {
                    return
                }
                endDateField!!.setText(StringBuilder().append(if (endDay > 9) endDay else "0$endDay").append("/").append(if (endMonth < 9) "0" + (endMonth + 1) else endMonth + 1).append("/").append(endYear))
            }
        }
    }

    /**
     * Puts the id under "ID", the key onCreateDialog reads.
     */
    fun showDatePicker(datePickerId: Int) {
        val newFragment: DatePickerFragment = DatePickerFragment()
        val b = Bundle()
        b.putInt("ID", datePickerId)
        newFragment.arguments = b
        newFragment.show(requireActivity().supportFragmentManager, "datePicker")
    }

    /**
     * Static state shared by every instance of the fragment and its dialog.
     */
    companion object {
        var startDay = 0
        var startMonth = 0
        var startYear = 0
        var endDay = 0
        var endMonth = 0
        var endYear = 0
        private var startDateField: EditText? = null
        private var endDateField: EditText? = null
    }
}
