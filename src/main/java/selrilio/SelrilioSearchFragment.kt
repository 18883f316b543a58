/*
 * Collects a month range for a search and passes it to the host activity as "MM/yyyy" strings.
 * onAttach binds the host as the OnMonthRangeListener, and onCreate reads the fiscal code and name
 * from the arguments. onCreateView builds the binding, and onViewCreated fills the two fields with
 * "MMMM yyyy" labels and opens the month picker from either field. On submit, convertMonthToDate
 * turns each label back into a month number and year before the listener gets them. The picker
 * flag lives in the companion, so every instance shares it, and the binding exists only between
 * onCreateView and onDestroyView.
 */
package selrilio

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.base.SecureCacheFragment
import app.network.StringUtils
import app.ui.binding.PensionNonLavBinding
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.tablet.R
import java.util.Calendar
import java.util.Locale

class SelrilioSearchFragment : SecureCacheFragment(){
    val logTag: String = SelrilioSearchFragment::class.java.simpleName
    var fiscalCode: String = ""
    var fullName = "n.d."
    var _binding: PensionNonLavBinding? = null
    private val binding get() = _binding!!
    /**
     * Set in onAttach from the host; the search button reports through it.
     */
    var listener: OnMonthRangeListener? = null

    companion object {
        private val calendar: Calendar = Calendar.getInstance(Locale.ITALY)

        /**
         * Shared by all instances, exposed to Java as a static field, and handed to each new
         * MonthYearPickerFragment.
         */
        @JvmField
        var pickerFlag = false

        // Turns an Italian "Month yyyy" label into "MM/yyyy"; other input is returned unchanged
        @JvmStatic
        fun convertMonthToDate(date: String): String {
            // Only the first two space-separated parts matter: "Marzo" followed by a year gives
            // "03/" plus that year, and any words after the year are dropped; an empty string
            // yields one empty part and comes back unchanged.
            val parts =
                date.split(" ").toTypedArray()
            // Matching ignores case, so "gennaio" and "GENNAIO" both give "01"; a month name with
            // nothing after a space has no second part, and reading parts[1] then throws.
            if (parts[0].equals("Gennaio", ignoreCase = true)) {
                return "01/" + parts[1]
            } else if (parts[0].equals("Febbraio", ignoreCase = true)) {
                return "02/" + parts[1]
            } else if (parts[0].equals("Marzo", ignoreCase = true)) {
                return "03/" + parts[1]
            } else if (parts[0].equals("Aprile", ignoreCase = true)) {
                return "04/" + parts[1]
            } else if (parts[0].equals("Maggio", ignoreCase = true)) {
                return "05/" + parts[1]
            } else if (parts[0].equals("Giugno", ignoreCase = true)) {
                return "06/" + parts[1]
            } else if (parts[0].equals("Luglio", ignoreCase = true)) {
                return "07/" + parts[1]
            } else if (parts[0].equals("Agosto", ignoreCase = true)) {
                return "08/" + parts[1]
            } else if (parts[0].equals("Settembre", ignoreCase = true)) {
                return "09/" + parts[1]
            } else if (parts[0].equals("Ottobre", ignoreCase = true)) {
                return "10/" + parts[1]
            } else if (parts[0].equals("Novembre", ignoreCase = true)) {
                return "11/" + parts[1]
            } else if (parts[0].equals("Dicembre", ignoreCase = true)) {
                return "12/" + parts[1]
            }
            return date
        }
    }

    interface OnMonthRangeListener {
        fun onMonthRangeSelected(from: String, to: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement OnMonthRangeListener fails here during attach with a
            // rethrown ClassCastException.
            listener = context as OnMonthRangeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListaListener")
        }
    }

    /**
     * The dialog starts from both month labels as displayed; nothing is shown while the fragment
     * has no activity.
     */
    fun openDatePicker() {
        val dateStart = (binding.divider as EditText).text.toString()
        val dateEnd = (binding.title as EditText).text.toString()

        val fragment = MonthYearPickerFragment(dateStart, dateEnd, pickerFlag)
        activity?.let { activity ->
            activity.supportFragmentManager?.let { parentFragmentManager ->
                fragment.show(parentFragmentManager, "datePicker")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this instance across configuration changes, so the fields read below persist.
        retainInstance = true

        arguments?.let {
            // When arguments exist, both keys must be present, or the !! throws.
            fiscalCode = it.getString("KEYCF")!!
            fullName = it.getString("KEYNC")!!

            val tokens =
                fullName.split(";").toTypedArray()
            // Only the first two ';'-separated parts are kept, joined by a space: "A;B;C" becomes
            // "A B"; a value with no ';' stays as is.
            if (tokens.size > 1) {
                val tokensTmp =
                    fullName.split(";").toTypedArray()
                val cognomeNome = tokensTmp[0] + " " + fullName.split(";").toTypedArray()[1]
                fullName = cognomeNome
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.consultazioneconguagli_ricerca, container, false)
        // Tracks the lookup in progress so the exception below names the first view not found.
        var missingId = R.id.btn_cerca
        val btnCerca = ViewBindings.findChildViewById(view, R.id.btn_cerca) as Button?
        if (btnCerca != null) {
            missingId = R.id.dataA
            val dataADatePicker = ViewBindings.findChildViewById(view, R.id.dataA) as EditText?
            if (dataADatePicker != null) {
                missingId = R.id.dataDa
                val dataDaDatePicker = ViewBindings.findChildViewById(view, R.id.dataDa) as EditText?
                if (dataDaDatePicker != null) {
                    missingId = R.id.textNota
                    val textNota = ViewBindings.findChildViewById(view, R.id.textNota) as AppCompatTextView?
                    if (textNota != null) {
                        // The inflated root must be a LinearLayout or this cast throws.
                        _binding = PensionNonLavBinding(view as LinearLayout, btnCerca, dataADatePicker, dataDaDatePicker, textNota, 1)
                        return binding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here until the next onCreateView, binding throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the default locale for the whole process; DateFormat.format below writes month
        // names in that locale, giving the Italian labels that convertMonthToDate recognizes.
        Locale.setDefault(Locale.ITALY)
        val currDate = Calendar.getInstance(Locale.ITALY)

        (binding.divider as EditText).setOnClickListener {
            openDatePicker()
        }

        (binding.title as EditText).setOnClickListener {
            openDatePicker()
        }

        // Moves to day 1 at midnight, two months before the current month; the lenient calendar
        // rolls the year back, so month index 1 minus 2 is -1, which resolves to index 11 a year
        // earlier.
        currDate.set(
            currDate[Calendar.YEAR],
            currDate[Calendar.MONTH] - 2,
            1,
            0,
            0
        )

        (binding.title as EditText).setText(DateFormat.format("MMMM yyyy", currDate))

        // Day 1 is kept, so the month shift never spills into the next month, and the start label
        // lands 20 months before the current month.
        currDate.set(Calendar.MONTH, currDate[Calendar.MONTH] - 18)

        Log.d("stampo -> ", "" + currDate[Calendar.MONTH])
        Log.d("stampo -> ", "" + currDate[Calendar.YEAR])

        (binding.divider as EditText).setText(DateFormat.format("MMMM yyyy", currDate))
        StringUtils.capitalizeFirst(binding.title as EditText)
        StringUtils.capitalizeFirst(binding.divider as EditText)

        // Without an activity, the caption stays empty and the button gets no handler.
        activity?.let {
            var infoMessage1 = it.resources.getString(R.string.consultazioneconguagli_tvRicerca)
            // The resource text must take the name first and the fiscal code second.
            infoMessage1 = String.format(infoMessage1, fullName, fiscalCode)

            val sbRicerca = StringBuilder()

            sbRicerca.append(infoMessage1)

            val midString1 = it.resources.getString(R.string.consultazioneconguagli_tvRicercaMesi)
            sbRicerca.append("<b><font color=\"black\">").append(midString1).append("</font></b> ")

            val s = sbRicerca.toString()
            val result = Html.fromHtml(s)

            (binding.subtitle as AppCompatTextView).text = result

            (binding.actionButton as Button).setOnClickListener {
                // Start (divider) then end (title) are converted to "MM/yyyy"; a label with no
                // recognized month name is passed on unchanged.
                listener?.onMonthRangeSelected(
                    convertMonthToDate((binding.divider as EditText).text.toString()),
                    convertMonthToDate((binding.title as EditText).text.toString())
                )
            }
        }
    }
}
