/*
 * Shows a search screen whose address field and buttons forward to the host activity, and loads a
 * SedeDiCompetenzaVO for the stored fiscal code from the server when none is cached for that code.
 * onCreate reads the arguments packed by Factory.newInstance and the preference cache, then
 * decides whether to start SedeLoadTask. onCreateView and onViewCreated build the binding and wire
 * the clicks and the IME search action. SedeLoadTask posts the fiscal code, parses the XML reply
 * into an OfficeCompetenceHandler, and in onPostExecute either stores the name and code in
 * preferences or shows a blocking error dialog. onAttach makes sure the host implements
 * OnRicercaInfoListener.
 */
package app.melbelor

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.ClickDispatcher
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.FormRowBinding
import app.xml5.OfficeCompetenceHandler
import dorrorel.DialogButtonActionListener
import anno730.ClickHandler
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.SedeDiCompetenzaVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.math.BigInteger
import java.util.HashMap
import database.MapHelper
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Fragment per la ricerca delle sedi / informazioni sportelli.
 *
 * Gestisce il caricamento della sede di competenza tramite AsyncTask
 * e delega le azioni all'activity host tramite l'interfaccia [OnRicercaInfoListener].
 */
class GalroVexFragment4 : SecureCacheFragment() {

    // ── View binding ──────────────────────────────────────────────────────
    private var _binding: FormRowBinding? = null
    /**
     * Read-only view of the binding; it is null before onCreateView and again after onDestroyView.
     */
    val binding: FormRowBinding?
        get() = _binding

    // ── Argomenti del fragment ────────────────────────────────────────────
    private var endpoint: String? = null
    /**
     * Session cookie taken from the arguments and sent with the server request.
     */
    var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null

    // ── Stato sede di competenza (cache in SharedPreferences) ───────────
    private var cachedCodiceFiscale: String? = null
    /**
     * Fiscal code currently in preferences under "textCFperservizi"; compared with the cached one
     * to decide whether to reload.
     */
    private var cfServizi: String? = null

    /**
     * Preference keys for the cached result. keyCacheSede holds the load timestamp as a decimal
     * string, which onCreate parses with BigInteger.
     */
    private val keyDenominazione = "denominazioneSedeCompetenza"
    private val keyCodiceSede    = "codiceSedeCompetenza"
    private val keyCodiceFiscale = "codiceFiscale"
    private val keyCacheSede     = "cacheSedeDiCompetenza"

    // ── Risultati ricerca sede ────────────────────────────────────────────
    private var codiceSede: String? = null
    private var denominazione: String? = null
    /**
     * Set by onPostExecute from the parsed reply; stays null until a load finishes.
     */
    var sedeCompetenza: SedeDiCompetenzaVO? = null

    // ── Listener per eventi specifici della ricerca ───────────────────────
    var listener: OnRicercaInfoListener? = null

    /**
     * Kept in a field because onPreExecute hands this same reference to the progress dialog.
     */
    private var task: SedeLoadTask? = null

    /**
     * Callbacks the host activity must implement; the fragment calls them through the nullable
     * listener field.
     */
    interface OnRicercaInfoListener {
        fun onRicercaSedeRequested()
        fun onNearbyRequested()
        fun onLocationRequested()
        fun showSedeAttiva(nome: String?, info: String?)
        fun onIndirizzoSelected(indirizzo: String?)
        fun onRicercaInfoActivityRequested()
    }

    /**
     * Any context that does not implement the interface fails attachment with a ClassCastException
     * that names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as OnRicercaInfoListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnRicercaInfoListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // The retained instance survives configuration changes, so the running SedeLoadTask and
        // its references to this fragment stay valid.
        setRetainInstance(true)

        // Keys match those written by Factory.newInstance; any key left out leaves its field null.
        if (arguments != null) {
            endpoint = requireArguments().getString(app.melbelor.GalroVexFragment4.Companion.KEY_ENDPOINT)
            cookie = requireArguments().getString(app.melbelor.GalroVexFragment4.Companion.KEY_COOKIE)
            srcPortal = requireArguments().getString(app.melbelor.GalroVexFragment4.Companion.KEY_SRC_PORTAL)
            appVersion = requireArguments().getString(app.melbelor.GalroVexFragment4.Companion.KEY_VERSIONE_APP)
        }

        // The same preferences hold the fiscal code and the cached result, so both are read here
        // before deciding to reload.
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val cached = prefs.getString(keyCacheSede, "") ?: ""
        cfServizi = prefs.getString("textCFperservizi", "")

        if (cached.isNotEmpty()) {
            // The age check keeps the cache only while now minus saved is strictly below
            // monthMillis. With saved 1000 and now 2629801000 the difference equals monthMillis,
            // compareTo returns 0, and the cache is cleared.
            val savedDate = BigInteger(cached)
            val now = BigInteger(DateUtils.LOAD_TIME.toString())
            if (monthMillis.compareTo(now.subtract(savedDate)) > 0) {
                cachedCodiceFiscale = prefs.getString(keyCodiceFiscale, "")
                prefs.getString(keyDenominazione, "") // cached denominazione (not used further)
            } else {
                // Cache scaduta: cancella i valori salvati
                prefs.edit().remove(keyCodiceFiscale).remove(keyDenominazione).remove(keyCacheSede).apply()
            }
        }

        // cachedCodiceFiscale stays null when the cache is empty or expired, so that case always
        // triggers a reload. A changed fiscal code does too. The timestamp is reset on every
        // reload, not only when it succeeds.
        // A failed load drops it again in onPostExecute, so the next start reloads.
        if (cfServizi != cachedCodiceFiscale) {
            // The task is assigned before execute because execute runs onPreExecute at once on the
            // main thread, and that method reads task.
            task = SedeLoadTask()
            task!!.execute()
            // apply() writes asynchronously; the new fiscal code and timestamp are stored while
            // the task is still running.
            prefs.edit()
                .putString(keyCodiceFiscale, cfServizi)
                .putString(keyCacheSede, DateUtils.LOAD_TIME.toString())
                .apply()
        }
    }

    /**
     * Each required view is looked up by ID and must exist; the root must be a LinearLayout for
     * the binding cast to succeed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.galrovex_mappe_ricerca, container, false)
        // Una vista obbligatoria mancante interrompe con il nome della risorsa
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val btnCercaIndirizzo = root.findViewById<LinearLayout>(R.id.btnCerca) ?: missingView(R.id.btnCerca)
        val btnLeMiePrenotazioni = root.findViewById<Button>(R.id.btnLeMiePrenotazioni) ?: missingView(R.id.btnLeMiePrenotazioni)
        val btnRicercaNearest = root.findViewById<LinearLayout>(R.id.btnRicercaSede) ?: missingView(R.id.btnRicercaSede)
        val melbelorPreferito = root.findViewById<LinearLayout>(R.id.btnRicercaSedeInteresse) ?: missingView(R.id.btnRicercaSedeInteresse)
        // btncr, textView1 and textView2 are only checked for presence and not passed to the
        // binding.
        root.findViewById<AppCompatTextView>(R.id.btncr) ?: missingView(R.id.btncr)
        val btnAsterisk = root.findViewById<AppCompatTextView>(R.id.btnrs) ?: missingView(R.id.btnrs)
        val textBtncr = root.findViewById<AppCompatTextView>(R.id.btnsp) ?: missingView(R.id.btnsp)
        val indirizzoNotBlank = root.findViewById<EditText>(R.id.etCercaIndirizzo) ?: missingView(R.id.etCercaIndirizzo)
        val leftDivider = root.findViewById<LinearLayout>(R.id.sedePreferita) ?: missingView(R.id.sedePreferita)
        root.findViewById<AppCompatTextView>(R.id.textView1) ?: missingView(R.id.textView1)
        root.findViewById<AppCompatTextView>(R.id.textView2) ?: missingView(R.id.textView2)
        val actionButton = root.findViewById<AppCompatTextView>(R.id.textView3) ?: missingView(R.id.textView3)
        _binding = FormRowBinding(root as LinearLayout, btnCercaIndirizzo, btnLeMiePrenotazioni, btnRicercaNearest, melbelorPreferito, btnAsterisk, textBtncr, indirizzoNotBlank, leftDivider, actionButton, 1)
        return root
    }

    /**
     * The view reference is dropped because the retained fragment outlives its views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on onCreateView having set the binding just before this call.
        val b = _binding!!

        b.inputField.imeOptions = EditorInfo.IME_ACTION_SEARCH
        b.inputField.setOnEditorActionListener(
            TextView.OnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only a trimmed, non-empty address reaches the host. A blank search is still
                    // reported as handled, so the keyboard action does nothing more.
                    val indirizzo = b.inputField.text.toString().trim()
                    if (indirizzo.isNotEmpty()) {
                        listener?.onIndirizzoSelected(indirizzo)
                    }
                    return@OnEditorActionListener true
                }
                // Other IME actions return false so the default handling applies.
                false
            })

        b.root.setOnClickListener(ClickDispatcher(28, this))

        b.leftDivider.setOnClickListener(ClickHandler(11, this))

        // Disabilitato se nessuna delle due sorgenti restituisce un valore
        val ctx = requireContext()
        val m2 = MapHelper(ctx)
        // When both lookups return null, no click listener is attached to rightDivider at all.
        if (m2.find(m2.primarySource) == null && m2.find(m2.secondarySource) == null) {
            b.rightDivider.setEnabled(false)
            b.footerDivider.setVisibility(View.GONE)
        } else {
            b.rightDivider.setOnClickListener(
                app.dratavia.ClickDispatcher(this, 9))
        }

        b.actionButton.setOnClickListener(ButtonClickListener(this, 6))
    }

    // ── Azioni comuni ─────────────────────────────────────────────────────


    /** A blank search asks for the device location, as the search row's click does. */
    fun onEmptySearch() = requestLocation()

    /**
     * On API 23 and above the host is called directly. Below that, confirmation goes through a
     * dialog whose buttons are handled by DialogButtonActionListener and DialogClickHandler. With
     * no listener attached, the newer path does nothing.
     */
    fun requestLocation() {
        // Sotto Android M chiede conferma con una finestra di dialogo
        if (Build.VERSION.SDK_INT < 23) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(getString(R.string.GalroVex_TitleDialogRequestLocation))
            builder.setMessage(getString(R.string.GalroVex_MessageDialogRequestLocation))
            builder.setPositiveButton(getString(R.string.GalroVex_si_sportelli_sede),
                DialogButtonActionListener(24, this))
            builder.setNegativeButton(getString(R.string.GalroVex_no_sportelli_sede),
                DialogClickHandler(10))
            builder.create().show()
        } else {
            listener?.onLocationRequested()
        }
    }

    // ── AsyncTask: carica la sede di competenza dal server ────────────────

    private inner class SedeLoadTask : AsyncTask<Unit, Unit, Unit>() {

        private var response: String? = null
        /**
         * Replaced in onPreExecute, so each run parses into a fresh handler.
         */
        private var parsedResult = OfficeCompetenceHandler()
        /**
         * hasParseError marks a SAXException. hasError marks I/O failures, other exceptions, or a
         * failed fallback parse. Either flag makes onPostExecute skip the result.
         */
        private var hasParseError = false
        private var hasError = false

        init {
            Segnalazione()
        }

        /**
         * Read once when the task is built. If the fragment has no activity then, this is null,
         * and the !! in doInBackground throws; the generic catch then sets hasError.
         */
        private val codiceFiscale: String? =
            activity?.let { PreferenceManager.getDefaultSharedPreferences(it) }
                ?.getString("textCFperservizi", "")

        /**
         * The progress dialog is shown under the tag that onPostExecute later uses to find and
         * remove it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            activity?.let { act ->
                val dialog = ProgressDialogFragment.Factory.newInstance(act, task,
                    getString(R.string.GalroVex_caricamento_sportelli_sede), true)
                dialog.show(act.supportFragmentManager, "progressDialogFragmentForTask")
            }
            parsedResult = OfficeCompetenceHandler()
        }

        /**
         * isCancelled is checked before the request and again before parsing, so a cancel during
         * the network call skips the parse.
         */
        override fun doInBackground(vararg unused: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val params = HashMap<String, String>().apply {
                        put("codiceFiscale", codiceFiscale!!)
                    }
                    response = HttpRequests.postForm(endpoint, params, cookie, appVersion, srcPortal)
                    if (!isCancelled) {
                        // parseXml fills parsedResult in place; its competence is read later in
                        // onPostExecute.
                        HttpRequests.parseXml(response, parsedResult)
                    }
                }
            } catch (e: IOException) {
                Log.e(TAG, "IOException", e); response = ""; hasError = true
            } catch (e: SAXException) {
                // A reply that is not valid for OfficeCompetenceHandler is parsed again with
                // ResponseXmlHandler. If that also fails, hasError is set too. The response is
                // kept here, unlike in the other catch branches.
                Log.e(TAG, "resp -> $response"); hasParseError = true
                try { HttpRequests.parseXml(response, ResponseXmlHandler()) } catch (ex: Exception) {
                    Log.e(TAG, "Exception", ex); hasError = true
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: Exception) {
                Log.e(TAG, "Exception", e); response = ""; hasError = true
            }
        }

        /**
         * After a cancel, AsyncTask calls this instead of onPostExecute, so none of the dialog
         * removal or cache handling there runs.
         */
        override fun onCancelled() {
            super.onCancelled(); Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            // If the fragment is no longer attached, the result is dropped.
            val act = activity ?: return
            val ft = act.supportFragmentManager.beginTransaction()
            val progress = act.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            // commitAllowingStateLoss lets the removal go through even if the activity has already
            // saved its state.
            if (progress != null) { ft.remove(progress); ft.commitAllowingStateLoss() }
            // A failed load drops the cache timestamp (see onCreate).
            if (hasError || hasParseError) PreferenceManager.getDefaultSharedPreferences(act).edit().remove(keyCacheSede).apply()
            if (hasError || hasParseError) return
            sedeCompetenza = parsedResult.competence
            // The error dialog appears only for a missing record or an empty name. A record whose
            // name is null does not equal "" and takes the else branch.
            if (sedeCompetenza == null || "" == sedeCompetenza!!.denominazione) {
                val title: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
                val msg: String? = resources.getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
                val okListener = DialogInterface.OnClickListener {
                    _, _ -> act.finish()
                }
                val builder = MaterialAlertDialogBuilder(act, 0)
                builder.setTitle(title ?: act.getString(R.string.attenzione))
                builder.setMessage(msg ?: act.getString(R.string.MessageDialogError))
                // Both builder and dialog are non-cancelable, so only Ok closes it, and Ok
                // finishes the hosting activity.
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", okListener)
                val dialog: Dialog = builder.create()
                dialog.setCancelable(false)
                dialog.show()
            } else {
                sedeCompetenza?.let { sc ->
                    denominazione = sc.denominazione
                    codiceSede = sc.codiceSede
                    val codicePref = PreferenceManager.getDefaultSharedPreferences(act)
                    // apply() updates the in-memory preferences at once, so the read just below
                    // returns the values written here.
                    codicePref.edit()
                        .putString(keyDenominazione, denominazione)
                        .putString(keyCodiceSede, codiceSede)
                        .apply()
                    codicePref.getString(keyDenominazione, "")
                    codiceSede = codicePref.getString(keyCodiceSede, "")
                }
            }
        }
    }

    /**
     * The argument keys are private but reachable from Factory because it is nested in the same
     * class.
     */
    companion object {
        private const val KEY_ENDPOINT = "KEY_ENDPOINT"
        private const val KEY_COOKIE = "KEY_Cookie"
        private const val KEY_SRC_PORTAL = "KEY_SRC_PORTAL"
        private const val KEY_VERSIONE_APP = "KEY_VERSIONE_APP"
        // ── Costanti ─────────────────────────────────────────────────────────
        const val DEFAULT_INDEX = 0
        /**
         * A getter, so each access builds a new BigInteger; onCreate compares the cache age
         * against it.
         */
        val monthMillis get() = BigInteger("2629800000")
        private val TAG get() = GalroVexFragment4::class.java.simpleName
    }

    /**
     * Builds the fragment with its four strings in the arguments bundle; onCreate reads them back,
     * and nulls are allowed.
     */
    object Factory {
        fun newInstance(endpoint: String?, cookie: String?, appVersion: String?, srcPortal: String?): GalroVexFragment4 {
            val f = GalroVexFragment4()
            val args = Bundle()
            args.putString(KEY_ENDPOINT, endpoint)
            args.putString(KEY_COOKIE, cookie)
            args.putString(KEY_SRC_PORTAL, srcPortal)
            args.putString(KEY_VERSIONE_APP, appVersion)
            f.arguments = args
            return f
        }
    }
}
