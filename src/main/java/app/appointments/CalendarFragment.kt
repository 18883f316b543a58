/*
 * Loads a list of appointments from a server in a background task and shows them in a month grid
 * with previous and next arrows. onCreate copies the request settings from the arguments and
 * starts LoadAppointmentsTask. The task's onPreExecute shows a progress dialog, its doInBackground
 * posts a form and parses the XML reply into an AppointmentListHandler, and its onPostExecute
 * removes the dialog and then either shows one error dialog or stores the appointments and builds
 * the grid. The view side runs separately: onCreateView fills binding, onViewCreated creates
 * currentCalendar and wires the buttons, and setupGrid needs both of these plus appointments.
 * Because the instance is retained, loaded appointments outlive a recreated view, and
 * onViewCreated rebuilds the grid from them.
 */
package app.appointments

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.adapter2.CalendarAdapter
import app.alerts.AlertDialogUtils
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.ClickDispatcher
import app.click.DialogClickHandler
import g8.ClickListener
import app.dialog.DialogClickListener2
import app.dialog.DialogClickListener3
import app.fragment.FragmentTransactions
import app.ui.clicks.ClickDispatcher as ViewClickListener
import app.login.spid.DispatchDialogClickListener
import app.model3.Appuntamento
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ticket.AppointmentListHandler
import app.ui.ItemClickDispatcher
import app.ui.UiHelpers
import app.ui.binding.ButtonPanelBinding
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import org.xml.sax.SAXException

class CalendarFragment : SecureCacheFragment() {
    private val tag: String = CalendarFragment::class.java.getSimpleName()
    // The log tag under the name the shared dialog listeners read.
    val logTag: String get() = tag

    /**
     * Request settings read from the arguments in onCreate and passed unchanged to
     * HttpRequests.postForm on every load.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var sourcePortal: String? = null

    /**
     * Set in onAttach from the host context, which must implement CassettoCalendarListener or
     * attaching fails.
     */
    var listener: CassettoCalendarListener? = null

    /**
     * The month on display, created in onViewCreated; nextMonth and previousMonth change it in
     * place, and setupGrid and refreshCalendar read it, so it must exist before either of those
     * runs.
     */
    private var currentCalendar: GregorianCalendar? = null
    private var calendarAdapter: CalendarAdapter? = null

    private var selectedDates: ArrayList<String> = ArrayList<String>()
    /**
     * Filled by onPostExecute from the parsed response and read by setupGrid; null until a load
     * succeeds.
     */
    var appointments: ArrayList<Appuntamento>? = null
    private var loadTask: AsyncTask<Unit?, Unit?, Unit?>? = null
    /**
     * Holds the views from onCreateView and is cleared in onDestroyView, so any use outside that
     * span throws on the !! access.
     */
    var binding: ButtonPanelBinding? = null

    /**
     * Background load of the appointment list. parametro is used for filter values only when it
     * has more than one entry, and then indexes 0 to 7 are read, so such a list needs eight
     * entries; a list of three would throw IndexOutOfBoundsException inside the try and end in the
     * generic error dialog.
     */
    inner class LoadAppointmentsTask(val parametro: ArrayList<String>) :
        AsyncTask<Unit?, Unit?, Unit?>() {
        /**
         * Outcome flags written in doInBackground and read by onPostExecute in the order hasError,
         * sessionExpired, hasXmlError. A failed error-report parse sets both hasError and
         * hasXmlError, so it shows the generic error.
         */
        var hasError: Boolean = false
        var hasXmlError: Boolean = false
        var sessionExpired: Boolean = false
        var response: String? = null


        /**
         * Replaced in onPreExecute so each run parses into an empty handler.
         */
        var responseData: AppointmentListHandler = AppointmentListHandler()
        /**
         * Filled from the server's error report when the normal parse fails with SAXException; its
         * descrizione becomes the dialog message.
         */
        var segnalazione: Segnalazione = Segnalazione()
        /**
         * Form field names sent to the server, one for each of the eight parametro positions as
         * mapped in doInBackground.
         */
        val idOggettoKey: String = "idOggetto"
        val idStatoKey: String = "idStato"
        val matricolaKey: String = "matricolaAzienda"
        val codiceSedeKey: String = "codiceSedeInps"
        val dateFromKey: String = "dataAppuntamentoDa"
        val dateToKey: String = "dataAppuntamentoA"
        val timeFromKey: String = "oraAppuntamentoDa"
        val timeToKey: String = "oraAppuntamentoA"

        override fun doInBackground(vararg params: Unit?): Unit? {
            Log.d(this@CalendarFragment.tag, "doInBackground")
            try {
                if (!isCancelled()) {
                    val data: MutableMap<String?, String?> = HashMap<String?, String?>()
                    if (parametro.size > 1) {
                        // An empty string at any position leaves that field out of the form
                        // entirely rather than sending it blank.
                        if (parametro[0] != "") data.put(this.matricolaKey, parametro[0])
                        if (parametro[1] != "") data.put(this.idOggettoKey, parametro[1])
                        if (parametro[2] != "") data.put(this.idStatoKey, parametro[2])
                        if (parametro[3] != "") data.put(this.codiceSedeKey, parametro[3])
                        if (parametro[4] != "") data.put(this.dateFromKey, parametro[4])
                        if (parametro[5] != "") data.put(this.dateToKey, parametro[5])
                        if (parametro[6] != "") data.put(this.timeFromKey, parametro[6])
                        if (parametro[7] != "") data.put(this.timeToKey, parametro[7])
                    }

                    // Runs on the worker thread; response keeps the raw body so the SAXException
                    // branch can parse it again as an error report.
                    response = HttpRequests.postForm(endpoint, data, cookie, appVersion, sourcePortal)
                    // Checked again after the request, so a task cancelled while waiting on the
                    // network skips parsing.
                    if (!isCancelled()) HttpRequests.parseXml(response, responseData)
                }
            } catch (e: IOException) {
                // The body is cleared and onPostExecute shows the generic error dialog for this
                // case.
                response = ""
                hasError = true
                Log.e(this@CalendarFragment.tag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseHandler)
                    segnalazione = responseHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(this@CalendarFragment.tag, "Exception1", ex)
                }
                Log.e(this@CalendarFragment.tag, "SAXException", e)
            } catch (exc: ResponseException) {
                sessionExpired = true
                Log.e(this@CalendarFragment.tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(this@CalendarFragment.tag, "Exception", e)
            }
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@CalendarFragment.tag, "onCancelled")
        }

        /**
         * Runs on the UI thread before doInBackground. The progress dialog is added under the tag
         * that onPostExecute later looks up to remove it, and it is skipped when the fragment has
         * no activity.
         */
        protected override fun onPreExecute() {
            super.onPreExecute()
            Log.d(this@CalendarFragment.tag, "onPreExecute")

            val activity = getActivity()
            if (activity != null) {
                val progressFragment = ProgressDialogFragment.Factory.newInstance(
                    activity, loadTask, getString(R.string.caricamento), false
                )
                progressFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }

            responseData = AppointmentListHandler()

        }

        /**
         * Runs on the UI thread with the flags from doInBackground. When the fragment has no
         * activity at this point, the result is dropped: no dialog or grid is shown and
         * appointments is not stored.
         */
        protected override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(this@CalendarFragment.tag, "onPostExecute")
            val activity = getActivity()
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                val progressDialogFragment = activity.supportFragmentManager.findFragmentByTag(
                    "progressDialogFragmentForTask"
                )
                if (progressDialogFragment != null) {
                    fragmentTransaction.remove(progressDialogFragment)
                    // Allows the removal even if the activity has already saved its state, since
                    // the task can finish at any time.
                    fragmentTransaction.commitAllowingStateLoss()
                }
                // Exactly one outcome is shown, and each dialog gets its own listener built with
                // this fragment.
                if (hasError) {
                    val dialogClickListener = DialogClickListener3(
                        activity,
                        14,
                        this@CalendarFragment
                    )
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(message)
                    dialogBuilder.setCancelable(false)
                    AlertDialogUtils.showAlert(dialogBuilder, "Ok", dialogClickListener)
                } else if (sessionExpired) {
                    // Uses requireActivity, which throws if the fragment is no longer attached;
                    // the outer check has just found an activity.
                    val alertDialogBuilder = AlertDialog.Builder(
                        this@CalendarFragment.requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    alertDialogBuilder.setTitle(R.string.attenzione)
                    alertDialogBuilder.setMessage(R.string.sessione_utente_terminata)
                    alertDialogBuilder.setPositiveButton(
                        android.R.string.ok,
                        DialogClickHandler(
                            23,
                            this@CalendarFragment
                        )
                    )
                    alertDialogBuilder.show()
                } else if (hasXmlError) {
                    // Shows the server's own description when the error report had one, else the
                    // generic error text.
                    val descrizione = segnalazione.descrizione
                    val dialogClickListener = DispatchDialogClickListener(
                        activity,
                        11,
                        this@CalendarFragment
                    )
                    val title = activity.getString(R.string.attenzione)
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(message)
                    dialogBuilder.setCancelable(false)
                    UiHelpers.showAlert(dialogBuilder, "Ok", dialogClickListener)
                } else {
                    // Success path: a null or empty list is reported with the generic-error dialog
                    // instead of drawing an empty grid.
                    appointments = responseData.appointments
                    if (appointments == null || appointments!!.size == 0) {
                        val title2: String? = this@CalendarFragment.getString(R.string.attenzione)
                        val message2: String? =
                            this@CalendarFragment.getString(R.string.msg_errore_generico)

                        val dialogClickListener = DialogClickListener2(
                            activity,
                            12,
                            this@CalendarFragment
                        )

                        val title = title2 ?: activity.getString(R.string.attenzione)
                        val message = message2 ?: activity.getString(R.string.MessageDialogError)
                        val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                        dialogBuilder.setTitle(title)
                        dialogBuilder.setMessage(message)
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setPositiveButton("Ok", dialogClickListener)
                        val dialog: Dialog = dialogBuilder.create()
                        // Cancelable is off on both the builder and the dialog, so only the Ok
                        // button closes it.
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // Building the grid needs onViewCreated to have run, since it reads
                        // currentCalendar and binding.
                        this@CalendarFragment.setupGrid()
                    }
                }
            }
        }
    }

    /**
     * Creates a new CalendarAdapter for currentCalendar and appointments on each call and attaches
     * it to the grid, with item clicks routed through ItemClickDispatcher. currentCalendar,
     * appointments and binding must all be set, or the !! accesses throw.
     */
    fun setupGrid() {
        calendarAdapter = CalendarAdapter(
            this.requireContext(),
            this.currentCalendar!!,
            this.appointments!!,
            0
        )
        (binding!!.gridView as GridView).adapter = calendarAdapter
        (binding!!.gridView as GridView).onItemClickListener = ItemClickDispatcher(
            this@CalendarFragment,
            2
        )
    }

    /**
     * Redraws after currentCalendar changes: the adapter repopulates and notifies the grid, then
     * the title shows the month in MMMM yyyy form, e.g. marzo 2025 under the Italian default
     * locale set in onViewCreated. It needs the fragment's view and leaves the grid untouched if
     * no adapter exists yet.
     */
    fun refreshCalendar() {
        val rootView: View = requireView()
        val title = rootView.findViewById<View>(R.id.title) as TextView

        calendarAdapter?.populate()
        calendarAdapter?.notifyDataSetChanged()

        title.text = DateFormat.format("MMMM yyyy", currentCalendar)
    }


    /**
     * Moves currentCalendar forward one month in place without redrawing, so refreshCalendar must
     * follow. From the last month the year advances and the date becomes the first day of the
     * first month, so December 2024 becomes 1 January 2025.
     */
    fun nextMonth() {
        if (currentCalendar?.get(Calendar.MONTH) == currentCalendar?.getActualMaximum(
                Calendar.MONTH
            )
        ) {
            currentCalendar?.set(
                currentCalendar?.get(Calendar.YEAR)!! + 1,
                currentCalendar?.getActualMinimum(Calendar.MONTH)!!, 1
            )
        } else {
            currentCalendar?.set(Calendar.MONTH, currentCalendar?.get(Calendar.MONTH)!! + 1)
        }
    }

    /**
     * Mirror of nextMonth: from the first month it goes to the first day of the last month of the
     * previous year, so January 2025 becomes 1 December 2024; otherwise the month is lowered by
     * one. It does not redraw.
     */
    fun previousMonth() {
        if (currentCalendar?.get(Calendar.MONTH) == currentCalendar?.getActualMinimum(
                Calendar.MONTH
            )
        ) {
            currentCalendar?.set(
                currentCalendar?.get(Calendar.YEAR)!! - 1,
                currentCalendar?.getActualMaximum(Calendar.MONTH)!!, 1
            )
        } else {
            currentCalendar?.set(Calendar.MONTH, currentCalendar?.get(Calendar.MONTH)!! - 1)
        }
    }

    /**
     * The host context must implement CassettoCalendarListener; otherwise attaching throws a
     * ClassCastException naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = try {
            context as CassettoCalendarListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnCassettoPrevidenzialeCalendarViewListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(this.tag, "onCreate")

        // Keeps this instance, with its running task and loaded appointments, across configuration
        // changes, so the load in onCreate runs once per instance while the view is rebuilt.
        setRetainInstance(true)

        // When arguments exist, all four keys must be present, since each value is read with !!.
        val args: Bundle? = getArguments()
        if (args != null) {
            this.endpoint = args.getString("KEY_ENDPOINT")!!
            this.cookie = args.getString("KEY_Cookie")!!
            this.sourcePortal = args.getString("KEY_SRC_PORTAL")!!
            this.appVersion = args.getString("KEY_VERSIONE_APP")!!
        }

        // Starts the load with a one-entry list, which skips the filter fields, so the form is
        // posted with no data; the handle is kept in loadTask for the progress dialog.
        loadTask = LoadAppointmentsTask(arrayListOf("")).execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.cass_previ_calendar, container, false)
        // Binds every required child view; the id of the first missing one is reported
        var missingId = R.id.daysll
        val daysLayout = view.findViewById<LinearLayout>(R.id.daysll)
        if (daysLayout != null) {
            missingId = R.id.gridview
            val gridView = view.findViewById<GridView>(R.id.gridview)
            if (gridView != null) {
                missingId = R.id.header
                val header = view.findViewById<RelativeLayout>(R.id.header)
                if (header != null) {
                    missingId = R.id.layLegenda
                    if ((view.findViewById<LinearLayout>(R.id.layLegenda)) != null) {
                        missingId = R.id.layLegenda2
                        if ((view.findViewById<LinearLayout>(R.id.layLegenda2)) != null) {
                            missingId = R.id.llTitle
                            val titleLayout = view.findViewById<LinearLayout>(R.id.llTitle)
                            if (titleLayout != null) {
                                missingId = R.id.next
                                val next = view.findViewById<RelativeLayout>(R.id.next)
                                if (next != null) {
                                    missingId = R.id.nuovoAppuntamento
                                    val newAppointmentButton = view.findViewById<Button>(R.id.nuovoAppuntamento)
                                    if (newAppointmentButton != null) {
                                        missingId = R.id.nuovoAppuntamentoll
                                        val newAppointmentLayout = view.findViewById<LinearLayout>(R.id.nuovoAppuntamentoll)
                                        if (newAppointmentLayout != null) {
                                            missingId = R.id.previous
                                            val previous = view.findViewById<RelativeLayout>(R.id.previous)
                                            if (previous != null) {
                                                missingId = R.id.separatore
                                                val separator: View? = ViewBindings.findChildViewById(view, R.id.separatore)
                                                if (separator != null) {
                                                    missingId = R.id.text
                                                    val textLayout = view.findViewById<LinearLayout>(R.id.text)
                                                    if (textLayout != null) {
                                                        missingId = R.id.textLegend
                                                        if ((view.findViewById<AppCompatTextView>(R.id.textLegend)) != null) {
                                                            missingId = R.id.title
                                                            val title = view.findViewById<AppCompatTextView>(R.id.title)
                                                            if (title != null) {
                                                                // The layout root must be a ScrollView; the two
                                                                // legend layouts and textLegend are only checked for
                                                                // presence and are not kept in binding.
                                                                val root = view as ScrollView
                                                                binding = ButtonPanelBinding(
                                                                    root, daysLayout, gridView, header,
                                                                    titleLayout, next, newAppointmentButton,
                                                                    newAppointmentLayout, previous, separator,
                                                                    textLayout, title
                                                                )
                                                                return root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports the resource name of the first view that was not found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the retained instance from holding the destroyed view
        // hierarchy.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Set first day of week to Monday
        Locale.setDefault(Locale.ITALIAN)
        // Created after the default locale is changed, so the calendar takes its week settings
        // from the Italian locale; the default stays changed for the whole process.
        currentCalendar = Calendar.getInstance() as GregorianCalendar

        var date = currentCalendar!!.clone() as GregorianCalendar

        selectedDates = ArrayList<String>()

        // The new-appointment button and both arrows report back to this fragment through shared
        // click listeners, each given its own code.
        binding!!.newAppointmentButton.setOnClickListener(ClickDispatcher(12, this@CalendarFragment))

        binding!!.titleView.text = DateFormat.format("MMMM yyyy", currentCalendar)

        (binding!!.previousButton as RelativeLayout).setOnClickListener(ViewClickListener(17, this@CalendarFragment))
        (binding!!.nextButton as RelativeLayout).setOnClickListener(ClickListener(16, this@CalendarFragment))

        // Rebuilds the grid only when a load finished earlier, as after the view is recreated on
        // the retained instance; on first display onPostExecute calls setupGrid instead.
        if (appointments != null && appointments!!.size > 0) {
            this.setupGrid()
        }
    }

    /**
     * Callbacks the host context must provide, checked in onAttach.
     */
    interface CassettoCalendarListener {
        fun onDismissed()
        fun onDaySelected(selectedDates: ArrayList<Int>?, day: Int, appointments: ArrayList<Appuntamento>?)
        fun onSelectionChanged(selectedDates: ArrayList<Int>?, appointments: ArrayList<Appuntamento>?)
    }

    // The next-month step and the redraw under the names the shared click listener
    // (g8.ClickListener kind 16, the next arrow) calls.
    fun clearSelection() = nextMonth()
    fun updateView() = refreshCalendar()
}
