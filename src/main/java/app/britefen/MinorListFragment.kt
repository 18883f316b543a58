/*
 * Lets the user build a list of minors and send it to a remote service through two AsyncTasks that
 * share the argument fields copied in onCreate. CodiceFiscaleTask posts one tax code and, when the
 * reply parses, appends the returned Minor to the shared minori list, which showMinorList redraws
 * through a fresh MinorsAdapter. MinorListTask posts the whole list with the validation method
 * and, on a non-null result, stores the children in melneFenSummary and calls the host's
 * onConfirm. Both tasks show a progress dialog under one shared tag and remove it before picking
 * an alert. An I/O or other failure gives a generic error dialog, while a reply the main handler
 * rejects is read again as a report whose code picks the dialog.
 */
package app.britefen

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.ResponseXmlHandler
import app.melnefen.model.Minor
import app.selnora.ui.DismissDialogClickListener
import app.descrizione.DialogClickListener
import app.gestione730.RiepilogoClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.StringUtils
import app.network.ViewUtils
import app.melbelor.ClickDispatcher
import app.melbelor.ClickDispatcher2
import app.melbelor.DialogClickHandler2
import app.ui.binding.ConfigurazioneBinding
import app.xml7.SingleMinorResponse
import app.xml7.ValidazioneHandler
import selrilio.DialogClickListener2
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

/**
 * With retainInstance set in onCreate, the instance, minori and the argument fields outlive
 * configuration changes, while the view and binding are rebuilt on each creation and the list is
 * redrawn from minori.
 */
class MinorListFragment : BaseFragment() {
    /**
     * Set only in onCreateView, so members that touch it before then would throw; this is why
     * scrollView checks isInitialized first.
     */
    private lateinit var binding: ConfigurazioneBinding
    val logTag = MinorListFragment::class.java.simpleName

    /**
     * Filled from the arguments in onCreate; both tasks force url, cookies, verApp and src
     * non-null, so a missing one ends in the generic error dialog rather than a crash.
     */
    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var metodoValida: String? = null
    private var verApp: String? = null
    private var src: String? = null
    private var cookies: String? = null

    /**
     * The one list that the search task appends to and the adapter shows; it is passed by
     * reference, so a new entry appears once showMinorList rebuilds the adapter over it.
     */
    val minori = ArrayList<Minor>()

    /** Checks and saves the given minors (the next button's action). */
    fun MinorSaveTask(minori: ArrayList<Minor>) = MinorListTask(minori)

    /** The minors added so far, under the name the dialog listeners read. */
    val minors: ArrayList<Minor> get() = minori

    /** The screen's scroll view, once the view is built. */
    val scrollView get() = if (this::binding.isInitialized) binding.scrollView else null

    /**
     * Replaced by a new MinorsAdapter on every showMinorList call; MinorsAdapter.adapter reads it
     * back and uses itself while this is still null.
     */
    internal var adapter: MinorsAdapter? = null
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Set in onAttach from the host; MinorListTask calls its onConfirm after a non-null validation
     * result, and also in the AVV report case.
     */
    private var listener: OnEventListener? = null

    /**
     * Host-side hook; onAttach requires the attaching context to implement it.
     */
    interface OnEventListener {
        fun onConfirm()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that doesn't implement the interface fails here with ClassCastException, at
        // attach time, instead of later when onConfirm is needed.
        listener = context as? OnEventListener
            ?: throw ClassCastException("$context must implement OnEventListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance across configuration changes, so minori and the argument fields
        // survive while the view is recreated.
        retainInstance = true

        // Keys match those written by Factory.newInstance; with no arguments every field stays
        // null.
        val arguments = arguments
        if (arguments != null) {
            url = arguments.getString("URL")
            servizio = arguments.getString("SERVIZIO")
            metodo = arguments.getString("METODO")
            metodoValida = arguments.getString("METODO_VALIDA")
            verApp = arguments.getString("VER_APP")
            src = arguments.getString("SRC")
            cookies = arguments.getString("COOKIES")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The inflated root must be a NestedScrollView; the cast further down throws
        // ClassCastException otherwise.
        val view: View = inflater.inflate(R.layout.britefen_dati_anagrafici_minore, container, false)
        // missingId always names the view being looked up, so the exception at the end reports the
        // first required child that is absent; e.g. if btnAvanti is missing, the chain stops with
        // missingId = R.id.btnAvanti.
        var missingId = R.id.appCompatTextView
        val appCompatTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.appCompatTextView)
        if (appCompatTextView != null) {
            missingId = R.id.btnAggiungi
            val btnAggiungi = ViewBindings.findChildViewById<Button>(view, R.id.btnAggiungi)
            if (btnAggiungi != null) {
                missingId = R.id.btnAvanti
                val btnAvanti = ViewBindings.findChildViewById<Button>(view, R.id.btnAvanti)
                if (btnAvanti != null) {
                    missingId = R.id.etCodiceFiscaleMinore
                    val etCodiceFiscaleMinore =
                        ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.etCodiceFiscaleMinore)
                    if (etCodiceFiscaleMinore != null) {
                        missingId = R.id.labelListaMinori
                        val labelListaMinori =
                            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.labelListaMinori)
                        if (labelListaMinori != null) {
                            missingId = R.id.linearLayout6
                            val linearLayout6 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout6)
                            if (linearLayout6 != null) {
                                val nestedScrollView = view as NestedScrollView
                                val rwListaMinori =
                                    ViewBindings.findChildViewById<RecyclerView>(view, R.id.rw_lista_minori)
                                if (rwListaMinori != null) {
                                    // The root NestedScrollView fills two constructor slots; the
                                    // fragment reads binding.root below and binding.scrollView in
                                    // showMinorList.
                                    binding = ConfigurazioneBinding(
                                        nestedScrollView,
                                        appCompatTextView,
                                        btnAggiungi,
                                        btnAvanti,
                                        etCodiceFiscaleMinore,
                                        labelListaMinori,
                                        linearLayout6,
                                        nestedScrollView,
                                        rwListaMinori
                                    )
                                    return binding.root
                                }
                                // Reached only when every earlier view exists and the RecyclerView
                                // alone is missing.
                                missingId = R.id.rw_lista_minori
                            }
                        }
                    }
                }
            }
        }
        // The message carries the resource name of missingId in package:id/name form, e.g.
        // "Missing required view with ID: <package>:id/btnAvanti".
        throw NullPointerException(
            "Missing required view with ID: "
                .plus(view.resources.getResourceName(missingId))
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached on each view creation because the retained fragment gets a fresh
        // view and binding every time.
        binding.addLabel.setOnClickListener(ClickDispatcher(binding, 5, this))
        binding.nextButton!!.setOnClickListener(ClickDispatcher2(this, 26))
        // After a configuration change minori still holds the earlier entries, so the list is
        // redrawn at once instead of waiting for the next search.
        if (minori.size > 0) {
            showMinorList(minori)
        }
        // Clears any names left in melneFenSummary each time the view is built; MinorListTask
        // fills them again after a successful validation.
        if (!melneFenSummary.childrenNames.isEmpty()) {
            melneFenSummary.childrenNames.clear()
        }
    }

    /**
     * Called after view creation and after each found minor; it builds a new adapter over the same
     * list each time rather than notifying the old one, then makes listLayout visible.
     */
    private fun showMinorList(minori: ArrayList<Minor>) {
        adapter = MinorsAdapter(minori)
        val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        val fragmentActivity = requireActivity()
        val drawable = ContextCompat.getDrawable(fragmentActivity, R.drawable.recyclerview_divider)
        // The non-null assertion throws if the divider drawable resource can't be loaded.
        dividerItemDecoration.setDrawable(drawable!!)
        binding.minorsList!!.addItemDecoration(dividerItemDecoration)
        binding.minorsList!!.adapter = adapter
        binding.listLayout!!.visibility = View.VISIBLE
        // The runnable runs on the UI thread about one second after this call.
        binding.scrollView!!.postDelayed(ShowEmptyRunnable(13, this), 1000)
    }

    /**
     * Each call returns a new CodiceFiscaleTask, since an AsyncTask instance can be executed only
     * once.
     */
    @SuppressLint("StaticFieldLeak")
    /** Looks up one minor by tax code (a new task each time). */
    fun SearchMinorTask(codiceFiscale: String?): AsyncTask<Unit, Unit, Unit> = CodiceFiscaleTask(codiceFiscale)

    /**
     * Inner class, so it holds the fragment; onPostExecute reads the activity through the fragment
     * at the time the reply arrives.
     */
    private inner class CodiceFiscaleTask(private val codiceFiscale: String?) :
        AsyncTask<Unit, Unit, Unit>() {

        // Keeps the raw reply so the SAXException branch can parse it a second time as a report.
        private var response: String? = null
        private var segnalazione = Segnalazione()
        private var result = SingleMinorResponse()

        // Both flags can be true when the report re-parse also fails; onPostExecute checks
        // hasError first, so the generic dialog wins.
        private var hasError = false
        private var hasSaxError = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(this@MinorListFragment.logTag, "onPreExecute")

            // Nothing is shown if the fragment is not attached; onPostExecute then finds no
            // fragment under the tag and skips the removal.
            this@MinorListFragment.activity?.let { activity ->
                val f = ProgressDialogFragment.Factory.newInstance(
                    activity,
                    this,
                    this@MinorListFragment.getString(R.string.caricamento),
                    true
                )
                f.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Starts each run from an empty response handler.
            result = SingleMinorResponse()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(this@MinorListFragment.logTag, "doInBackground")

            try {
                // A task cancelled before the background step sends nothing; AsyncTask then calls
                // onCancelled instead of onPostExecute.
                if (!isCancelled) {
                    // Parametri di ingresso
                    val parameters: MutableMap<String?, String?> = HashMap<String?, String?>()

                    parameters.put("Servizio", servizio.orEmpty())
                    parameters.put("Metodo", metodo.orEmpty())
                    // Parametri is a single name;value pair, e.g. tax code ABC123 gives
                    // "codiceFiscaleSoggettoRicerca;ABC123".
                    parameters.put(
                        "Parametri", "codiceFiscaleSoggettoRicerca;".plus(codiceFiscale)
                    )

                    // A null url, cookies, verApp or src throws here and lands in the final
                    // Exception branch, which sets hasError.
                    response = HttpRequests.postForm(url!!, parameters, cookies!!, verApp!!, src!!)
                    // A SAXException from this parse leaves response holding the reply, which the
                    // fallback below re-parses.
                    HttpRequests.parseXml(response!!, result)
                }

            } catch (ioe: IOException) {
                // No usable reply, so onPostExecute shows the generic error dialog.
                response = ""
                hasError = true
                Log.e(this@MinorListFragment.logTag, "IOException")
            } catch (saxe: SAXException) {
                // A reply the minor parser rejects is read again with ResponseXmlHandler, whose
                // report supplies the codice and descrizione used for the dialog.
                hasSaxError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    // If the SAXException came from postForm itself, response is still null; this
                    // assertion then throws and the inner catch sets hasError.
                    HttpRequests.parseXml(response!!, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(this@MinorListFragment.logTag, "Exception1")
                }
                Log.e(this@MinorListFragment.logTag, "SAXException")
            } catch (ex: Exception) {
                response = ""
                hasError = true
                Log.e(this@MinorListFragment.logTag, "Exception")
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@MinorListFragment.logTag, "onCancelled")
        }

        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(this@MinorListFragment.logTag, "onPostExecute")

            // Everything below runs only while the fragment is attached to an activity; otherwise
            // the reply is dropped.
            this@MinorListFragment.activity?.let { activity ->
                val fragmentManager = activity.supportFragmentManager
                val ft = fragmentManager.beginTransaction()
                // Chiude il ProgressDialog
                val prev =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where commit would throw.
                if (prev != null) {
                    ft.remove(prev)
                    ft.commitAllowingStateLoss()
                }

                // Checked before hasSaxError, so a failed report re-parse shows this generic
                // dialog even though hasSaxError is also true.
                if (hasError) {
                    val context = this@MinorListFragment.requireActivity()

                    val listener =
                        ConfirmDialogListener(activity, this@MinorListFragment, 0)

                    val title: String? = context.getString(R.string.attenzione)
                    val message = context.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(context, 0)
                        .setTitle(title).setMessage(message).setCancelable(
                            false
                        ).setPositiveButton("Ok", listener)
                    builder.create().show()
                } else if (hasSaxError) {
                    val codice = segnalazione.codice
                    var builder: AlertDialog.Builder? = null
                    // Switches on the code's hashCode and re-checks the exact string in each
                    // branch; codes other than ERR, WR and AVV, or a hash match with a different
                    // string, fall through to the default dialog.
                    when (codice.hashCode()) {
                        68933 -> if (codice == "ERR") {
                            builder = AlertDialog.Builder(
                                activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                            )
                                .setCancelable(false)
                                .setTitle(R.string.attenzione)
                                .setMessage(segnalazione.descrizione).setPositiveButton(
                                    android.R.string.ok,
                                    DismissDialogClickListener(activity, 19)
                                )
                            builder.show()
                            // Returning here skips the default dialog that follows the when.
                            return
                        }

                        2779 -> if (codice == "WR") {
                            builder = AlertDialog.Builder(
                                activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                            )
                                .setCancelable(false)
                                .setTitle(R.string.attenzione)
                                .setMessage(segnalazione.descrizione).setPositiveButton(
                                    android.R.string.ok, DialogClickHandler2(26)
                                )
                            builder.show()
                            return
                        }

                        65217 -> if (codice == "AVV") {
                            builder = AlertDialog.Builder(
                                activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                            )
                                .setCancelable(false)
                                .setTitle(R.string.attenzione)
                                .setMessage(segnalazione.descrizione).setPositiveButton(
                                    android.R.string.ok,
                                    DialogClickListener(13, this@MinorListFragment)
                                )
                            builder.show()
                            return
                        }
                    }

                    // Default
                    builder = ViewUtils.createAlert(
                        activity,
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                        R.string.attenzione
                    )
                    builder.setMessage(segnalazione.descrizione)
                    builder.setPositiveButton(
                        android.R.string.ok,
                        DialogClickListener2(activity, 17)
                    )
                    builder.show()
                } else {
                    // With no parse error, a returned minor is appended to the shared list; a null
                    // one leads to the empty-list message below.
                    val minor: Minor? = result.minor

                    if (minor != null) {
                        val minori = minori
                        minori.add(minor)
                        // Redrawing builds a fresh adapter over minori, so the new row appears
                        // without a notify call.
                        showMinorList(minori)
                    } else {
                        val title = this@MinorListFragment.getString(R.string.attenzione)
                        val message: String? =
                            this@MinorListFragment.getString(R.string.torvolia_msg_lista_vuota)

                        val listener =
                            DescriptionDialogListener(activity, this@MinorListFragment, 0)

                        var title1: String? = null
                        if (title != null) {
                            title1 = title
                        } else {
                            title1 = activity.getString(R.string.attenzione)
                        }

                        var message1: String? = null
                        if (message != null) {
                            message1 = message
                        } else {
                            message1 = activity.getString(R.string.MessageDialogError)
                        }
                        val builder = MaterialAlertDialogBuilder(
                            activity,
                            0
                        ).setTitle(title1)
                            .setMessage(message1).setCancelable(false)
                            .setPositiveButton("Ok", listener)
                        // Both the builder and the dialog are set non-cancelable, so back or an
                        // outside touch won't close it; only the Ok button wired to the listener
                        // does.
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }


    /**
     * Posts every minor in minoriList with the METODO_VALIDA method. On success it copies them
     * into melneFenSummary and notifies the host.
     */
    @SuppressLint("StaticFieldLeak")
    inner class MinorListTask(private val minoriList: ArrayList<Minor>) :
        AsyncTask<Unit, Unit, Unit>() {

        /** The minors this task checks and saves. */
        val minors: ArrayList<Minor> get() = minoriList

        /**
         * As in CodiceFiscaleTask, the raw reply is kept for the report re-parse after a
         * SAXException.
         */
        private var response: String? = null
        private var segnalazione = Segnalazione()
        /**
         * onPostExecute takes a non-null result.result from this handler as a successful
         * validation.
         */
        private var result = ValidazioneHandler()

        private var hasError = false
        private var hasSaxError = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(this@MinorListFragment.logTag, "onPreExecute")

            this@MinorListFragment.activity?.let { activity ->
                val f = ProgressDialogFragment.Factory.newInstance(
                    activity,
                    this,
                    this@MinorListFragment.getString(R.string.caricamento),
                    true
                )
                f.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Starts each run from an empty validation handler.
            result = ValidazioneHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(this@MinorListFragment.logTag, "doInBackground")

            try {
                // A task cancelled before the background step sends nothing; AsyncTask then calls
                // onCancelled instead of onPostExecute.
                if (!isCancelled) {
                    // Parametri di ingresso
                    val parameters: MutableMap<String?, String?> = HashMap<String?, String?>()

                    parameters.put("Servizio", servizio.orEmpty())
                    // Uses METODO_VALIDA instead of METODO, with the whole list packed into one
                    // Parametri string by buildMinoriParams.
                    parameters.put("Metodo", metodoValida.orEmpty())
                    parameters.put("Parametri", buildMinoriParams(minoriList))

                    response = HttpRequests.postForm(url!!, parameters, cookies!!, verApp!!, src!!)
                    HttpRequests.parseXml(response!!, result)
                }

            } catch (ioe: IOException) {
                response = ""
                hasError = true
                Log.e(this@MinorListFragment.logTag, "IOException")
            } catch (saxe: SAXException) {
                hasSaxError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    // If postForm itself threw the SAXException, response is still null, this
                    // assertion throws and the inner catch sets hasError.
                    HttpRequests.parseXml(response!!, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(this@MinorListFragment.logTag, "Exception1")
                }
                Log.e(this@MinorListFragment.logTag, "SAXException")
            } catch (ex: Exception) {
                response = ""
                hasError = true
                Log.e(this@MinorListFragment.logTag, "Exception")
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@MinorListFragment.logTag, "onCancelled")
        }

        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(this@MinorListFragment.logTag, "onPostExecute")

            this@MinorListFragment.activity?.let { activity ->
                val fragmentManager = activity.supportFragmentManager
                val ft = fragmentManager.beginTransaction()
                // Chiude il ProgressDialog
                val prev =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    ft.commitAllowingStateLoss()
                }

                // Checked before hasSaxError, so a failed report re-parse also ends in this
                // generic dialog.
                if (hasError) {
                    val context = this@MinorListFragment.requireActivity()

                    val listener = ErrorDialogListener(1, this@MinorListFragment)

                    val title: String? = context.getString(R.string.attenzione)
                    val message = context.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(context, 0)
                        .setTitle(title).setMessage(message).setCancelable(
                            false
                        ).setPositiveButton("Ok", listener)
                    builder.create().show()
                } else if (hasSaxError) {
                    val codice = segnalazione.codice
                    var builder: AlertDialog.Builder? = null
                    // Same dispatch as in CodiceFiscaleTask: hash first, then an exact string
                    // check, with unmatched codes going to the default dialog.
                    when (codice.hashCode()) {
                        68933 -> if (codice == "ERR") {
                            builder = AlertDialog.Builder(
                                activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                            )
                                .setCancelable(false)
                                .setTitle(R.string.attenzione)
                                .setMessage(segnalazione.descrizione).setPositiveButton(
                                    android.R.string.ok,
                                    DismissDialogClickListener(activity, 20)
                                )
                            builder.show()
                            return
                        }

                        2779 -> if (codice == "WR") {
                            builder = AlertDialog.Builder(
                                activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                            )
                                .setCancelable(false)
                                .setTitle(R.string.attenzione)
                                .setMessage(segnalazione.descrizione).setPositiveButton(
                                    android.R.string.ok, DialogClickHandler2(27)
                                )
                            builder.show()
                            return
                        }

                        65217 -> if (codice == "AVV") {
                            builder = AlertDialog.Builder(
                                activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                            )
                                .setCancelable(false)
                                .setTitle(R.string.attenzione)
                                .setMessage(segnalazione.descrizione).setPositiveButton(
                                    android.R.string.ok,
                                    DialogClickListener(14, this)
                                )
                            // Unlike ERR and WR, AVV also calls the host's onConfirm right after
                            // showing the dialog, without waiting for Ok and without storing the
                            // children in melneFenSummary.
                            builder.show()
                            // Resolves to the fragment's OnEventListener set in onAttach, since
                            // nothing local shadows it in this branch.
                            val onEventListener = listener
                            onEventListener?.onConfirm()
                            return
                        }
                    }

                    // Default
                    builder = ViewUtils.createAlert(
                        activity,
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                        R.string.attenzione
                    )
                    builder.setMessage(segnalazione.descrizione)
                    builder.setPositiveButton(
                        android.R.string.ok,
                        DialogClickListener2(activity, 18)
                    )
                    builder.show()
                } else {
                    // Il messaggio di lista vuota compare anche se manca il listener
                    var confirmed = false
                    // This is the only path that stores the children in melneFenSummary and
                    // calls onConfirm. It needs a non-null validation result and a listener. Each
                    // name is "taxCode,surname firstName", e.g. "CF1,Surname Name".
                    if (result.result != null) {
                        val childrenNames = ArrayList<String>()

                        for (minor in minoriList) {
                            childrenNames.add(
                                minor.taxCode.plus(",")
                                    .plus(minor.surname).plus(" ")
                                    .plus(minor.firstName)
                            )
                        }

                        // Replaces rather than merges what melneFenSummary held; children receives
                        // the same list instance the task was given, not a copy.
                        melneFenSummary.childrenNames = childrenNames
                        melneFenSummary.children = minoriList

                        if (listener != null) {
                            listener!!.onConfirm()
                            confirmed = true
                        }
                    }
                    // The dialog text is the same empty-list message CodiceFiscaleTask shows when
                    // no minor comes back.
                    if (!confirmed) {
                        val title = this@MinorListFragment.getString(R.string.attenzione)
                        val message: String? =
                            this@MinorListFragment.getString(R.string.torvolia_msg_lista_vuota)

                        val listener =
                            DescriptionDialogListener(activity, this@MinorListFragment, 1)

                        var title1: String? = null
                        if (title != null) {
                            title1 = title
                        } else {
                            title1 = activity.getString(R.string.attenzione)
                        }

                        var message1: String? = null
                        if (message != null) {
                            message1 = message
                        } else {
                            message1 = activity.getString(R.string.MessageDialogError)
                        }
                        val builder = MaterialAlertDialogBuilder(
                            activity,
                            0
                        ).setTitle(title1)
                            .setMessage(message1).setCancelable(false)
                            .setPositiveButton("Ok", listener)
                        // Both the builder and the dialog are set non-cancelable, so only the Ok
                        // button wired to the listener closes it.
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        /**
         * Each minor becomes "minore;" plus eight fields joined by $, and entries are joined by |;
         * e.g. two minors give "minore;CF1$S1$N1$D1$P1$PR1$M$T1|minore;CF2$S2$N2$D2$P2$PR2$F$T2"
         * once the trailing | is cut.
         */
        private fun buildMinoriParams(minoriList: ArrayList<Minor>): String {
            val parametriStrBuilder = StringBuilder()
            for (minor in minoriList) {
                val codiceFiscale = minor.taxCode
                val cognome = minor.surname
                val dataNascita = minor.birthDate
                val luogoNascita = minor.birthPlace
                val nome = minor.firstName
                val provinciaNascita = minor.birthProvince
                val sesso = minor.sex
                val tipoValidazione = minor.validationType
                // Wire order differs from the local declarations: tax code, surname, first name,
                // birth date, place, province, sex, validation type.
                parametriStrBuilder.append("minore;")
                parametriStrBuilder.append(codiceFiscale)
                parametriStrBuilder.append("$")
                parametriStrBuilder.append(cognome)
                parametriStrBuilder.append("$")
                parametriStrBuilder.append(nome)
                parametriStrBuilder.append("$")
                parametriStrBuilder.append(dataNascita)
                parametriStrBuilder.append("$")
                parametriStrBuilder.append(luogoNascita)
                parametriStrBuilder.append("$")
                parametriStrBuilder.append(provinciaNascita)
                parametriStrBuilder.append("$")
                parametriStrBuilder.append(sesso)
                parametriStrBuilder.append("$")
                parametriStrBuilder.append(tipoValidazione)
                parametriStrBuilder.append("|")
            }

            // An empty list sends just "minore;", since the builder then stays empty.
            var parametriStr = "minore;"
            if (parametriStrBuilder.toString().length > 0) {
                parametriStr = parametriStrBuilder.toString()
            }

            // Removes the separator appended after the last entry; the empty-list value has none
            // to remove.
            if (parametriStr.endsWith("|")) {
                parametriStr = parametriStr.substring(0, parametriStr.length - 1)
            }

            Log.d(this@MinorListFragment.logTag, "Stringa paramatri minori -> ".plus(parametriStr))

            return parametriStr
        }
    }

    /**
     * Shows the list it is given by reference; showMinorList always passes the fragment's minori.
     */
    internal inner class MinorsAdapter(val minori: ArrayList<Minor>) :
        RecyclerView.Adapter<MinorsAdapter.MinorViewHolder>() {

        /** The adapter the list shows: the fragment's, which is this one once it is set. */
        val adapter: MinorsAdapter
            get() = this@MinorListFragment.adapter ?: this

        /**
         * The row is inflated with attachToRoot false so the RecyclerView does the attaching while
         * the row keeps its layout params.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MinorViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.britefen_dati_lista_minori_row, parent, false)

            return MinorViewHolder(view)
        }

        /**
         * Binds from minori at the given position, passing the R.string.nd text as the default for
         * every value given to StringUtils.valueOrDefault.
         */
        override fun onBindViewHolder(holder: MinorViewHolder, position: Int) {
            val minor = minori[position]
            val cognome = minor.surname
            val dataNascita = minor.birthDate
            val luogoNascita = minor.birthPlace
            val nome = minor.firstName
            val provincia = minor.birthProvince
            val sesso = minor.sex

            // The close listener captures the position at bind time together with this adapter, so
            // it reflects the list only as it stood when the row was bound.
            holder.closeButton.setOnClickListener(
                RiepilogoClickListener(position, 1, this)
            )

            holder.cognomeView.text = StringUtils.valueOrDefault(
                this@MinorListFragment.requireActivity(),
                cognome,
                this@MinorListFragment.getString(R.string.nd)
            )

            holder.nomeView.text = StringUtils.valueOrDefault(
                this@MinorListFragment.requireActivity(),
                nome,
                this@MinorListFragment.getString(R.string.nd)
            )

            holder.dataNascitaView.text = StringUtils.valueOrDefault(
                this@MinorListFragment.requireActivity(),
                dataNascita,
                this@MinorListFragment.getString(R.string.nd)
            )

            holder.sessoView.text = StringUtils.valueOrDefault(
                this@MinorListFragment.requireActivity(),
                sesso,
                this@MinorListFragment.getString(R.string.nd)
            )
            // Place and province fill the two arguments of the britefen_luogo_nascita_con_prov
            // format string, each defaulted on its own.
            holder.luogoNascitaView.text = this@MinorListFragment.getString(
                R.string.britefen_luogo_nascita_con_prov,
                StringUtils.valueOrDefault(
                    this@MinorListFragment.requireActivity(),
                    luogoNascita,
                    this@MinorListFragment.getString(R.string.nd)
                ),
                StringUtils.valueOrDefault(
                    this@MinorListFragment.requireActivity(),
                    provincia,
                    this@MinorListFragment.getString(R.string.nd)
                )
            )
        }

        /**
         * Reads the shared list live, so entries added after construction count the next time the
         * RecyclerView asks.
         */
        override fun getItemCount(): Int {
            return minori.size
        }

        /**
         * Looks up each row view once, when the holder is created; a row layout without one of
         * these ids makes the cast throw here.
         */
        internal inner class MinorViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val cognomeView: AppCompatTextView =
                itemView.findViewById<View?>(R.id.tvCognome) as AppCompatTextView

            val nomeView: AppCompatTextView =
                itemView.findViewById<View?>(R.id.tvNome) as AppCompatTextView

            val dataNascitaView: AppCompatTextView =
                itemView.findViewById<View?>(R.id.tvDataNascita) as AppCompatTextView

            val sessoView: AppCompatTextView =
                itemView.findViewById<View?>(R.id.tvSesso) as AppCompatTextView

            val luogoNascitaView: AppCompatTextView =
                itemView.findViewById<View?>(R.id.tvLuogoNascita) as AppCompatTextView

            val closeButton: AppCompatImageView =
                itemView.findViewById<View?>(R.id.btnChiudi) as AppCompatImageView
        }
    }

    /**
     * Factory is the companion's name, so callers can write MinorListFragment.newInstance or
     * MinorListFragment.Factory.newInstance.
     */
    companion object Factory {
        /** Default status of the screen's tasks, as the dialog listeners read it. */
        const val DEFAULT_STATUS = 0

        /**
         * Values go into the argument Bundle so they survive fragment re-creation; onCreate reads
         * them back under the same keys. url and srcPortal are non-null here, while the others may
         * be null.
         */
        fun newInstance(
            url: String,
            servizio: String?,
            metodo: String?,
            metodoValida: String?,
            verApp: String?,
            srcPortal: String,
            cookies: String?,
        ): MinorListFragment {
            val fragment: MinorListFragment = MinorListFragment()

            // URL and SERVIZIO go in through bundleOf and the rest through putString; both store
            // plain String entries under the keys onCreate reads.
            val args = androidx.core.os.bundleOf("URL" to url, "SERVIZIO" to servizio)

            args.putString("METODO", metodo)
            args.putString("METODO_VALIDA", metodoValida)
            args.putString("VER_APP", verApp)
            args.putString("SRC", srcPortal)
            args.putString("COOKIES", cookies)
            fragment.setArguments(args)

            return fragment
        }
    }
}
