/*
 * Collects a date range for a search and hands it to the host activity. onAttach binds the host as
 * the OnDateRangeListener, and onCreate reads the fiscal code and name from the arguments.
 * onCreateView builds the binding from four looked-up views. onViewCreated fills the two fields
 * with today and a date 18 months earlier, opens the picker dialog from either field and sends
 * both texts to the listener from the button. The binding exists only between onCreateView and
 * onDestroyView, and the picker flag lives in the companion, so every instance shares it.
 */
package selrilio

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import app.base.SecureCacheFragment
import app.network.StringUtils
import app.ui.binding.CardItemBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import it.inps.mobile.app.tablet.R
import java.util.Calendar
import java.util.Locale

class SalaryIntegrationSearchFragment : SecureCacheFragment() {
    val logTag: String = SalaryIntegrationSearchFragment::class.java.simpleName
    val dateFormat = "dd/MM/yyyy"
    var _binding: CardItemBinding? = null
    val binding get() = _binding!!
    /**
     * Set in onAttach from the host; the search button reports through it.
     */
    var listener: OnDateRangeListener? = null
    var fiscalCode: String = ""
    var fullName = "n.d."

    companion object {
        private val calendar: Calendar = Calendar.getInstance(Locale.ITALY)

        /**
         * Shared by all instances and exposed to Java as a plain static field; openDatePicker
         * hands its current value to each new dialog.
         */
        @JvmField
        var datePickerFlag = false
    }

    interface OnDateRangeListener {
        fun onDateRangeSelected(from: String, to: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement OnDateRangeListener fails here during attach with a
            // rethrown ClassCastException.
            listener = context as OnDateRangeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListaListener")
        }
    }

    /**
     * The dialog starts from both fields' current texts; nothing is shown while the fragment has
     * no activity.
     */
    fun openDatePicker() {
        val dateStart = (binding.divider as EditText).text.toString()
        val dateEnd = (binding.title as EditText).text.toString()

        val fragment = DateRangePickerFragment(dateStart, dateEnd, datePickerFlag)
        activity?.let { activity ->
            activity.supportFragmentManager?.let { parentFragmentManager ->
                fragment.show(parentFragmentManager, "datePicker")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this instance across configuration changes, so the fields read below persist
        // without being read again.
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
        val view = inflater.inflate(R.layout.cip_ricerca_integrazione_salariale, container, false)
        // Tracks the lookup in progress so the exception below names the first view not found.
        var missingId = R.id.btn_cerca
        val btnCerca = ViewBindings.findChildViewById(view, R.id.btn_cerca) as MaterialButton?
        if (btnCerca != null) {
            missingId = R.id.dataA
            val dataADatePicker = ViewBindings.findChildViewById(view, R.id.dataA) as EditText?
            if (dataADatePicker != null) {
                missingId = R.id.dataDa
                val dataDaDatePicker = ViewBindings.findChildViewById(view, R.id.dataDa) as EditText?
                if (dataDaDatePicker != null) {
                    missingId = R.id.textNota
                    val textNota = ViewBindings.findChildViewById(view, R.id.textNota) as MaterialTextView?
                    if (textNota != null) {
                        // The inflated root must be a LinearLayout or this cast throws.
                        _binding = CardItemBinding(view as LinearLayout, btnCerca, dataADatePicker, dataDaDatePicker, textNota)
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

        Locale.setDefault(Locale.ITALY)
        val currDate = Calendar.getInstance(Locale.ITALY)

        (binding.divider as EditText).setOnClickListener {
            openDatePicker()
        }

        (binding.title as EditText).setOnClickListener {
            openDatePicker()
        }

        // Keeps today's year, month and day and sets hour and minute to zero.
        currDate.set(
            currDate[Calendar.YEAR],
            currDate[Calendar.MONTH],
            currDate[Calendar.DATE],
            0,
            0
        )

        (binding.title as EditText).setText(DateFormat.format(dateFormat, currDate))

        // The calendar is lenient, so a negative month rolls the year back: month index 3 minus 18
        // is -15, which resolves to index 9 two years earlier.
        currDate.set(Calendar.MONTH, currDate[Calendar.MONTH] - 18)

        Log.d("stampo -> ", "" + currDate[Calendar.MONTH])
        Log.d("stampo -> ", "" + currDate[Calendar.YEAR])

        (binding.divider as EditText).setText(DateFormat.format(dateFormat, currDate))
        StringUtils.capitalizeFirst(binding.title as EditText)
        StringUtils.capitalizeFirst(binding.divider as EditText)


        // Without an activity, the caption stays empty and the button gets no handler.
        activity?.let {
            var infoMessage1 = getString(R.string.cip_tvRicerca_integrazioni_salariali, fullName, fiscalCode)

            val sbRicerca = StringBuilder()

            sbRicerca.append(infoMessage1)

            val midString1 = getString(R.string.cip_tvRicercaMesi_integrazioni_salariali)
            sbRicerca.append("<b><font color=\"black\">$midString1</font></b> ")

            val s = sbRicerca.toString()
            val result = HtmlCompat.fromHtml(s, HtmlCompat.FROM_HTML_MODE_LEGACY)

            (binding.subtitle as MaterialTextView).text = result

            (binding.actionButton as MaterialButton).setOnClickListener {
                // Sends start (divider) then end (title) as raw dd/MM/yyyy texts; nothing is sent
                // without a listener.
                listener?.onDateRangeSelected(
                    (binding.divider as EditText).text.toString(),
                    (binding.title as EditText).text.toString()
                )
            }
        }
    }

}
