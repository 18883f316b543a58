/*
 * Shows a dialog with three shortcut rows for the offices of competence, preferred and last
 * searched, and turns a tap on one into a callback to the host activity. The competence and
 * last-searched offices come from MapHelper files, and the preferred one is only a name and code
 * in shared preferences. Tapping a stored row hands that office to bindSede straight away. Tapping
 * the preferred row calls bindSede(null), which starts SportelliLoadTask to post the preferred
 * code, parse the XML reply and then bind the first office returned. bindSede checks coordinates,
 * saves the office and reports it to the listener.
 */
package app.melbelor

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings
import app.base.ResponseXmlHandler
import app.sedi.model.SedeMelbelor
import app.ui.binding.ActionPanelBinding
import app.xml5.SedeHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.SedeDiCompetenzaVO
import it.inps.mobile.app.tablet.R
import database.MapHelper
import app.network.ProgressDialogFragment
import app.network.HttpRequests.parseXml
import app.network.HttpRequests.postForm
import java.util.HashMap
import java.util.Properties
import org.xml.sax.SAXException
import java.io.IOException

/**
 * Created through newInstance and hosted by an activity that implements
 * RicercaSedeFragment.OnAvantiListener, since onAttach fails otherwise.
 */
class GalroVexFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! calls are only valid
     * while the view exists.
     */
    var binding: SediRicercateBinding? = null

    /** The office picked from an address list row (app.melbelor.ClickDispatcher kind 0). */
    var sedeIndirizzo: SedeMelbelor? = null
    
    private val tag = GalroVexFragment::class.java.simpleName
    val logTag: String = GalroVexFragment::class.java.simpleName

    /**
     * The bundle keys are instance fields, not constants, so newInstance reads them through a
     * fresh instance.
     */
    private val COOKIE_KEY = "KEY_Cookie"
    private val VERSION_KEY = "KEY_Version_app"
    private val SEDE_COMPETENZA_KEY = "SEDE_DI_COMPETENZA"
    /**
     * These preference keys hold the preferred office's name and code read in onCreate.
     */
    private val DENOMINAZIONE_KEY = "denominazioneSedeCompetenza"
    private val CODICE_KEY = "codiceSedeCompetenza"

    /**
     * Receives the chosen office from bindSede. It is taken from the hosting context in onAttach.
     */
    var listener: RicercaSedeFragment.OnAvantiListener? = null
    private var sedeCompetenzaJson: String? = null
    private var denominazionePreferita: String? = null
    private var versionApp: String? = null
    private var codicePreferita: String? = null
    /**
     * Holds the running task so onPreExecute can pass it to the progress dialog. It is assigned
     * before execute is called.
     */
    private var sedeTask: SportelliLoadTask? = null

    companion object {
        /**
         * Used both as the theme argument to setStyle, where 0 keeps the default theme, and as the
         * index of the first office in a reply.
         */
        private const val DEFAULT_INT = 0
        private const val TAG_PROGRESS_DIALOG_TASK = "progressDialogFragmentForTask"

        /** The offices dialog for the office of competence given as JSON. */
        fun newInstance(sedeCompetenzaJson: String?, cookie: String?, versionApp: String?): GalroVexFragment {
            val f = GalroVexFragment()
            val args = Bundle()
            args.putString(f.SEDE_COMPETENZA_KEY, sedeCompetenzaJson)
            args.putString(f.COOKIE_KEY, cookie)
            args.putString(f.VERSION_KEY, versionApp)
            f.arguments = args
            return f
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the listener fails here with a message naming the
            // context, rather than failing later at a callback.
            this.listener = context as RicercaSedeFragment.OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d(this.tag, "onCreate")
        // Keeps this instance across configuration changes, together with sedeTask and the fields
        // read below.
        retainInstance = true
        val args = arguments
        if (args != null) {
            this.sedeCompetenzaJson = args.getString(SEDE_COMPETENZA_KEY)
            // The parsed value is not kept. Only the raw JSON string is stored.
            Gson().fromJson<SedeDiCompetenzaVO>(this.sedeCompetenzaJson, SedeDiCompetenzaTypeToken().type)
            args.getString(COOKIE_KEY)
            this.versionApp = args.getString(VERSION_KEY)
        }
        // Sets the dialog's no-title style. It must run in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, DEFAULT_INT)
        val activity = requireActivity()
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
        // Both values default to an empty string when nothing is stored. The name decides whether
        // the preferred row is shown, and the code is what the task sends.
        this.denominazionePreferita =
            sharedPref.getString(DENOMINAZIONE_KEY, "")
        this.codicePreferita = sharedPref.getString(CODICE_KEY, "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.galrovex_sedi_interesse, container, false)

        // Il primo id mancante interrompe la creazione della vista
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(inflate, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + inflate.resources.getResourceName(id)
                )

        val closeButton: Button = requireChild(R.id.btnChiudi)
        val container_sede_competenza: LinearLayout = requireChild(R.id.container_sede_competenza)
        val container_sede_preferita: LinearLayout = requireChild(R.id.container_sede_preferita)
        val container_ultima_sede_ricercata: LinearLayout =
            requireChild(R.id.container_ultima_sede_ricercata)
        val tv_sede_competenza: AppCompatTextView = requireChild(R.id.tv_sede_competenza)
        val tv_sede_preferita: AppCompatTextView = requireChild(R.id.tv_sede_preferita)
        val tv_ultima_sede_ricercata: AppCompatTextView = requireChild(R.id.tv_ultima_sede_ricercata)

        // The inflated root must be a ScrollView, or this cast throws.
        binding = SediRicercateBinding(
            inflate as ScrollView,
            closeButton,
            container_sede_competenza,
            container_sede_preferita,
            container_ultima_sede_ricercata,
            tv_sede_competenza,
            tv_sede_preferita,
            tv_ultima_sede_ricercata
        )

        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the retained fragment does not hold a destroyed view.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ctx = requireContext()

        // Each stored office is null when MapHelper has nothing for its key, and the matching row
        // is then hidden.
        val sedeDiCompetenza = MapHelper(ctx).let { it.loadFromFile(it.keySedeCompetenza) }
        val ultimaSedeRicercata = MapHelper(requireContext()).let { it.loadFromFile(it.keyUltimaSedeRicercata) }

        // Bind della sede di competenza
        if (sedeDiCompetenza != null) {
            binding!!.summaryText.text = sedeDiCompetenza.denominazione
            binding!!.actionButton.setOnClickListener { bindSede(sedeDiCompetenza) }
            binding!!.actionButton.visibility = View.VISIBLE
        } else {
            binding!!.actionButton.visibility = View.GONE
        }

        // Bind della sede preferita (letta dalle Shared Preferences)
        if (!this.denominazionePreferita.equals("", true)) {
            // The row is shown whenever a non-empty preferred name was stored. Its click passes
            // null so bindSede loads the office from the server.
            binding!!.dateText.text = this.denominazionePreferita
            binding!!.leftLayout.setOnClickListener { bindSede(null) }
            binding!!.leftLayout.visibility = View.VISIBLE
        } else {
            binding!!.dateText.setText(R.string.nd)
            binding!!.leftLayout.visibility = View.GONE
        }

        // Bind dell'ultima sede ricercata
        if (ultimaSedeRicercata != null) {
            binding!!.tvUltimaSedeRicercata.text = ultimaSedeRicercata.denominazione
            binding!!.containerUltimaSedeRicercata.setOnClickListener { bindSede(ultimaSedeRicercata) }
            binding!!.containerUltimaSedeRicercata.visibility = View.VISIBLE
        } else {
            binding!!.containerUltimaSedeRicercata.visibility = View.GONE
        }

        // Closing dismisses without any listener call.
        binding!!.closeButton.setOnClickListener { dismiss() }
    }


    /**
     * Fetches the offices for codicePreferita. onPreExecute and onPostExecute run on the main
     * thread and doInBackground off it. A finished task cannot be executed again, so each retry
     * builds a new instance.
     */
    private inner class SportelliLoadTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * error takes priority over sapException in onPostExecute. For example, a SAX failure
         * whose fallback parse also fails sets both flags, and the generic error message is shown.
         */
        private var error: Boolean = false
        private var sapException: Boolean = false
        private var xmlContent: String? = null
        private var sediResult: SedeHandler = SedeHandler()
        /**
         * Filled only when the reply fails to parse as offices but parses as a response report.
         * Its descrizione becomes the dialog message.
         */
        private var segnalazione: Segnalazione = Segnalazione()
        private var endpoint: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            activity?.let { activity ->
                val message = getString(R.string.GalroVex_caricamento_sportelli_sede)
                // Passes sedeTask to the progress dialog. The caller sets sedeTask before execute,
                // so this is the task now starting.
                val pdff = ProgressDialogFragment.Factory.newInstance(activity,
                    sedeTask, message, true)

                pdff.show(activity.supportFragmentManager, TAG_PROGRESS_DIALOG_TASK)
            }

            // A fresh handler per run means a retry never sees offices from an earlier reply.
            sediResult = SedeHandler()
            val activity = activity!!
            // Reads the endpoint from the app's private endpoint.properties. A missing file, a
            // read failure or a missing property all leave the endpoint empty.
            val endpoint = try {
                activity.openFileInput("endpoint.properties").let { fis ->
                    val prop = Properties()
                    prop.load(fis)
                    prop.getProperty("endpoint_galrovex_ricerca_sede") ?: ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            this.endpoint = endpoint
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(tag, "doInBackground")

            try {
                // Cancellation is checked before the request and again before parsing, so a
                // cancelled task skips the remaining work.
                if (isCancelled) return Unit
                val map = HashMap<String, String>()
                // The code comes from preferences, so it is the empty default when none was
                // stored.
                map["codiceSede"] = codicePreferita!!
                xmlContent = postForm(this.endpoint, map, "", versionApp, "")
                if (isCancelled) return Unit
                parseXml(xmlContent, sediResult)
            } catch (e: IOException) {
                error = true
                // On an I/O failure the reply text is discarded. On a SAX failure it is kept,
                // because the fallback parse below reads it again.
                xmlContent = ""
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                sapException = true
                try {
                    // Re-reads the same reply as a response report to get a server-side message.
                    val handler = ResponseXmlHandler()
                    parseXml(xmlContent, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    error = true
                    Log.e(tag, "Exception", ex)
                }

                Log.e(tag, "SAXException", e)
            } catch (e: Exception) {
                error = true
                xmlContent = ""
                Log.e(tag, "Exception", e)
            }

            return Unit
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")
            // Without an attached activity nothing is shown and the progress dialog is left as it
            // is.
            val activity = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val pdf = fm.findFragmentByTag(TAG_PROGRESS_DIALOG_TASK)

                if (pdf != null) {
                    ft.remove(pdf)
                    // Allows state loss so the progress dialog is still removed if the activity
                    // has already saved its state.
                    ft.commitAllowingStateLoss()
                }

                if (error) {
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { _, _ ->
                            dismiss()
                        }
                        .create()
                        .show()
                } else if (sapException) {
                    // Shows the server's description when there is one, otherwise the generic
                    // error text.
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                        .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { _, _ ->
                            dismiss()
                        }
                        .create()
                        .show()
                } else {
                    // Reached only when parsing succeeded, so the handler's list is expected to be
                    // filled.
                    val sedi = sediResult.sedi!!
                    if (sedi.isEmpty()) {
                        // An empty reply offers a retry: OK runs a new task with the same code,
                        // and Cancel closes the fragment.
                        val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                            .setMessage(
                                getResources()
                                    .getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
                            )
                            .setCancelable(false)
                            .setPositiveButton("Ok") { _, _ ->
                                SportelliLoadTask().also { sedeTask = it }.execute()
                            }
                            .setNegativeButton(android.R.string.cancel) { _, _ ->
                                dismiss()
                            }
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // Only the first office in the reply is bound, and the rest are ignored.
                        bindSede(sedi[DEFAULT_INT])
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }
    }

    /**
     * Stops without saving or dismissing when either coordinate is missing or not a number. For
     * example, "41.9" parses to 41.9, but "n/d" throws and the method returns.
     */
    fun bindSede(sede: SedeMelbelor?) {
        if (sede != null) {
            val lat: Double
            val lon: Double
            if (sede.latitudine == null || sede.longitudine == null) return
            try {
                lat = sede.latitudine!!.toDouble()
                lon = sede.longitudine!!.toDouble()
            } catch (e: NumberFormatException) {
                Log.e(tag, "NumberFormatException", e)
                return
            }

            val ctx = requireContext()

            // The office is saved before the idPuntoINPS check, so it is stored even when no
            // callback follows.
            MapHelper(ctx).saveSede(
                sede
            )

            // Only offices without an idPuntoINPS go on to notify the listener. With one set, the
            // method ends after saving and the dialog stays open.
            if ((sede.idPuntoINPS == null) || (sede.idPuntoINPS == "")) {
                // gestioneSportelli equal to "s", ignoring case, takes the melbelor branch. Any
                // other value, including null, takes the sede branch.
                val isSportelliSede = "s".equals(sede.gestioneSportelli, true)
                val telefono = sede.telefono
                val fax = sede.fax
                if (!isSportelliSede) {
                    if (this.listener != null) {
                        // A non-null contatto replaces fax, phone and address as a group, even if
                        // some of its own values are null.
                        val fax2 = if (sede.contatto != null) sede.contatto?.fax else fax
                        val telefono2 = if (sede.contatto != null) sede.contatto?.telefono else telefono
                        val indirizzo = if (sede.contatto != null) sede.contatto?.indirizzo else sede.indirizzo
                        // The title is the prefix string, a space and the denominazione. Both the
                        // parsed doubles and the original strings are passed.
                        this.listener!!.onSedeSelected(
                            sede.santoPatrono, fax2, telefono2,
                            indirizzo,
                            sede.comune,
                            getString(R.string.GalroVex_sede_di_sportelli_sede) + " " + sede.denominazione,
                            lat, lon, sede.latitudine, sede.longitudine, sede.dettaglioSede)
                    }
                    // This branch dismisses whether or not a listener is set.
                    dismiss()
                } else if (this.listener != null) {
                    val fax2 = if (sede.contatto != null) sede.contatto?.fax else fax
                    val telefono2 = if (sede.contatto != null) sede.contatto?.telefono else telefono
                    val indirizzo = if (sede.contatto != null) sede.contatto?.indirizzo else sede.indirizzo
                    this.listener!!.onMelbelorSelected(
                        sede.santoPatrono, fax2, telefono2,
                        indirizzo,
                        sede.comune, sede.denominazione, lat, lon, sede.latitudine, sede.longitudine,
                        sede.dettaglioMelbelor, sede.idPuntoINPS)
                    dismiss()
                } else {
                    dismiss()
                }
            }
        } else if (this.codicePreferita != null) {
            // caricamento della sede preferita dal server
            Log.d(tag, "task sede")
            // The task is stored in sedeTask before execute, which is what lets onPreExecute hand
            // it to the progress dialog.
            SportelliLoadTask().also { sedeTask = it }.execute()
        }

    }

    /**
     * Subclassing TypeToken keeps the VO type for Gson at runtime.
     */
    class SedeDiCompetenzaTypeToken : TypeToken<SedeDiCompetenzaVO>()

}
