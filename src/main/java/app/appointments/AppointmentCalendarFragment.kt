/*
 * Shows one month of days from a retained GregorianCalendar through CalendarAdapter, which also
 * gets a list of date strings parsed from the fragment arguments, and reports a tapped day of that
 * month to the host activity. The host activity must implement OnPlaceSelectedListener, and
 * onAttach enforces this. The next and previous buttons and the public month methods change the
 * shared calendar in place. refresh then makes the adapter repopulate and the title redraw, so a
 * month change is visible only after refresh runs. Because of retainInstance, the calendar and
 * adapter outlive view re-creation, while binding exists only between onCreateView and
 * onDestroyView.
 */
package app.appointments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter2.CalendarAdapter
import app.adapter2.CalendarAdapter.Companion.CURRENT_MONTH_DAY
import app.adapter2.CalendarAdapter.Companion.NON_CURRENT_MONTH_AFTER
import app.adapter2.CalendarAdapter.Companion.NON_CURRENT_MONTH_BEFORE
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.base.SecureCacheFragment
import app.ui.binding.AppointmentCalendarBinding as PeriodSearchBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.tablet.R
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class AppointmentCalendarFragment : SecureCacheFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; refresh and every click listener
     * dereference it with !!, so they must run while the view exists.
     */
    internal var binding: PeriodSearchBinding? = null

    private val tag = AppointmentCalendarFragment::class.java.simpleName
    var listener: OnPlaceSelectedListener? = null
    private val keyDate = "DATE"
    private val keyPuntoId = "ID_PUNTO"
    private val keyTipoPunto = "TIPO_PUNTO"
    private val keySede = "SEDE"


    private lateinit var datesJson: String
    var dates: ArrayList<String>? = null
    lateinit var puntoId: String
    lateinit var tipoPunto: String
    lateinit var sede: String

    private var calendar: GregorianCalendar? = null
    private var adapter: CalendarAdapter? = null

    /**
     * Read before the empty-dates dialog is shown; onCreate and clearState both put it back to 0.
     */
    var errorShown: Int = 0

    /**
     * Repopulates the adapter from the calendar object it shares with this fragment, then redraws
     * the grid and the month title; call it after any change to calendar.
     */
    fun refresh() {
        adapter?.populate()
        adapter?.notifyDataSetChanged()
        binding!!.apply {

            titleText.text = DateFormat.format("MMMM yyyy", calendar)

        }
    }

    interface OnPlaceSelectedListener {
        fun onPlaceSelected(sede: String, puntoId: String, tipoPunto: String, data: String)
    }

    /**
     * Moves calendar forward one month without redrawing. In the last month (index 11 for the
     * Gregorian calendar) it jumps to the first month of the next year on day 1; otherwise only
     * MONTH goes up. When calendar is still null, the safe calls make this do nothing.
     */
    fun nextMonth() {
        if (calendar?.get(Calendar.MONTH) == calendar?.getActualMaximum(Calendar.MONTH)) {
            calendar?.set(
                calendar?.get(Calendar.YEAR)!! + 1,
                calendar!!.getActualMinimum(Calendar.MONTH),
                1
            )
        } else {
            calendar?.set(Calendar.MONTH, calendar!!.get(Calendar.MONTH) + 1)
        }

    }

    /**
     * Mirror of nextMonth: from the first month it goes to the last month of the previous year on
     * day 1, otherwise MONTH drops by one; it does not redraw and does nothing while calendar is
     * null.
     */
    fun previousMonth() {
        if (calendar?.get(Calendar.MONTH) == calendar?.getActualMinimum(Calendar.MONTH)) {
            calendar?.set(
                calendar?.get(Calendar.YEAR)!! - 1,
                calendar!!.getActualMaximum(Calendar.MONTH),
                1
            )
        } else {
            calendar?.set(Calendar.MONTH, calendar!!.get(Calendar.MONTH) - 1)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws if the host activity does not implement the interface, so listener is set once
        // the fragment is attached.
        listener = try {
            context as OnPlaceSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnCassettoPrevidenzialeCalendarNuovoAppListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // The instance survives configuration changes, so calendar and adapter keep the month the
        // user was viewing.
        retainInstance = true

        arguments?.apply {
            // All four argument keys are required, and a missing one throws here; the dates
            // argument must be a JSON array of strings.
            datesJson = getString(keyDate)!!
            dates = Gson().fromJson<ArrayList<String>>(
                datesJson,
                object : TypeToken<ArrayList<String>>() {}.type
            )

            puntoId = getString(keyPuntoId)!!
            tipoPunto = getString(keyTipoPunto)!!
            sede = getString(keySede)!!

            errorShown = 0
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.cass_previ_calendar_nuovo_appuntamento, container, false)
        binding = PeriodSearchBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the retained instance does not keep an old layout alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the process-wide default locale to Italian before the title is formatted, so "MMMM
        // yyyy" yields Italian month names.
        Locale.setDefault(Locale.ITALIAN)

        // Kept across view re-creation: the retained adapter below draws this same calendar.
        if (calendar == null)
            calendar = Calendar.getInstance() as GregorianCalendar
        val calendarCopy = calendar!!.clone() as GregorianCalendar

        val items = ArrayList<String>()

        if (adapter == null)
            // Created only once and bound to this same calendar object, so in-place month changes
            // appear after populate.
            adapter = CalendarAdapter(view.context, calendar!!, dates!!)

        binding!!.apply {

            labelTwo.adapter = adapter

            titleText.text = DateFormat.format("MMMM yyyy", calendar)

            //Add listener for next button
            next.setOnClickListener {
                // The same year-wrapping step as nextMonth, followed by refresh so the grid and
                // title follow.
                if (calendar!!.get(Calendar.MONTH) == calendar!!.getActualMaximum(Calendar.MONTH)) {
                    calendar!!.set(
                        calendar!!.get(Calendar.YEAR) + 1, calendar!!
                            .getActualMinimum(Calendar.MONTH), 1
                    )
                } else {
                    calendar!!.set(Calendar.MONTH, calendar!!.get(Calendar.MONTH) + 1)
                }

                refresh()

            }

            //Add listener for previous button
            previous.setOnClickListener {
                // The same step as previousMonth, then a redraw.
                if (calendar!!.get(Calendar.MONTH) == calendar!!.getActualMinimum(Calendar.MONTH)) {
                    calendar!!.set(
                        calendar!!.get(Calendar.YEAR) - 1, calendar!!
                            .getActualMaximum(Calendar.MONTH), 1
                    )
                } else {
                    calendar!!.set(Calendar.MONTH, calendar!!.get(Calendar.MONTH) - 1)
                }

                refresh()
            }

            //Add listener for the selection of a day
            labelTwo.setOnItemClickListener { _, _, position, _ ->
                val day = calendar!!
                    .get(Calendar.YEAR).toString() + "-" + getCorrectNumberString(
                    calendar!!.get(
                        Calendar.MONTH
                    ) + 1
                ) + "-" + getCorrectNumberString(
                    adapter!!.getPositionContent(
                        position
                    )
                )

                // Only days of the shown month are selectable
                when (adapter!!.getPositionType(position)) {
                    NON_CURRENT_MONTH_BEFORE -> {
                    }
                    CURRENT_MONTH_DAY -> {
                        // Month index plus one and the cell's day number are each padded to two
                        // digits, and the hyphens are removed to give yyyyMMdd text: month index 2
                        // and cell content 5 become "03" and "05".
                        listener!!.onPlaceSelected(
                            sede,
                            puntoId,
                            tipoPunto,
                            day.replace("-", "")
                        )
                    }
                    NON_CURRENT_MONTH_AFTER -> {
                    }
                }
            }
        }


        // With a null or empty dates list, a non-cancellable dialog with the generic error message
        // appears while errorShown is 0; its Ok pops the back stack and leaves this screen.
        if (dates == null || dates!!.size == 0) {
            if (errorShown == 0) {
                val hostActivity: Context = activity!!
                val title: String? = getString(R.string.attenzione)
                val message: String? = resources.getString(R.string.msg_errore_generico)
                val okListener = DialogInterface.OnClickListener { _, _ ->
                    requireActivity().supportFragmentManager.popBackStack()
                }
                val builder = MaterialAlertDialogBuilder(hostActivity, 0)
                builder.setTitle(title ?: hostActivity.getString(R.string.attenzione))
                builder.setMessage(message ?: hostActivity.getString(R.string.MessageDialogError))
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", okListener)
                val dialog: Dialog = builder.create()
                dialog.setCancelable(false)
                dialog.show()
            }
        }

    }


    /** Two digits for a month or day number, as the yyyy-MM-dd text of the chosen day needs: 3 gives "03". */
    private fun getCorrectNumberString(number: Int): String = if (number < 10) "0$number" else number.toString()

    // The steps the shared click dispatchers name (app.click.ClickDispatcher kind 11,
    // app.dialog.ActionClickListener2 kind 13): the next month, the redraw, and a fresh error state.
    fun showNextMonth() {
        // The same step as nextMonth, but with !! calls, so it throws if calendar is still null
        // before the first onViewCreated; it does not redraw.
        if (calendar!!.get(Calendar.MONTH) == calendar!!.getActualMaximum(Calendar.MONTH)) {
            calendar!!.set(calendar!!.get(Calendar.YEAR) + 1, calendar!!.getActualMinimum(Calendar.MONTH), 1)
        } else {
            calendar!!.set(Calendar.MONTH, calendar!!.get(Calendar.MONTH) + 1)
        }
    }

    fun updateCalendar() = refresh()

    /**
     * Puts errorShown back to 0 so a later empty-dates check shows its dialog again.
     */
    fun clearState() {
        errorShown = 0
    }
}
