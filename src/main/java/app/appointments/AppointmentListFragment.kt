package app.appointments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertController
import app.base.SecureCacheFragment
import app.base.AddressItemClickListener
import app.ui.binding.ContainerBinding
import app.model3.Appuntamento
import app.model3.DateRichieste
import app.adapter2.AppointmentAdapter
import app.adapter2.SectionedAdapter
import app.click.DialogClickHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.tablet.R
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Lists the appointments chosen by index, grouped into one section per distinct date string taken
 * from headquarters.
 */
class AppointmentListFragment : SecureCacheFragment() {
    private lateinit var listener: OnAppointmentsListener
    private var resultJson: String? = null
    private var appointmentsJson: String? = null
    private var selectedIndices: ArrayList<Int>? = null
    private var appointments: ArrayList<Appuntamento>? = null
    private var binding: ContainerBinding? = null
    private lateinit var adapter: SectionedAdapter

    private var selectedAppointments: ArrayList<Appuntamento>? = null
    val TAG = AppointmentListFragment::class.java.simpleName
    val RESULT_KEY = "RESULT"
    val APPOINTMENTS_KEY = "LISTAPPUNTAMENTI"
    private val dates = ArrayList<String>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement OnAppointmentsListener, otherwise attaching fails with a
        // ClassCastException.
        listener = try {
            context as OnAppointmentsListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnCassettoPrevidenzialeListaAppuntamentiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        retainInstance = true
        if (arguments != null) {
            resultJson = requireArguments().getString(RESULT_KEY)
            val type = object : TypeToken<ArrayList<Int>>() {}
            // RESULT holds a JSON list of positions into the LISTAPPUNTAMENTI list.
            selectedIndices = Gson().fromJson<ArrayList<Int>>(resultJson, type.type)

            appointmentsJson = requireArguments().getString(APPOINTMENTS_KEY)
            val typelist = object : TypeToken<List<Appuntamento>>() {}
            appointments = Gson().fromJson<ArrayList<Appuntamento>>(appointmentsJson, typelist.type)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.cass_previ_lista_appuntamenti, container, false)
        val listRequest = view.findViewById<ListView>(R.id.lista_request)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.lista_request)}")
        // The inflated layout root must be a LinearLayout or this cast throws.
        val _binding = ContainerBinding(view as LinearLayout, listRequest, 0)
        this.binding = _binding
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here, so binding is only usable between onCreateView and onDestroyView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectedAppointments = ArrayList<Appuntamento>()
        adapter = SectionedAdapter(view.context)
        // Needs both arguments present and every index within appointments, otherwise this throws.
        for (index in selectedIndices!!) {
            selectedAppointments?.add(appointments!![index])
        }

        (binding!!.container as ListView).onItemClickListener = AddressItemClickListener(this, 2)


        for (appointment in selectedAppointments!!) {
            // The contains check keeps one entry per date in first-seen order, even when dates
            // still holds entries from an earlier view.
            if (dates.contains(appointment.headquarters)) continue
            dates.add(appointment.headquarters)
        }

        // One section per distinct date, titled "Oggi"/"Ieri" when it matches today or yesterday
        for (headquarters in dates) {
            val temp = ArrayList<Appuntamento>()
            for (appointment in selectedAppointments!!) {
                if (appointment.headquarters == headquarters) {
                    temp.add(appointment)
                }
            }
            val itemAdapter = AppointmentAdapter(view.context, temp)
            var date: Date? = Date()
            var today: Date? = Date()
            val now = Date()
            val format: DateFormat = SimpleDateFormat("dd/MM/yyyy")
            // Formatting and parsing again drops the time of day, so a moment at 14:30 becomes
            // midnight and equals a parsed date only on the same day.
            val todayString = format.format(now)
            try {
                date = SimpleDateFormat("dd/MM/yyyy").parse(headquarters)
                try {
                    today = SimpleDateFormat("dd/MM/yyyy").parse(todayString)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            var title: String
            if (date == today) {
                title = "Oggi"
            } else {
                val calendar = Calendar.getInstance()
                calendar.time = now
                // Yesterday is one calendar day before now, truncated to midnight the same way as
                // today.
                calendar.add(Calendar.DATE, -1)
                val yesterday = Date()
                var parsedYesterday: Date?
                try {
                    parsedYesterday = SimpleDateFormat("dd/MM/yyyy").parse(format.format(calendar.time))
                } catch (e: ParseException) {
                    // On failure this keeps the current instant, which never equals a
                    // midnight-parsed date, so the title stays empty.
                    parsedYesterday = yesterday
                    e.printStackTrace()
                }
                title = if (parsedYesterday == date) {
                    "Ieri"
                } else {
                    ""
                }
            }
            if (title != "") {
                // Only Oggi and Ieri get a count, for example three items give "Oggi (3)"; other
                // dates keep an empty title.
                title = title + " (" + itemAdapter.count + ')'
            }
            val dateHeader = DateRichieste(title, headquarters)
            val headerAdapter = adapter.headerAdapter
            if (headerAdapter != null) {
                headerAdapter.add(dateHeader)
            }
            adapter.sections[dateHeader.data] = itemAdapter
            Log.d("Numero item", "" + itemAdapter.count)
        }

        (binding!!.container as ListView).adapter = adapter
        val numberOfItems = adapter.count
        // When no section has items, a dialog that cannot be cancelled tells the user there are no
        // appointments and only the Ok button closes it.
        if (numberOfItems < 1) {
            val context = requireActivity()
            val title = getString(R.string.attenzione)
            val message = this.resources.getString(R.string.no_appuntamenti)
            val clickHandler = DialogClickHandler(25, this)
            val builder = MaterialAlertDialogBuilder(context, 0)
            val params: AlertController.b_2 = builder.a
            params.d = title
            params.f = message
            params.m = false
            builder.t("Ok", clickHandler)
            val dialog: Dialog = builder.a()
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    interface OnAppointmentsListener {
        fun onDaySelected(
            indexes: ArrayList<Int>?,
            position: Int,
            listaAppuntamenti: ArrayList<Appuntamento>?
        )
    }

}
