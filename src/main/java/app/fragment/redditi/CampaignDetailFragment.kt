/*
 * Fetches, for one campaign passed in as JSON, a set of per-person lists and shows them as
 * sections of tappable rows, one section per person from Titolare through QuintoFiglio.
 * newInstance packs the campaign JSON and connection settings into the arguments. onCreate decodes
 * them and starts LoadCampaignTask, which posts the campaign fields as a form, parses the XML
 * reply into a PensionXmlHandler, and on the main thread either stores its pensionLists in
 * redditiSoggetti or shows a blocking error dialog. populateRows draws the rows from
 * redditiSoggetti and runs from whichever comes second: the task finishing while a view exists, or
 * onViewCreated when the data is already there. A non-null binding is the shared signal that a
 * view currently exists.
 */
package app.fragment.redditi

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.model.RedEstRedditiSoggettiVO
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.model.RedEstCampagnaVO
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.melbelor.TaggedClickListener
import app.ui.binding.RedestDettaglioCampagnaBinding
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken
import tax.xml.PensionXmlHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Retained fragment, so the loaded redditiSoggetti and the running task outlive activity
 * recreation while the view and binding are rebuilt each time.
 */
class CampaignDetailFragment : SecureCacheFragment() {
    /**
     * Log tag.
     */
    val logTag = CampaignDetailFragment::class.java.simpleName

    /**
     * Argument key for the campaign JSON; newInstance reads it from the new instance inside apply,
     * so both sides use the same key.
     */
    private val LISTA_KEY = "LISTA"

    /**
     * Handle of the started load; assigned only after execute() returns.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Campaign decoded from the JSON argument; null when the argument is missing, and then every
     * form field is sent empty.
     */
    private var campaign: RedEstCampagnaVO? = null
    /**
     * Parsed result of the load. It stays null until a load succeeds, and populateRows must not
     * run while it is null.
     */
    var redditiSoggetti: RedEstRedditiSoggettiVO? = null

    /**
     * Raw campaign JSON as received, kept alongside the decoded campaign.
     */
    private var jsonData: String? = null
    /**
     * Connection settings from the arguments, passed unchanged to HttpRequests.postForm; each may
     * be null if newInstance was given null.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var appVersion: String? = null

    /**
     * Host activity cast in onAttach. Attaching to a host that does not implement the interface
     * fails at once with a ClassCastException.
     */
    var listener: OnCampaignDetailListener? = null

    /**
     * Non-null only between onCreateView and onDestroyView. onPostExecute checks it to decide
     * whether rows can be drawn now or must wait for onViewCreated.
     */
    private var binding: RedestDettaglioCampagnaBinding? = null

    /**
     * OnRedEstDettaglioCampagnaListener.
     */
    interface OnCampaignDetailListener {
        fun onDetailOpened(campagna : String)
        fun onDetailClosed(campagna : String)
        fun onItemSelected(campagna : String)
        fun onItemChanged(campagna : String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = try { context as OnCampaignDetailListener } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnRedEstDettaglioCampagnaListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(logTag, "onCreate")

        // The retained instance keeps redditiSoggetti across configuration changes and onCreate is not
        // called again, so the request is not repeated. onViewCreated rebuilds the rows from the
        // kept data.
        retainInstance = true

        arguments?.let {
            endpoint  = it.getString("KEY_ENDPOINT")
            cookie    = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            appVersion = it.getString("KEY_VERSIONE_APP")

            jsonData = it.getString(LISTA_KEY)
            // Gson decodes through a TypeToken for the campaign type; null or absent JSON yields a
            // null campaign rather than an exception here.
            campaign = object : TypeToken<RedEstCampagnaVO>() {}.let {
                Gson().fromJson(jsonData, it.type) as RedEstCampagnaVO?
            }
        }

        // Started once per fragment instance, since retainInstance keeps onCreate from running
        // again on configuration changes.
        loadTask = LoadCampaignTask().execute()
    }

    /**
     * Inner class, so it reads and writes the fragment's fields directly: campaign and the
     * connection settings on the worker thread, redditiSoggetti and binding on the main thread.
     */
    private inner class LoadCampaignTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Parser target filled by doInBackground and read in onPostExecute; onPreExecute replaces
         * it with a fresh handler so each run starts empty.
         */
        var result: PensionXmlHandler = PensionXmlHandler()

        init { Segnalazione() }

        /**
         * Runs on the main thread before the background work; the progress dialog is shown only if
         * an activity is attached, under a tag onPostExecute later uses to remove it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            activity?.let {
                ProgressDialogFragment.Factory.newInstance(it, loadTask, getString(R.string.caricamento), true).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }

            result = PensionXmlHandler()
        }

        /**
         * Worker thread: sends the request and parses the reply into result; it touches no views.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")

            // Controllo se è stato invocato il cancel
            if (isCancelled) return

            // Any campaign field that is null is sent as an empty value rather than left out, so
            // the form always carries these five keys.
            val qparam = HashMap<String, String>()
            qparam["annoCampagna"] = campaign?.annoCampagna.orEmpty()
            qparam["annoReddituale"] = campaign?.annoReddituale.orEmpty()
            qparam["attiva"] = campaign?.attiva.orEmpty()
            qparam["redEstRientrato"] = campaign?.redEstRientrato.orEmpty()
            qparam["soggettoCoinvolto"] = campaign?.soggettoCoinvolto.orEmpty()

            // postForm's reply feeds straight into parseXml, which fills result; whatever the
            // parse leaves in pensionLists decides success or failure in onPostExecute.
            HttpRequests.parseXml(HttpRequests.postForm(endpoint, qparam, cookie, appVersion, srcPortal), result)
            //Piwik
            HttpRequests.fetchEndpoint(activity, "piwik_redest_dettaglio_campagna")
        }

        /**
         * A cancelled task skips onPostExecute, so the progress dialog is not removed and
         * redditiSoggetti stays null.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * The Unit parameter is also named result and hides the handler field, which is why the
         * code below reaches it as this.result.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            // With no attached activity nothing here runs, so redditiSoggetti stays null and
            // onViewCreated will not draw rows.
            activity?.let { activity ->
                val fm = activity.supportFragmentManager

                // The transaction is committed only when the dialog fragment is found; otherwise
                // it is dropped without being committed.
                fm.beginTransaction().apply {
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                        remove(it)
                        commit()
                    }
                }

                // A null pensionLists is the only failure signal checked here; a non-null one with
                // every list empty still goes down the success path and hides every section.
                redditiSoggetti = this.result.pensionLists
                if (redditiSoggetti == null) {
                    val title = getString(R.string.attenzione)
                    val message = getString(R.string.consultazionedomandeanfld_listadomanderichiedente_msg_errore_generico)
                    // The listener receives the activity, this fragment and the number 22, and is
                    // bound to the single Ok button below.
                    val listener = DialogActionListener(activity, this@CampaignDetailFragment, 22)

                    val dialog: Dialog = MaterialAlertDialogBuilder(activity, 0).apply {
                        setTitle(title ?: activity.getString(R.string.attenzione))
                        setMessage(message ?: activity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", listener)
                    }.create()
                    // Not cancelable on both the builder and the built dialog, so Back or an
                    // outside tap cannot dismiss it and Ok is the only way out.
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    // Without a view (on the back stack), onViewCreated fills the rows later.
                    if (binding != null)
                        populateRows()
                }
            }
        }
    }

    /**
     * Inflates the layout and keeps its binding; rows are not added here, because onViewCreated or
     * the task adds them once data exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.redest_dettagliocampagna, container, false).also {
            binding = RedestDettaglioCampagnaBinding.bind(it)
        }

        return root
    }

    /**
     * Clearing binding tells a task that finishes later not to draw rows into a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Covers the case where the data arrived before this view existed, such as after a rotation or
     * a return from the back stack.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (redditiSoggetti != null) {
            populateRows()
        }
    }

    /**
     * Populate rows.
     */
    private fun populateRows() {
        // Requires binding and redditiSoggetti to be non-null, i.e. called only between onCreateView
        // and onDestroyView after a successful load. Each call appends rows, so it must run once
        // per created view.
        binding!!.tvAnno.text = (campaign?.annoCampagna).orEmpty()
        // Without an activity, preferences is null and the code field shows an empty text.
        val preferences: SharedPreferences? = activity?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        binding!!.tvCF.text = (preferences?.getString("textCFperservizi", "")).orEmpty()

        // The hide checks below assume this array has exactly four labels: count rises once per
        // label across all seven sections, so section k's rows get counts 4k to 4k+3.
        val pLabel = resources.getStringArray(R.array.redest_lista_redditi)

        val vl = pLabel.toCollection(ArrayList())

        val inflater = LayoutInflater.from(activity)
        // Global row index across all sections; it is never reset, unlike visibleRows.
        var count = 0
        // Rows still visible in the current section; the section is hidden when none is left
        var visibleRows = 4

        // Titolare
        val llTitolareItems = binding!!.llTitolareItems
        // One row per label. Example: if the Titolare getEstere list is empty, the row with count
        // 1 is hidden, visibleRows drops to 3, and the section stays visible.
        for (element in vl) {
            val label = element
            val view: View

            view = inflater.inflate(R.layout.common_lista_row_conlinea, llTitolareItems, false)

            // Each position maps to one list of the person: the first row to getItaliane, the
            // second to getEstere, the third to getRedditi, the fourth to getAutonomo. A row is
            // hidden when its list is empty.
            if (count == 0 && redditiSoggetti!!.getItaliane("Titolare").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 1 && redditiSoggetti!!.getEstere("Titolare").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 2 && redditiSoggetti!!.getRedditi("Titolare").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 3 && redditiSoggetti!!.getAutonomo("Titolare").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            }

            val tvLabel = view.findViewById<View>(R.id.tvRow) as TextView
            tvLabel.text = label
            // The tag holds the global index, for example 5 for Coniuge's second row, so the one
            // shared click listener can tell the rows apart.
            view.tag = count

            llTitolareItems.addView(view)
            view.setOnClickListener(rowClickListener)
            count++
        }

        // All four rows were hidden, so the whole section header and container are hidden too.
        if (visibleRows == 0) binding!!.llTitolare.visibility = View.GONE

        // Coniuge
        visibleRows = 4
        val llConiugeItems = binding!!.llConiugeItems
        for (element in vl) {
            val label = element
            val view: View

            view = inflater.inflate(R.layout.common_lista_row_conlinea, llConiugeItems, false)

            // Coniuge rows carry counts 4 to 7, following the four Titolare rows.
            if (count == 4 && redditiSoggetti!!.getItaliane("Coniuge").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 5 && redditiSoggetti!!.getEstere("Coniuge").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 6 && redditiSoggetti!!.getRedditi("Coniuge").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 7 && redditiSoggetti!!.getAutonomo("Coniuge").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            }

            val tvLabel = view.findViewById<View>(R.id.tvRow) as TextView
            tvLabel.text = label
            view.tag = count

            llConiugeItems.addView(view)
            view.setOnClickListener(rowClickListener)
            count++
        }

        if (visibleRows == 0) binding!!.llConiuge.visibility = View.GONE

        // PrimoFiglio
        visibleRows = 4
        val llPrimoFiglioItems = binding!!.llPrimoFiglioItems
        for (element in vl) {
            val label = element
            val view: View

            view = inflater.inflate(R.layout.common_lista_row_conlinea, llPrimoFiglioItems, false)

            // PrimoFiglio rows carry counts 8 to 11; each later section shifts by four more.
            if (count == 8 && redditiSoggetti!!.getItaliane("PrimoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 9 && redditiSoggetti!!.getEstere("PrimoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 10 && redditiSoggetti!!.getRedditi("PrimoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 11 && redditiSoggetti!!.getAutonomo("PrimoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            }

            val tvLabel = view.findViewById<View>(R.id.tvRow) as TextView
            tvLabel.text = label
            view.tag = count

            llPrimoFiglioItems.addView(view)
            view.setOnClickListener(rowClickListener)
            count++
        }

        if (visibleRows == 0) binding!!.llPrimoFiglio.visibility = View.GONE

        // SecondoFiglio
        visibleRows = 4
        val llSecondoFiglioItems = binding!!.llSecondoFiglioItems
        for (element in vl) {
            val label = element
            val view: View

            view = inflater.inflate(R.layout.common_lista_row_conlinea, llSecondoFiglioItems, false)

            if (count == 12 && redditiSoggetti!!.getItaliane("SecondoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 13 && redditiSoggetti!!.getEstere("SecondoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 14 && redditiSoggetti!!.getRedditi("SecondoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 15 && redditiSoggetti!!.getAutonomo("SecondoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            }

            val tvLabel = view.findViewById<View>(R.id.tvRow) as TextView
            tvLabel.text = label
            view.tag = count

            llSecondoFiglioItems.addView(view)
            view.setOnClickListener(rowClickListener)
            count++
        }

        if (visibleRows == 0) binding!!.llSecondoFiglio.visibility = View.GONE

        // TerzoFiglio
        visibleRows = 4
        val llTerzoFiglioItems = binding!!.llTerzoFiglioItems
        for (element in vl) {
            val label = element
            val view: View

            view = inflater.inflate(R.layout.common_lista_row_conlinea, llTerzoFiglioItems, false)

            if (count == 16 && redditiSoggetti!!.getItaliane("TerzoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 17 && redditiSoggetti!!.getEstere("TerzoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 18 && redditiSoggetti!!.getRedditi("TerzoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 19 && redditiSoggetti!!.getAutonomo("TerzoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            }

            val tvLabel = view.findViewById<View>(R.id.tvRow) as TextView
            tvLabel.text = label
            view.tag = count

            llTerzoFiglioItems.addView(view)
            view.setOnClickListener(rowClickListener)
            count++
        }

        if (visibleRows == 0) binding!!.llTerzoFiglio.visibility = View.GONE

        // QuartoFiglio
        visibleRows = 4
        val llQuartoFiglioItems = binding!!.llQuartoFiglioItems
        for (element in vl) {
            val label = element
            val view: View

            view = inflater.inflate(R.layout.common_lista_row_conlinea, llQuartoFiglioItems, false)

            if (count == 20 && redditiSoggetti!!.getItaliane("QuartoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 21 && redditiSoggetti!!.getEstere("QuartoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 22 && redditiSoggetti!!.getRedditi("QuartoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 23 && redditiSoggetti!!.getAutonomo("QuartoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            }

            val tvLabel = view.findViewById<View>(R.id.tvRow) as TextView
            tvLabel.text = label
            view.tag = count

            llQuartoFiglioItems.addView(view)
            view.setOnClickListener(rowClickListener)
            count++
        }

        if (visibleRows == 0) binding!!.llQuartoFiglio.visibility = View.GONE

        // QuintoFiglio
        visibleRows = 4
        val llQuintoFiglioItems = binding!!.llQuintoFiglioItems
        for (element in vl) {
            val label = element
            val view: View

            view = inflater.inflate(R.layout.common_lista_row_conlinea, llQuintoFiglioItems, false)

            // Last section, counts 24 to 27; after it count ends at 28 with the four-label array.
            if (count == 24 && redditiSoggetti!!.getItaliane("QuintoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 25 && redditiSoggetti!!.getEstere("QuintoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 26 && redditiSoggetti!!.getRedditi("QuintoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            } else if (count == 27 && redditiSoggetti!!.getAutonomo("QuintoFiglio").size == 0) {
                view.visibility = View.GONE
                visibleRows --
            }

            val tvLabel = view.findViewById<View>(R.id.tvRow) as TextView
            tvLabel.text = label
            view.tag = count

            llQuintoFiglioItems.addView(view)
            view.setOnClickListener(rowClickListener)
            count++
        }

        if (visibleRows == 0) binding!!.llQuintoFiglio.visibility = View.GONE
    }

    /**
     * Tagged click.
     */
    private val rowClickListener = TaggedClickListener(this, 29)

    companion object CampaignDetailFactory {
        // Builds the only argument bundle onCreate understands. The keys here must match the
        // getString calls there, or the value arrives as null.
        fun newInstance(jsonCampagna: String?, endpoint: String?, cookie: String?, appVersion: String?, srcPortal: String): CampaignDetailFragment {
            // Inside apply the receiver is the new fragment, which is how its private LISTA_KEY is
            // in reach from the companion.
            return CampaignDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(LISTA_KEY, jsonCampagna)

                    putString("KEY_ENDPOINT", endpoint)
                    putString("KEY_Cookie", cookie)
                    putString("KEY_SRC_PORTAL", srcPortal)
                    putString("KEY_VERSIONE_APP", appVersion)
                }
            }
        }
    }
}
