/*
 * Cancels a booked ticket chosen from the list this fragment extends. onCreate rebuilds the ticket
 * from JSON in the arguments, and onViewCreated wires the subtitle and action button and seeds the
 * date shared through the companion object. The nested DatePickerFragment reads and writes that
 * shared date and prints it into the subtitle as day/month/year. CancelTicketTask reads the title
 * and shows a progress dialog, builds the request fields on a worker thread, then drops the
 * progress dialog and shows an error, a server message or, on success, removes the ticket and
 * confirms. The host activity must implement OnAvantiListener.
 */
package app.melbelor

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import dorrorel.DialogButtonActionListener
import app.base.ResponseXmlHandler
import app.dettaglio.DialogClickHandler
import app.dettaglio.DialogClickListener
import app.dialog.ActionClickListener2
import app.dratavia.ClickDispatcher
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.sedi.model.SedeFiltro
import app.ui.binding.CardItemBinding
import app.xml5.SuccessFlagHandler
import app.ui.UiHelpers.showWithPositiveButton
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Calendar
import java.util.HashMap
import org.xml.sax.SAXException

class CancelTicketFragment : TicketListFragment() {
    val TAG = javaClass.simpleName
    var listener: OnAvantiListener? = null

    var binding: CardItemBinding? = null
    private var ticket: SedeFiltro? = null
    var task: AsyncTask<Unit, Unit, Unit>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast when the host lacks OnAvantiListener, rethrowing the cast error with the
        // context's text in the message.
        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(javaClass.simpleName, "onCreate")
        // The instance outlives configuration changes, so fields such as ticket and task survive a
        // rotation while the view is rebuilt.
        retainInstance = true
        val bundle = this.arguments
        if (bundle != null) {
            bundle.getString("KEY_ENDPOINT")
            bundle.getString("KEY_Cookie")
            bundle.getString("KEY_SRC_PORTAL")
            bundle.getString("KEY_VERSIONE_APP")
            // A missing key gives null, which Gson turns into a null ticket rather than an error.
            val ticketasJson: String? = bundle.getString(keyTicket)
            // The anonymous TypeToken subclass gives Gson SedeFiltro as the target type.
            val type: Type = object : TypeToken<SedeFiltro>() {}.type
            ticket = Gson().fromJson(ticketasJson, type)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.galrovex_cancella_tessera, container, false)
        binding = CardItemBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The retained instance outlives its view, so the binding is dropped here; any binding!!
        // after this point throws until onCreateView runs again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The subtitle also shows the date that DatePickerFragment writes back.
        binding!!.subtitle.setOnClickListener(ActionClickListener2(28, this))
        binding!!.actionButton.setOnClickListener(actionClickListener)
        val calendar = Calendar.getInstance()
        selectedYear = calendar[Calendar.YEAR]
        selectedMonth = calendar[Calendar.MONTH]
        selectedDay = calendar[Calendar.DAY_OF_MONTH]
        // Only January is moved back: day 31 of month 0 in year Y seeds day 31, month 11, year
        // Y-1, while any other month keeps the current month and year.
        if (calendar[Calendar.MONTH] == 0) {
            selectedMonth = 11
            selectedYear--
        }
    }

    /**
     * Reads and writes the companion's selected fields, so a picked date outlives this dialog.
     */
    // Nested, not inner: the fragment manager re-creates it by its no-argument constructor after a
    // rotation or a process restart. It is shown on the ticket screen's child fragment manager.
    class DatePickerFragment : androidx.fragment.app.DialogFragment(), DatePickerDialog.OnDateSetListener {
        val TAG = javaClass.simpleName
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            super.onCreateDialog(savedInstanceState)
            val args = this.arguments
            if (args != null) {
                args.getInt("ID")
            }
            // Opens on the companion's shared date, which onViewCreated seeds and onDateSet
            // updates.
            var datePickerDialog = DatePickerDialog(
                requireActivity(),
                this,
                selectedYear,
                selectedMonth,
                selectedDay
            )
            if (id == 0) {
                datePickerDialog =
                    DatePickerDialog(requireActivity(), this, selectedYear, selectedMonth, selectedDay)
            }
            datePickerDialog.setTitle(activity?.getString(R.string.msg_data_obbligatoria))
            // Asks the dialog's public picker to hide its calendar view; this only takes effect
            // where the picker shows spinners.
            datePickerDialog.datePicker.setCalendarViewShown(false)
            // Hide the calendar view also on the picker held inside the dialog
            try {
                // getDeclaredField only sees fields declared on the exact runtime class, so a
                // dialog subclass or a platform without mDatePicker raises NoSuchFieldException.
                val field: Field = datePickerDialog.javaClass.getDeclaredField("mDatePicker")
                field.setAccessible(true)
                val mDatePicker = field.get(datePickerDialog) as DatePicker
                val mCalendarViewField: Method = mDatePicker.javaClass.getMethod(
                    "setCalendarViewShown",
                    java.lang.Boolean.TYPE
                )
                mCalendarViewField.invoke(mDatePicker, false)
            } catch (e: NoSuchFieldException) {
                // Each reflection failure is only logged; the dialog is still returned with the
                // public setting above.
                Log.e(TAG, "NoSuchFieldException", e)
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "IllegalArgumentException", e)
            } catch (e: IllegalAccessException) {
                Log.e(TAG, "IllegalAccessException", e)
            } catch (e: NoSuchMethodException) {
                Log.e(TAG, "NoSuchMethodException", e)
            } catch (e: InvocationTargetException) {
                Log.e(TAG, "InvocationTargetException", e)
            }
            return datePickerDialog
        }

        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            // id is the fragment's own id, which is 0 for a dialog added by tag alone without a
            // container; only then is the pick stored and shown.
            if (id == 0) {
                selectedDay = day
                selectedMonth = month
                selectedYear = year
                // The pick is already stored in the companion before this check, so it survives
                // even when the parent is not a CancelTicketFragment or its view is gone.
                val binding = (parentFragment as? CancelTicketFragment)?.binding ?: return
                // The month is 0-based, so one is added for display; days up to 9 and months 0 to
                // 8 get a leading zero, e.g. day 5, month 8, year Y gives 05/09/Y, and month 9
                // gives 10.
                binding!!.subtitle.setText(
                    (if (selectedDay <= 9) "0" + selectedDay else selectedDay).toString() + "/" + (if (selectedMonth < 9) "0" + (selectedMonth + 1) else selectedMonth + 1) + "/" + selectedYear
                )
            }
        }
    }

    /**
     * Inner, so it reads the fragment's ticket, binding and activity; AsyncTask runs onPreExecute
     * and onPostExecute on the main thread and doInBackground on a worker thread, in that order.
     */
    inner class CancelTicketTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * In onPostExecute hasError wins over hasXmlError, which wins over result.success; if none
         * of them holds, no dialog is shown.
         */
        private var hasError = false
        private var hasXmlError = false
        private var errorText: String? = null
        private var codiceFiscale: String? = null
        var result = SuccessFlagHandler()
        var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")

            try {
                // A cancelled task stops here, and AsyncTask then calls onCancelled in place of
                // onPostExecute.
                if (isCancelled) {
                    return
                }

                val bodyParams: MutableMap<String?, String?> = HashMap()
                // A null ticket, idMelbelor or codiceFiscale throws here; the generic catch turns
                // that into hasError.
                bodyParams["idPrenotazione"] = ticket!!.idPrenotazione
                bodyParams["idMelbelor"] = ticket?.idMelbelor!!
                bodyParams["codiceFiscale"] = codiceFiscale!!

                // No request is sent: the missing response always ends in the generic error path
                val response: String? = null
                response!!
            } catch (e: IOException) {
                // A network failure leaves no message text and leads to the generic error dialog.
                errorText = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                // Parses errorText as the server's report to get a Segnalazione; if that parse
                // also fails, hasError is set and the generic dialog wins.
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parse(errorText, handler)
                    segnalazione = handler.segnalazione
                } catch (e2: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception", e2)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: Exception) {
                // Any other failure, including the null checks above, ends in the generic error
                // dialog.
                errorText = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
        }

        protected override fun onCancelled() {
            super.onCancelled()
            // Only logs; a cancelled task shows no result dialog.
            Log.d(TAG, "onCancelled")
        }

        protected override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(TAG, "onPostExecute")

            val a = activity
            // Without an attached activity, nothing further happens.
            if (a != null) {
                val ft = a.supportFragmentManager.beginTransaction()

                // Uses the same tag as onPreExecute.
                val f = a.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
                if (f != null) {
                    ft.remove(f)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit() would throw.
                    ft.commitAllowingStateLoss()
                }
                if (hasError) {
                    val title = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val builder = MaterialAlertDialogBuilder(a, 0)
                    builder.setTitle(title ?: a.getString(R.string.attenzione))
                    builder.setMessage(a.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", DialogClickListener(a, this@CancelTicketFragment, 22))
                    builder.create().show()
                } else if (hasXmlError) {
                    val title = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    // Shows the server's description when the parse found one, otherwise the
                    // generic error text.
                    val descrizione = segnalazione.getDescrizione()
                    val builder = MaterialAlertDialogBuilder(a, 0)
                    builder.setTitle(title ?: a.getString(R.string.attenzione))
                    builder.setMessage(descrizione ?: a.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    showWithPositiveButton(builder, "Ok", DialogClickHandler(a, this@CancelTicketFragment, 19))
                } else if (result.success) {
                    // Removes the ticket from the list before the confirmation shows.
                    removeTicket(ticket)
                    val title = getString(R.string.GalroVex_ticket_cancella_alert_title)
                    val message = resources.getString(R.string.GalroVex_ticket_cancella_alert_msg)
                    val builder = MaterialAlertDialogBuilder(a, 0)
                    builder.setTitle(title ?: a.getString(R.string.attenzione))
                    builder.setMessage(message ?: a.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", DialogButtonActionListener(14, this@CancelTicketFragment))
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            var title: String? = null
            val a = activity
            if (a != null) {
                // onPreExecute runs inside execute(), so task holds this instance here only if it
                // was assigned before execute() was called.
                ProgressDialogFragment.Factory.newInstance(
                    a,
                    task,
                    getString(R.string.GalroVex_caricamento_sportelli_sede),
                    true
                )
                    .show(
                        a.supportFragmentManager,
                        "progressDialogFragmentForTask"
                    )
            }

            // A fresh result for each run, so a success flag from an earlier run is not reused.
            result = SuccessFlagHandler()

            val date: Array<String> =
                binding!!.subtitle.getText().toString().split("/").toTypedArray()
            var probabilita1: String? = null
            if (date.size > 2) {
                title = date[2]
                probabilita1 = date[1]
                date[0]
            }

            // toString never yields null, so an empty title gives an empty codiceFiscale and the
            // null check in doInBackground does not fail.
            codiceFiscale = binding!!.title.getText().toString()
        }
    }

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    interface OnAvantiListener {
        fun onAvanti()

        /** The cancellation went through (dorrorel.DialogButtonActionListener kind 14). */
        fun onTicketCancelled() = onAvanti()
    }

    companion object {
        /**
         * Companion fields are static for the whole process, shared by every CancelTicketFragment
         * and DatePickerFragment and kept across rotation, though not after a process restart.
         */
        @JvmField
        var selectedYear = 0

        @JvmField
        var selectedMonth = 0

        @JvmField
        var selectedDay = 0
    }

    /**
     * The argument key under which onCreate reads the ticket JSON; as an instance field it is set
     * at construction, before onCreate runs.
     */
    val keyTicket = "KEY_TICKETCREATO"

    private val actionClickListener = ClickDispatcher(this, 3)
}
