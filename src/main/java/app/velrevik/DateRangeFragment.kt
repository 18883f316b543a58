/*
 * Shows a form with two date boxes, dal and al, and opens a date picker dialog that writes the
 * chosen date back into the matching box. The picker state lives in the companion object, so the
 * fragment and the nested DatePickerDialogFragment share both dates, the two EditText fields and
 * the isSelectingDal flag. onCreate seeds both dates, onCreateView builds FormBinding by hand, and
 * onViewCreated stores the fields and attaches click listeners. The host activity must implement
 * OnDateRangeListener, which onAttach checks.
 */
package app.velrevik

import androidx.viewbinding.ViewBindings
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import app.photo.FragmentClickListener
import app.britefen.DispatchingClickListener
import app.ui.binding.FormBinding
import it.inps.mobile.app.tablet.R
import java.util.Calendar
import raltevio.ui.ClickHandler

class DateRangeFragment : SecureCacheFragment() {

    val logTag = DateRangeFragment::class.java.simpleName

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! reads in onViewCreated
     * depend on onCreateView having returned normally.
     */
    var binding: FormBinding? = null

    var listener: OnDateRangeListener? = null
    /** The host under the name the shared click handler reads. */
    val mCallback get() = listener!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not an OnDateRangeListener fails at attach time rather than at the
            // first callback; the rethrow keeps the ClassCastException type but replaces the
            // message.
            listener = context as OnDateRangeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement onAvantiSelected")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // Calendar months are zero-based, so MONTH 0 is January and 11 is December.
        val currentDate = Calendar.getInstance()
        dalYear = currentDate.get(Calendar.YEAR)
        dalMonth = currentDate[Calendar.MONTH]
        dalDay = currentDate[Calendar.DAY_OF_MONTH]

        // In January the default month becomes December of the previous year
        if (currentDate[Calendar.MONTH] == 0) {
            dalMonth = 11
            dalYear -= 1
        }

        // The al date gets the same default as dal, including the January step back, so on day 20
        // of month 0 both become day 20, month 11 of the previous year.
        alYear = currentDate.get(Calendar.YEAR)
        alMonth = currentDate[Calendar.MONTH]
        alDay = currentDate[Calendar.DAY_OF_MONTH]

        if (currentDate[Calendar.MONTH] == 0) {
            alMonth = 11
            alYear -= 1
        }

        // Because the instance is retained, onCreate and these defaults run once per instance
        // rather than after each configuration change.
        setRetainInstance(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.velrevik_gdp_home, container, false)
        // The layout root must be a ScrollView; any other root makes this cast throw.
        val root = view as ScrollView
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.box_al
        // Lookups run in a fixed order and stop at the first missing view; missingId is moved
        // forward before each lookup, so the exception below names exactly the view that was not
        // found.
        val boxAl = ViewBindings.findChildViewById<EditText>(view, R.id.box_al)
        if (boxAl != null) {
            missingId = R.id.box_dal
            val boxDal = ViewBindings.findChildViewById<EditText>(view, R.id.box_dal)
            if (boxDal != null) {
                missingId = R.id.clear
                val clear = ViewBindings.findChildViewById<Button>(view, R.id.clear)
                if (clear != null) {
                    missingId = R.id.search
                    val search = ViewBindings.findChildViewById<Button>(view, R.id.search)
                    if (search != null) {
                        missingId = R.id.textView3
                        val textView3 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.textView3)
                        if (textView3 != null) {
                            missingId = R.id.textView4
                            val textView4 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.textView4)
                            if (textView4 != null) {
                                missingId = R.id.textView5
                                val textView5 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.textView5)
                                if (textView5 != null) {
                                    binding = FormBinding(root, root, boxAl, boxDal, clear, search, textView3, textView4, textView5)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its
        // package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view hierarchy go while the retained fragment lives
        // on; any binding!! after this throws until onCreateView runs again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These companion fields are what onDateSet writes into, so a picked date can only be
        // shown after a view has been created; they are replaced on every onViewCreated.
        dalField = binding!!.secondImage as EditText
        alField = binding!!.firstSection as EditText

        (binding!!.secondImage as EditText).setOnClickListener(FragmentClickListener(this, 7));
        (binding!!.firstSection as EditText).setOnClickListener(ClickDispatcher(24, this));

        binding!!.confirmButton.setOnClickListener(DispatchingClickListener(15, this))

        (binding!!.secondSection as Button).setOnClickListener(ClickHandler(5, this))
    }

    interface OnDateRangeListener {

        /**
         * The default onDateRangeSelected forwards to this method, so a host only has to implement
         * this one.
         */
        fun onDatesSelected(dalDate: String, alDate: String)

        /** The name the search button's handler (raltevio.ui.ClickHandler) calls. */
        fun onDateRangeSelected(dalDate: String, alDate: String) = onDatesSelected(dalDate, alDate)

    }

    /**
     * Opens a DatePickerDialog on the stored dal or al date and, on confirm, saves the pick into
     * the companion fields and writes it as day/month/year into the matching box. isSelectingDal
     * is read in both onCreateDialog and onDateSet, so it must keep the same value while the
     * dialog is open.
     */
    class DatePickerDialogFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = if (isSelectingDal) {
                DatePickerDialog(requireActivity(), this, dalYear, dalMonth, dalDay)
            } else {
                DatePickerDialog(requireActivity(), this, alYear, alMonth, alDay)
            }
            dialog.setTitle(R.string.msg_data_obbligatoria)
            // Turns off the picker's calendar view.
            dialog.datePicker.calendarViewShown = false
            return dialog
        }

        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
            if (isSelectingDal) {
                dalDay = day
                dalMonth = month
                dalYear = year
                // Pads day and month to two digits: day 5 with month index 2 becomes 05/03/
                // followed by the year; month index 9 is shown as 10 without padding, since the
                // check compares the zero-based value with 9.
                dalField.setText(StringBuilder().append(if (dalDay <= 9) "0" + dalDay else dalDay.toString()).append("/").append(if (dalMonth < 9) "0" + (dalMonth + 1) else dalMonth + 1).append("/").append(dalYear))
            } else {
                alDay = day
                alMonth = month
                alYear = year
                alField.setText(StringBuilder().append(if (alDay <= 9) "0" + alDay else alDay.toString()).append("/").append(if (alMonth < 9) "0" + (alMonth + 1) else alMonth + 1).append("/").append(alYear))
            }
        }
    }

    /**
     * Shared by every instance and by the dialog fragment, so all DateRangeFragment instances see
     * the same dates and fields.
     */
    companion object {
        @JvmField
        var dalYear: Int = 0
        @JvmField
        var dalMonth: Int = 0
        @JvmField
        var dalDay: Int = 0
        @JvmField
        var alYear: Int = 0
        @JvmField
        var alMonth: Int = 0
        @JvmField
        var alDay: Int = 0

        /**
         * Chooses which date the dialog edits: true for dal, false for al.
         */
        @JvmField
        var isSelectingDal: Boolean = false

        lateinit var dalField: EditText
        lateinit var alField: EditText
    }
}
