/*
 * Loads two XML replies in the background and shows their content: a header built from a datore
 * record and one row per rapporto. onCreate reads the endpoints and session values from the
 * arguments and starts LoadDatoreTask. The task posts both requests and parses each reply with its
 * own handler. In onPostExecute it either shows an error dialog or stores the results in the
 * fragment's fields and calls populateViews. The instance is retained, so those fields outlive a
 * recreated view, and onViewCreated fills the new view from them without loading again.
 */
package app.dratavia

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dettaglio.DialogClickHandler
import app.login.spid.DialogClickDispatcher
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.LavoratoriDrataviaHomeBinding
import app.ui.listener.DialogClickListener2
import selrilio.ErrorDialogListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.estrattocontold.model.DatiDatoreSollaNex
import it.inps.mobile.app.servizi.estrattocontold.model.RapportoSollaNex
import it.inps.mobile.app.servizi.estrattocontold.model.Richiesta
import it.inps.mobile.app.tablet.R
import java.io.IOException
import sollanex.xml.RapportiLavoroHandler
import sollanex.xml.SegnalazioneHandler
import org.xml.sax.SAXException

/**
 * Holds the loaded data in its own fields rather than in the view, so that the data stays valid
 * while views are destroyed and rebuilt.
 */
class DatoreLavoroFragment : SecureCacheFragment() {

    // ── Fields ──────────────────────────────────────────────────────────────────
    private var binding: LavoratoriDrataviaHomeBinding? = null
    /**
     * Reference to the running load; it is assigned from the value execute() returns in onCreate.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * URL of the first request, whose reply is parsed for the datore record.
     */
    private var endpoint: String? = null
    /**
     * URL of the second request, whose reply is parsed for the rapporti list and the richiesta.
     */
    private var endpoint1: String? = null
    /**
     * Session values that doInBackground passes with both requests; it asserts that each one is
     * non-null, so a missing argument fails the load.
     */
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null
    /**
     * Stays null until a load succeeds; onViewCreated checks this field, together with
     * datoreLavoro and richiesta, to decide whether the view can be filled.
     */
    private var rapporti: List<RapportoSollaNex>? = null
    private var datoreLavoro: DatiDatoreSollaNex? = null
    /**
     * Public and written only in onPostExecute, from the second reply; populateViews reads the
     * codice fiscale from it.
     */
    var richiesta: Richiesta? = null
    /**
     * Set in onAttach from the host context, which must implement OnRapportoSelectedListener.
     */
    var listener: OnRapportoSelectedListener? = null

    val TAG = DatoreLavoroFragment::class.java.simpleName

    interface OnRapportoSelectedListener {
        fun onRapportoSelected(rapporto: RapportoSollaNex)
    }

    // ── Inner AsyncTask ──────────────────────────────────────────────────────────
    inner class LoadDatoreTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Holds the last raw reply, so that the SAXException branch can parse it again for an
         * error report.
         */
        private var response: String? = null
        /**
         * Set for I/O failures, for unexpected exceptions, and when the error reply itself cannot
         * be parsed. onPostExecute checks it before hasParseError, so it takes precedence.
         */
        private var hasError = false
        /**
         * Set when a reply is not in the format its handler expects; the reply is then read as an
         * error report instead.
         */
        private var hasParseError = false
        private var segnalazione: Segnalazione = Segnalazione()
        private var datoreParser: SegnalazioneHandler = SegnalazioneHandler()
        private var rapportiParser: RapportiLavoroHandler = RapportiLavoroHandler()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = this@DatoreLavoroFragment.activity
            if (activity != null) {
                val task = loadTask
                val message = this@DatoreLavoroFragment.getString(R.string.caricamento)
                ProgressDialogFragment.Factory
                    .newInstance(activity, task, message, true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Fresh handlers are made for each run, so results from an earlier parse cannot leak
            // into this one.
            datoreParser = SegnalazioneHandler()
            rapportiParser = RapportiLavoroHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                // A task cancelled before it starts skips both requests and leaves all flags
                // false. onPostExecute is not called after a cancel, so no dialog or data appears.
                if (!isCancelled) {
                    // The same empty map is sent as the form body of both requests.
                    val params2 = HashMap<String, String>()
                    response = HttpRequests.postForm(
                        endpoint!!,
                        params2 as MutableMap<String, String?>,
                        cookie!!, appVersion!!, srcPortal!!
                    )
                    // The second request is sent only after the first reply has been parsed. If
                    // the first reply fails to parse, the SAXException branch re-reads that first
                    // reply.
                    HttpRequests.parseXml(response!!, datoreParser)
                    response = HttpRequests.postForm(
                        endpoint1!!,
                        params2 as MutableMap<String, String?>,
                        cookie!!, appVersion!!, srcPortal!!
                    )
                    HttpRequests.parseXml(response!!, rapportiParser)
                    // Runs only when both replies were parsed without an exception, and only if
                    // the fragment still has an activity.
                    getActivity()?.let { HttpRequests.fetchEndpoint(it, "piwik_datore_lavoro_estratto_conto") }
                }
            } catch (e: IOException) {
                hasError = true
                // Clears the reply, so no partial content from an earlier request remains.
                response = ""
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasParseError = true
                try {
                    val errParser = ResponseXmlHandler()
                    // Re-parses the same reply with ResponseXmlHandler to pull out a segnalazione.
                    // Its descrizione becomes the dialog message in onPostExecute.
                    HttpRequests.parseXml(response!!, errParser)
                    segnalazione = errParser.report
                } catch (e2: Exception) {
                    // If even the error report cannot be read, the failure is raised to the
                    // generic error case, which is checked first in onPostExecute.
                    hasError = true
                    Log.e(TAG, "Exception1", e2)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e3: Exception) {
                hasError = true
                response = ""
                Log.e(TAG, "Exception", e3)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@DatoreLavoroFragment.TAG, "onCancelled")
        }

        /**
         * Runs on the main thread. It returns at once if the fragment has no activity, and then
         * nothing is shown or stored.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(this@DatoreLavoroFragment.TAG, "onPostExecute")
            val activity1 = this@DatoreLavoroFragment.activity ?: return
            val fm = activity1.supportFragmentManager
            val ft = fm.beginTransaction()
            // Finds the progress dialog by the tag that onPreExecute gave it. It is removed with
            // commitAllowingStateLoss so that this works even after the activity's state has been
            // saved.
            val dialogFragment = activity1.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (dialogFragment != null) {
                ft.remove(dialogFragment)
                ft.commitAllowingStateLoss()
            }
            // Exactly one of three outcomes follows: a generic error dialog, a dialog with the
            // server's message, or the data being stored and shown. Each dialog cannot be
            // cancelled, so the user must press its button.
            if (hasError) {
                val listener = DialogClickListener2(
                    activity1,
                    this@DatoreLavoroFragment,
                    4
                )
                val title = activity1.getString(R.string.attenzione)
                val message = activity1.getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(activity1, 0)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", listener)
                builder.create().show()
            } else if (hasParseError) {
                val title = segnalazione.descrizione
                val listener = ErrorDialogListener(activity1, this@DatoreLavoroFragment, 23)
                val title2 = activity1.getString(R.string.attenzione)
                // Uses the server-supplied descrizione when the error reply carried one, and falls
                // back to the generic error text when it is null.
                val accessArg = if (title == null) {
                    activity1.getString(R.string.MessageDialogError)
                } else {
                    title
                }
                val builder = MaterialAlertDialogBuilder(activity1, 0)
                builder.setTitle(title2)
                builder.setMessage(accessArg)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", listener)
                builder.create().show()
            } else {
                // The parsed results are stored in the fragment's fields before they are checked.
                // This lets onViewCreated reuse them after the view is rebuilt.
                rapporti = rapportiParser.rapporti
                datoreLavoro = datoreParser.datore
                richiesta = rapportiParser.richiesta
                // Local copies allow the null checks below to smart-cast values that are otherwise
                // mutable properties.
                val rapporti = rapporti
                val datore = datoreLavoro
                val richiesta = richiesta
                // A reply that parsed cleanly but lacks any of the three parts ends in a generic
                // error dialog. This guards the rapporti!! in populateViews.
                if (rapporti == null || datore == null || richiesta == null) {
                    val title = this@DatoreLavoroFragment.getString(R.string.attenzione)
                    val accessArg =
                        this@DatoreLavoroFragment.getString(R.string.msg_errore_generico)
                    val listener = DialogClickHandler(
                        activity1,
                        this@DatoreLavoroFragment,
                        13
                    )
                    val title2 = title ?: activity1.getString(R.string.attenzione)
                    val accessArg2 = accessArg ?: activity1.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity1, 0)
                    builder.setTitle(title2)
                    builder.setMessage(accessArg2)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                    return
                }
                // Reached only when all three fields are non-null, which is the same condition
                // that onViewCreated checks.
                this@DatoreLavoroFragment.populateViews()
            }
        }
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────────

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws ClassCastException when the host does not implement the interface.
            // It is rethrown with the host's description in the message, so the failure happens at
            // attach time and not later on first use.
            listener = context as OnRapportoSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnHomeListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // The instance is kept across configuration changes, so onCreate and the load run only
        // once. The loaded fields survive while onCreateView runs again.
        retainInstance = true
        // Without arguments, every endpoint and session field stays null, and doInBackground's
        // non-null assertions fail. That failure takes the generic error path.
        val args = arguments
        if (args != null) {
            endpoint  = args.getString("KEY_ENDPOINT")
            endpoint1 = args.getString("KEY_ENDPOINT_1")
            cookie    = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
        }
        // Starts the load before any view exists. onPostExecute later fills the view if one has
        // been created by then.
        loadTask = LoadDatoreTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without being attached, because the fragment manager adds the
        // returned root itself.
        val root = inflater.inflate(R.layout.ec_lavoratori_dratavia_home, container, false)
        val rootLayout = root as RelativeLayout

        // id of the view looked up last, reported when that view is missing
        var missingId = R.id.TextView01
        // Each view is looked up only if the previous one was found, and missingId is updated
        // before every lookup. For example, if button1 is absent, missingId is still R.id.button1
        // when the chain stops.
        val textView01 = root.findViewById<AppCompatTextView>(R.id.TextView01)
        if (textView01 != null) {
            missingId = R.id.button1
            val button1 = root.findViewById<Button>(R.id.button1)
            if (button1 != null) {
                missingId = R.id.relative_container
                val relativeContainer = root.findViewById<LinearLayout>(R.id.relative_container)
                if (relativeContainer != null) {
                    missingId = R.id.relative_layout_container2
                    val relativeLayoutContainer2 = root.findViewById<LinearLayout>(R.id.relative_layout_container2)
                    if (relativeLayoutContainer2 != null) {
                        missingId = R.id.scrollView1
                        val scrollView1 = root.findViewById<ScrollView>(R.id.scrollView1)
                        if (scrollView1 != null) {
                            missingId = R.id.textView3
                            val textView3 = root.findViewById<AppCompatTextView>(R.id.textView3)
                            if (textView3 != null) {
                                missingId = R.id.textView32
                                val textView32 = root.findViewById<AppCompatTextView>(R.id.textView32)
                                if (textView32 != null) {
                                    missingId = R.id.textView33
                                    val textView33 = root.findViewById<AppCompatTextView>(R.id.textView33)
                                    if (textView33 != null) {
                                        missingId = R.id.textView34
                                        val textView34 = root.findViewById<AppCompatTextView>(R.id.textView34)
                                        if (textView34 != null) {
                                            missingId = R.id.tx_cf
                                            val txCf = root.findViewById<AppCompatTextView>(R.id.tx_cf)
                                            if (txCf != null) {
                                                missingId = R.id.tx_email
                                                val txEmail = root.findViewById<AppCompatTextView>(R.id.tx_email)
                                                if (txEmail != null) {
                                                    missingId = R.id.tx_nomecognome
                                                    val txNomecognome = root.findViewById<AppCompatTextView>(R.id.tx_nomecognome)
                                                    if (txNomecognome != null) {
                                                        // The root layout fills both of the first two
                                                        // binding slots. The binding is created only once
                                                        // all twelve child views exist.
                                                        binding = LavoratoriDrataviaHomeBinding(
                                                            rootLayout,
                                                            rootLayout,
                                                            textView01,
                                                            button1,
                                                            relativeContainer,
                                                            relativeLayoutContainer2,
                                                            scrollView1,
                                                            textView3,
                                                            textView32,
                                                            textView33,
                                                            textView34,
                                                            txCf,
                                                            txEmail,
                                                            txNomecognome
                                                        )
                                                        return rootLayout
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
        // Reached only when a lookup returned null. The exception names that view's resource, so a
        // layout mismatch fails fast at inflation time.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the retained fragment from holding on to a destroyed view
        // hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a rotation or a view rebuild, this fills the new views from the data already
        // loaded. On the first creation it does nothing, and onPostExecute fills the views
        // instead.
        if (richiesta != null && rapporti != null && datoreLavoro != null) {
            populateViews()
        }
    }

    // ── View population ──────────────────────────────────────────────────────────

    private fun populateViews() {
        // If any name, codice fiscale or email is missing, the R.string.nd text is shown in its
        // place.
        val nome = datoreLavoro?.let { it.nome }
        val cognome = datoreLavoro?.let { it.cognome }

        // Combines nome and cognome through a two-argument format string, so each part falls back
        // to its own placeholder.
        binding!!.txNomecognome.text = getString(
            R.string.nome_cognome_placeholder,
            nome ?: getString(R.string.nd),
            cognome ?: getString(R.string.nd)
        )
        binding!!.txCf.text = richiesta?.let { it.codiceFiscaleDatore } ?: getString(R.string.nd)
        binding!!.txEmail.text = datoreLavoro?.let { it.email } ?: getString(R.string.nd)

        // The non-null assertion holds because every caller first checks that rapporti is not
        // null.
        val rapportiList = rapporti!!
        val iterator = rapportiList.iterator()
        while (iterator.hasNext()) {
            val rapporto = iterator.next()
            // Each rapporto inflates its own row with no parent. The row is then appended to the
            // container, so the rows appear in list order.
            val rowView = LayoutInflater.from(activity)
                .inflate(R.layout.ec_lav_dome_row_domestico, null as ViewGroup?)
            val llItem = rowView.findViewById<LinearLayout>(R.id.ll_item)
            llItem.id = iterator.hashCode()
            rowView.findViewById<TextView>(R.id.textView1).text = rapporto.codiceRapporto
            val sb = StringBuilder()
            // The trim removes leading and trailing characters up to and including the space
            // character, which covers tabs and newlines. The two names are then joined by one
            // space. This asserts that both names are non-null.
            sb.append(rapporto.nomeLavoratore!!.trim { it <= ' ' }).append(' ')
            sb.append(rapporto.cognomeLavoratore!!.trim { it <= ' ' })
            rowView.findViewById<TextView>(R.id.textView2).text = sb.toString()
            rowView.findViewById<TextView>(R.id.textView3).text = rapporto.codiceFiscale
            rowView.findViewById<TextView>(R.id.textView4).text =
                DateUtils.formatIsoDate(rapporto.dataInizioRapporto)
            rowView.findViewById<TextView>(R.id.textView5).text =
                DateUtils.formatIsoDate(rapporto.dataFineRapporto)
            // Each row's click listener captures its own rapporto, so a tap passes along the entry
            // for that row.
            llItem.setOnClickListener(DialogClickDispatcher(this, 5, rapporto))
            binding!!.relativeLayoutContainer2.addView(rowView)
        }
        // The button's listener is set only after the data has been shown, so it stays without one
        // while loading or after an error.
        binding!!.button1.setOnClickListener(ClickDispatcher(this, 1))
    }
}
