/*
 * Loads and shows the user's bookings as a list of SedeFiltro entries, with a progress dialog
 * while requests run and an alert for each kind of failure. onViewCreated starts LoadBookingsTask,
 * which posts the tickets from purgeOldTickets to endpoint, copies nazione and servizio from the
 * parsed answer into them, and saves them. With a cookie containing "newSCCS", it then runs
 * LoadFiscalCodeTask, which posts the stored fiscal code to secondaryEndpoint and replaces
 * bookings with the server's list. Both tasks share currentTask, bookings, fiscalCodeReady and
 * binding with the fragment, and reach the screen through refreshTicketList only while a view
 * exists.
 */
package app.melbelor

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import dorrorel.DialogButtonActionListener
import dorrorel.DialogButtonListener
import anno730.ClickHandler
import app.base.ResponseXmlHandler
import app.galrovex.adapter.MiePrenotazioniAdapter
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.sedi.model.SedeFiltro
import app.ui.ItemClickListener
import app.ui.binding.DynamicContainerBinding
import app.xml5.BookingListHandler
import app.xml5.BookingStatusHandler
import androidx.viewbinding.ViewBindings
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A retained fragment that the host activity must implement BookingListener for; build it with
 * BookingListFragmentFactory.newInstance so its arguments carry the endpoints, cookie, app version
 * and source portal.
 */
class BookingListFragment : TicketListFragment() {

    /**
     * Callbacks the host activity provides; onAttach casts the context to this type, so a host
     * without it cannot attach the fragment.
     */
    interface BookingListener {

        fun onPrenotazioneReady(sedeFiltro: SedeFiltro?, firstOption: Boolean, secondOption: Boolean)

        fun onBookingOpened(sedeFiltro: SedeFiltro?)

        fun onBookingCancelled(sedeFiltro: SedeFiltro?)

        fun onBackRequested()

        /**
         * The "accedi" button shown to a user who is not signed in (anno730.ClickHandler kind 9):
         * the list is left so the user can sign in and book.
         */
        fun onNewBooking() = onBackRequested()
    }

    /**
     * Key in the default shared preferences for the language; onCreate reads it with "" as
     * default, and LoadFiscalCodeTask passes the value to BookingListHandler.
     */
    private val languageKey = "lingua"

    /**
     * Set in onAttach to the hosting context itself.
     */
    var listener: BookingListener? = null
    /**
     * Created anew in each onViewCreated; refreshTicketList hands it the current bookings list.
     */
    private var adapter: MiePrenotazioniAdapter? = null

    /**
     * Read from the arguments in onCreate and left null when there are none; LoadBookingsTask
     * posts to this address.
     */
    private var endpoint: String? = null
    /**
     * Sent with every request; a "newSCCS" substring hides the sign-in views and makes
     * LoadBookingsTask chain LoadFiscalCodeTask. It is dereferenced with !!, so the arguments must
     * contain it.
     */
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null

    /**
     * The task last stored, handed to ProgressDialogFragment in each task's onPreExecute.
     */
    private var currentTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Read in LoadFiscalCodeTask.onPreExecute from the "textCFperservizi" preference, "" when
     * unset, and posted as codiceFiscale.
     */
    private var fiscalCode: String? = null

    /**
     * Address used only by LoadFiscalCodeTask.
     */
    private var secondaryEndpoint: String? = null

    /**
     * Reset in onViewCreated and set in LoadFiscalCodeTask.onPreExecute; when LoadBookingsTask
     * succeeds with a "newSCCS" cookie, false chains the fiscal-code request and true refreshes
     * the list directly.
     */
    private var fiscalCodeReady = false
    /**
     * True after a load when at least one local ticket received a non-empty servizio from the
     * answer; it triggers the notice dialog.
     */
    private var ticketsUpdated: Boolean = false
    private var language: String? = null
    /**
     * The list the adapter shows; each successful task assigns a new list here, and
     * refreshTicketList passes the same reference to the adapter.
     */
    var bookings: ArrayList<SedeFiltro> = ArrayList()
    private val tag = BookingListFragment::class.java.simpleName
    val TAG: String = BookingListFragment::class.java.simpleName

    private var selectedBooking: SedeFiltro? = null

    /**
     * Set in onCreateView and cleared in onDestroyView; the tasks check it because they can finish
     * after the view is gone.
     */
    private var binding: DynamicContainerBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a BookingListener fails here with a ClassCastException naming the
        // context.
        listener = try {
            context as BookingListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d(tag, "onCreate")
        // Keeps this instance, with its fields and task references, across configuration changes
        // instead of recreating it.
        retainInstance = true
        arguments?.let {
            endpoint = it.getString(BookingListFragmentFactory.KEY_ENDPOINT)
            secondaryEndpoint = it.getString(BookingListFragmentFactory.KEY_ENDPOINT2)
            cookie = it.getString(BookingListFragmentFactory.KEY_COOKIE)
            srcPortal = it.getString(BookingListFragmentFactory.KEY_SRC_PORTAL)
            appVersion = it.getString(BookingListFragmentFactory.KEY_VERSIONE_APP)
        }
        // Null when the fragment has no context at this point.
        language = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }?.getString(languageKey, "")
    }

    /**
     * Inflates the layout and requires four child views, building the binding from them. The first
     * one not found stops the lookup; for example, with the list missing, missingId is
     * R.id.lvLista when the exception is thrown.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = layoutInflater.inflate(R.layout.galrovex_prenotazioni_lista, viewGroup, false)

        // Resolve the required child views; the id of the first missing one is reported
        var missingId = R.id.btn_accedi
        val button = ViewBindings.findChildViewById<View>(rootView, R.id.btn_accedi) as Button?
        if (button != null) {
            missingId = R.id.lvLista
            val listView = ViewBindings.findChildViewById<View>(rootView, R.id.lvLista) as ListView?
            if (listView != null) {
                missingId = R.id.tv_no_tickets
                val noTicketsText = ViewBindings.findChildViewById<View>(rootView, R.id.tv_no_tickets) as AppCompatTextView?
                if (noTicketsText != null) {
                    missingId = R.id.tv_testo_aut
                    val authText = ViewBindings.findChildViewById<View>(rootView, R.id.tv_testo_aut) as AppCompatTextView?
                    if (authText != null) {
                        // The layout root must be a ConstraintLayout, otherwise this cast throws.
                        val layout = rootView as ConstraintLayout
                        // From here on the fragment reaches these views only through binding's
                        // firstView, footerView, secondView and titleText.
                        binding = DynamicContainerBinding(layout, button, listView, noTicketsText, authText)
                        return layout
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets tasks that finish later see there is no view to update.
        binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Without "newSCCS" in the cookie, the sign-in view and its text are shown; cookie being
        // null throws here.
        if (!cookie!!.contains("newSCCS")) {
            binding!!.firstView.visibility = View.VISIBLE
            binding!!.firstView.setOnClickListener(ClickHandler(9, this))
            binding!!.titleText.visibility = View.VISIBLE
        }

        adapter = MiePrenotazioniAdapter(activity)
        (binding!!.footerView as ListView).adapter = adapter
        (binding!!.footerView as ListView).onItemClickListener = ItemClickListener(this, 7)

        // Cleared for each new view so that, with a "newSCCS" cookie, this load chains
        // LoadFiscalCodeTask once.
        fiscalCodeReady = false
        // execute must be called on the main thread; it returns the task, which is kept in
        // currentTask.
        currentTask = LoadBookingsTask().execute()
    }

    /**
     * Holds the fragment as an inner class, so the lint warning about leaking it is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LoadBookingsTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Set on network and unexpected failures and when an unparseable answer cannot be read as
         * a report; onPostExecute checks it first.
         */
        var hasError: Boolean = false
        /**
         * Set when the answer fails to parse as booking status; the message then comes from
         * segnalazione.
         */
        var hasXmlError: Boolean = false
        var response: String? = null
        /**
         * Recreated in onPreExecute; a null bookings list after parsing leads to the generic
         * warning dialog.
         */
        var responseHandler: BookingStatusHandler = BookingStatusHandler()
        /**
         * Filled from ResponseXmlHandler.report after a SAXException; a null descrizione falls
         * back to MessageDialogError.
         */
        var segnalazione: Segnalazione = Segnalazione()

        /**
         * Shows the progress dialog under the tag "progressDialogFragmentForTask", which
         * onPostExecute uses to find and remove it; nothing is shown when detached.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val asyncTask = currentTask
                val loadingText = getString(R.string.GalroVex_caricamento_sportelli_sede)
                val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(activity, asyncTask, loadingText, true)
                progressDialogFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh handler for each run keeps earlier parse results out of this one.
            responseHandler = BookingStatusHandler()
        }

        override fun doInBackground(vararg unit: Unit) {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val hashMap = HashMap<String, String>()
                    // The same purgeOldTickets list is read again in onPostExecute to merge the
                    // answer.
                    val tickets = purgeOldTickets()
                    val stringBuilder = StringBuilder()
                    for (sedeFiltro in tickets) {
                        // A ticket with email other than "" (a null email included) becomes
                        // "denominazione|0|codice|,", otherwise "denominazione|codice|0|,"; for
                        // example, tickets A/12 with email and B/7 without give "A|0|12|,B|7|0|,",
                        // and no tickets give "".
                        if (sedeFiltro.email != "") {
                            stringBuilder.append(sedeFiltro.denominazione).append("|").append("0").append("|").append(sedeFiltro.codice).append("|,")
                        } else {
                            stringBuilder.append(sedeFiltro.denominazione).append("|").append(sedeFiltro.codice).append("|").append("0").append("|,")
                        }
                    }
                    hashMap["listaVecchiePrenotazioni"] = stringBuilder.toString()
                    // Runs on the background thread; its result is kept so the SAXException branch
                    // can parse it again.
                    response = HttpRequests.postForm(endpoint, hashMap, cookie, appVersion, srcPortal)
                    // A cancel during the post skips parsing, leaving responseHandler as
                    // onPreExecute built it.
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, responseHandler)
                    }
                    // Reached after a post without an exception, even when parsing was skipped by
                    // a cancel.
                    HttpRequests.fetchEndpoint(activity, "piwik_galrovex_mie_prenotazioni")
                }
            } catch (ioException: IOException) {
                response = ""
                hasError = true
                Log.e(tag, "IOException", ioException)
            } catch (saxException: SAXException) {
                hasXmlError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (exception: Exception) {
                    hasError = true
                    Log.e(tag, "Exception", exception)
                }
                Log.e(tag, "SAXException", saxException)
            } catch (exception: Exception) {
                response = ""
                hasError = true
                Log.e(tag, "Exception", exception)
            }
        }

        /**
         * Removes the progress dialog, then takes exactly one branch: the hasError alert, the
         * hasXmlError alert, the warning for a null list, or the merge. When detached, nothing is
         * shown or saved.
         */
        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(tag, "onPostExecute1")
            val activity = activity
            if (activity != null) {
                val supportFragmentManager = activity.supportFragmentManager
                val beginTransaction = supportFragmentManager.beginTransaction()
                val progressDialogFragment = supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    beginTransaction.remove(progressDialogFragment)
                    beginTransaction.commit()
                }
                // The Ok button goes to DialogButtonActionListener with code 20.
                if (hasError) {
                    val errorMessage = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val ctx: Context = activity
                    val clickHandler = DialogButtonActionListener(20, this@BookingListFragment)
                    val string = errorMessage ?: ctx.getString(R.string.attenzione)
                    val dialogMessage = ctx.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(ctx, 0)
                    builder.setTitle(string)
                    builder.setMessage(dialogMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickHandler)
                    builder.create().show()
                } else if (hasXmlError) {
                    val errorMessage = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val descrizione = segnalazione.descrizione
                    val ctx: Context = activity
                    val clickHandler = DialogButtonListener(19, this@BookingListFragment)
                    val string = errorMessage ?: ctx.getString(R.string.attenzione)
                    val string2 = descrizione ?: ctx.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(ctx, 0)
                    builder.setTitle(string)
                    builder.setMessage(string2)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickHandler)
                    builder.create().show()
                } else if (responseHandler.bookings == null) {
                    val warningTitle = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val warningMessage = resources.getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
                    val ctx: Context = activity
                    val clickHandler = ErrorLogClickHandler(this@BookingListFragment, 1)
                    val string = warningTitle ?: ctx.getString(R.string.attenzione)
                    val string2 = warningMessage ?: ctx.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(ctx, 0)
                    builder.setTitle(string)
                    builder.setMessage(string2)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickHandler)
                    val dialogCheck = builder.create()
                    dialogCheck.setCancelable(false)
                    dialogCheck.show()
                } else {
                    ticketsUpdated = false
                    bookings = ArrayList()
                    val ticketsList = purgeOldTickets()
                    Log.i("ticket in mem", "-> ${ticketsList.size}")

                    // Every local ticket is kept in its order; one that equals an answer entry
                    // under SedeFiltro's equals takes that entry's nazione and servizio. For
                    // example, local [A, B] and answer [B'] with servizio "x" give [A, B] with B's
                    // servizio "x" and ticketsUpdated true.
                    for (sedeFiltro in ticketsList) {
                        if (responseHandler.bookings!!.contains(sedeFiltro)) {
                            val prenotazione = responseHandler.bookings!![responseHandler.bookings!!.indexOf(sedeFiltro)]
                            sedeFiltro.nazione = prenotazione.nazione
                            sedeFiltro.servizio = prenotazione.servizio
                            if (!sedeFiltro.servizio.isNullOrEmpty()) {
                                ticketsUpdated = true
                            }
                            Log.i("ticket", "aggiornati")
                        }
                        bookings.add(sedeFiltro)
                    }

                    // The notice does not block what follows; saving and refreshing go on while it
                    // is shown.
                    if (ticketsUpdated) {
                        val warningTitle = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        val warningMessage = getString(R.string.GalroVex_sede_comunica_che_msg)
                        val ctx: Context = activity
                        val clickHandler = ListDialogClickHandler(4)
                        val string = warningTitle ?: ctx.getString(R.string.attenzione)
                        val string2 = warningMessage ?: ctx.getString(R.string.MessageDialogError)

                        val builder = MaterialAlertDialogBuilder(ctx, 0)
                        builder.setTitle(string)
                        builder.setMessage(string2)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickHandler)
                        builder.create().show()
                    }

                    // Saved before the view check, so merged values are kept even when the view is
                    // gone.
                    saveTickets(bookings)
                    // Without a view (left during the load) the next onViewCreated loads again.
                    if (binding == null) return
                    // A "newSCCS" cookie ends with the fiscal-code request unless that request
                    // already started for this view.
                    if (cookie!!.contains("newSCCS")) {
                        if (!fiscalCodeReady) {
                            val loadFiscalCodeTask = LoadFiscalCodeTask()
                            // Stored before execute so that its onPreExecute hands this task to
                            // the progress dialog.
                            currentTask = loadFiscalCodeTask
                            loadFiscalCodeTask.execute()
                        } else {
                            refreshTicketList(this@BookingListFragment)
                        }
                    } else {
                        refreshTicketList(this@BookingListFragment)
                    }
                }
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so no result is applied or
         * saved.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }
    }

    /**
     * The second request for "newSCCS" cookies; its list replaces the merged bookings.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LoadFiscalCodeTask() : AsyncTask<Unit, Unit, Unit>() {

        var response: String? = null
        var hasError: Boolean = false
        var segnalazione: Segnalazione = Segnalazione()

        /**
         * Created in onPreExecute with the fiscal code and language; its bookings become the shown
         * list.
         */
        var result: BookingListHandler? = null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val asyncTask = currentTask
                val loadingText = getString(R.string.GalroVex_caricamento_sportelli_sede)
                val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(activity, asyncTask, loadingText, true)
                progressDialogFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Requires an attached activity, since activity!! throws otherwise.
            fiscalCode = PreferenceManager.getDefaultSharedPreferences(this@BookingListFragment.activity!!).getString("textCFperservizi", "")

            result = BookingListHandler(fiscalCode!!, language)

            // Set before the request is made, so it stays true even when the request fails.
            fiscalCodeReady = true
        }

        override fun doInBackground(vararg unit: Unit) {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val hashMap = HashMap<String, String>()
                    // The fiscal code is the only form field sent.
                    hashMap["codiceFiscale"] = fiscalCode!!
                    response = HttpRequests.postForm(secondaryEndpoint, hashMap, cookie, appVersion, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, result)
                    }
                }
            } catch (ioException: IOException) {
                response = ""
                hasError = true
                Log.e(tag, "IOException", ioException)
            } catch (saxException: SAXException) {
                hasError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseXmlHandler)
                } catch (exception: Exception) {
                    hasError = true
                    Log.e(tag, "Exception", exception)
                }
                Log.e(tag, "SAXException", saxException)
            } catch (exception: Exception) {
                response = ""
                hasError = true
                Log.e(tag, "Exception", exception)
            }
        }

        /**
         * On error, an alert whose Ok goes to ErrorLogClickHandler with code 0; otherwise the
         * parsed list, or an empty one when absent, becomes bookings and is shown if a view
         * exists.
         */
        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(tag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val supportFragmentManager = activity.supportFragmentManager
                val beginTransaction = supportFragmentManager.beginTransaction()
                val progressDialogFragment = supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    beginTransaction.remove(progressDialogFragment)
                    beginTransaction.commit()
                }
                if (hasError) {
                    val errorMessage = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val ctx: Context = activity
                    val string: String = errorMessage ?: ctx.getString(R.string.attenzione)
                    val string2: String = ctx.getString(R.string.MessageDialogError)
                    val dialogCheck = ctx

                    val builder = MaterialAlertDialogBuilder(dialogCheck, 0)
                    builder.setTitle(string)
                    builder.setMessage(string2)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", ErrorLogClickHandler(this@BookingListFragment, 0))
                    builder.create().show()
                } else {
                    // A missing list yields an empty bookings list, which refreshTicketList shows
                    // as the empty-list text.
                    if (result?.bookings == null) {
                        bookings = convertBookings(java.util.ArrayList())!!
                    } else {
                        bookings = convertBookings(result!!.bookings!!)!!
                    }
                    if (binding == null) return
                    refreshTicketList(this@BookingListFragment)
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }
    }

    /** The bookings of the answer as the list keeps them: a copy, in the answer's order. */
    private fun convertBookings(bookings: List<SedeFiltro>): ArrayList<SedeFiltro>? =
        ArrayList(bookings)

    /**
     * Builds the fragment with its arguments under the keys onCreate reads back.
     */
    object BookingListFragmentFactory {

        const val KEY_COOKIE: String = "KEY_Cookie"
        const val KEY_ENDPOINT: String = "KEY_ENDPOINT"
        const val KEY_ENDPOINT2: String = "KEY_ENDPOINT_1"
        const val KEY_SRC_PORTAL: String = "KEY_SRC_PORTAL"
        const val KEY_VERSIONE_APP: String = "KEY_VERSIONE_APP"

        // Each value, null included, is stored under its key; endpoint2 becomes secondaryEndpoint.
        fun newInstance(endpoint: String?, endpoint2: String?, cookie: String?, appVersion: String?, srcPortal: String?): BookingListFragment {
            val bookingListFragment = BookingListFragment()
            val bundle = Bundle()
            bundle.putString(KEY_ENDPOINT, endpoint)
            bundle.putString(KEY_ENDPOINT2, endpoint2)
            bundle.putString(KEY_COOKIE, cookie)
            bundle.putString(KEY_SRC_PORTAL, srcPortal)
            bundle.putString(KEY_VERSIONE_APP, appVersion)
            bookingListFragment.arguments = bundle
            return bookingListFragment
        }
    }

    private companion object {
        /**
         * Gives the adapter the fragment's bookings reference and redraws it, then shows
         * secondView only for an empty list, for example VISIBLE at size 0. The binding must
         * exist, which both callers check first.
         */
        fun refreshTicketList(bookingListFragment: BookingListFragment) {
            val bookingAdapter = bookingListFragment.adapter
            bookingAdapter?.let {
                it.bookings = bookingListFragment.bookings
                it.notifyDataSetChanged()
            }

            if (bookingListFragment.bookings.size == 0) {
                bookingListFragment.binding!!.secondView.visibility = View.VISIBLE
            } else {
                bookingListFragment.binding!!.secondView.visibility = View.GONE
            }
        }
    }
}
