/*
 * Loads a service description page from the server on a background task and shows its homepage
 * messages, or passes a simulation result to the hosting activity. onCreate reads the connection
 * settings from the arguments and starts a LoadServiceTask for the "homepage" page. The task posts
 * a form, parses the XML reply into a GestioneMobileHandler, and onPostExecute then shows an error
 * dialog, shows a server report, forwards a "simulazione" result through OnAvantiListener, or
 * stores the result and calls bindMessages. bindMessages needs both a view and loaded data, so
 * whichever of onViewCreated and the load finishes last does the binding. The companion object
 * holds the running task and the non-simulable pension flag, which every instance shares.
 */
package weltarix.disoccupato

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import anno730.ClickHandler
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.bonus.fragments.DialogClickListener
import app.selnora.ui.DismissDialogClickListener
import app.network.Constants
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.parser3.GestioneMobileHandler
import app.melbelor.ListDialogClickHandler
import app.ui.binding.ListItemBinding
import selrilio.DialogClickListener2
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.weltarix.model.GestioneMobileVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ServiceDescriptionFragment : SecureCacheFragment() {
    /**
     * Set only between onCreateView and onDestroyView and null outside that span, which is why
     * bindMessages returns early on null.
     */
    private var binding: ListItemBinding? = null

    /**
     * Filled from the arguments in onCreate. The task dereferences these with !!, so a missing
     * argument throws inside doInBackground, and the generic catch there turns that into the error
     * dialog.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null
    /**
     * Assigned only from a homepage result that carries at least one message.
     */
    private var gestione: GestioneMobileVO? = null
    private var simulazioneVo: GestioneMobileVO? = null
    /**
     * Holds only the last "popup" message seen by bindMessages. Its descrizione and titolo are
     * passed as the first two arguments of showSimulazioneByCase, in that order.
     */
    var descrizioneServizio: DescrizioneServizio? = null
    private var listener: OnAvantiListener? = null
    /**
     * Joins every "homepage" message as "titolo: descrizione\n", so messages A/x and B/y give "A:
     * x\nB: y\n". Each "popup" message replaces descrizioneServizio. With no data loaded, the text
     * and button are left untouched.
     */
    private fun bindMessages() {
        // A load that ends while the view is gone leaves this to onViewCreated.
        if (binding == null) return
        if (gestione != null && gestione!!.messaggi != null) {
            var message = ""
            for (messaggio in gestione!!.messaggi!!) {
                if (messaggio.tipo == "popup") {
                    descrizioneServizio = DescrizioneServizio()
                    descrizioneServizio!!.titolo = messaggio.titolo
                    if (descrizioneServizio == null) continue
                    descrizioneServizio!!.descrizione = messaggio.descrizione
                } else if (messaggio.tipo == "homepage") {
                    message = "$message${messaggio.titolo}: ${messaggio.descrizione}\n"
                }
            }
            binding!!.descriptionText.text = message
            // The comparison ignores case, so "TRUE" sets the flag; null or any other value clears
            // it.
            if (gestione!!.flagPensioneNoSimulabile.equals("True", ignoreCase = true)) {
                pensioneNoSimulabile = true
                pensioneNoSimulabileMsg = gestione!!.flagPensioneNoSimulabileMsg
            } else pensioneNoSimulabile = false
            // The continue button gets its click handler only once messages have been bound.
            val continuaButton = binding!!.firstView as Button
            continuaButton.setOnClickListener(buttonListener)
        }
    }

    private val buttonListener = ClickHandler(19, this)

    @Override
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnAvantiListener; a failed cast is rethrown with a
        // message naming the context.
        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }

    interface OnAvantiListener {
        fun showSimulazioneByCase(numeroDomanda: String?, codiceFiscale: String?, gestioneMobile: GestioneMobileVO?)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        android.util.Log.d("a", "onCreate")

        // retain this fragment
        setRetainInstance(true)

        // get extra parameter
        if (getArguments() != null) {
            endpoint = getArguments()!!.getString("KEY_ENDPOINT")
            cookie = getArguments()!!.getString("KEY_Cookie")
            srcPortal = getArguments()!!.getString("KEY_SRC_PORTAL")
            versioneApp = getArguments()!!.getString("KEY_VERSIONE_APP")
        }

        // carico i dati della homepage
        val task = LoadServiceTask("homepage")
        // currentTask has to be set before execute(), because execute runs onPreExecute at once on
        // this thread, and that method hands currentTask to the progress dialog.
        currentTask = task
        task.execute()
    }

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        binding = ListItemBinding.inflateServiceDescription(inflater, container)
        return binding!!.root
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindMessages()
    }

    /**
     * Without arguments, the title and message are empty. With arguments but a missing key, the !!
     * throws.
     */
    class WarningDialogFragment : DialogFragment() {
        @Override
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            super.onCreateDialog(savedInstanceState)
            val arguments = getArguments()
            val title: String
            val message: String
            if (arguments != null) {
                title = arguments.getString("title_avvertenze")!!
                message = arguments.getString("message_avvertenze")!!
            } else {
                title = ""
                message = ""
            }
            return AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok_string, app.domande.DialogClickListener(15, this))
                    .setNegativeButton(R.string.annulla, ListDialogClickHandler(11))
                    .create()
        }
    }

    /**
     * Every callback except doInBackground runs on the main thread. doInBackground only fills the
     * fields below, and onPostExecute reads them to pick an outcome.
     */
    internal inner class LoadServiceTask(val page: String) : AsyncTask<Unit, Unit, Unit>() {
        var pageRequest: String? = null
        var xmlResponse: String? = null
        /**
         * failed is checked before showDescription, so a failed report parse shows the generic
         * error rather than the report.
         */
        var failed = false
        var result: GestioneMobileHandler
        var showDescription = false
        var segnalazione: Segnalazione
        @Override
        override fun onCancelled() {
            super.onCancelled()
            android.util.Log.d("a", "onCancelled")
        }

        @Override
        protected override fun onPreExecute() {
            super.onPreExecute()
            android.util.Log.d("a", "onPreExecute")
            val activity: FragmentActivity? = getActivity()
            // The dialog is tagged so onPostExecute can look it up and remove it.
            if (activity != null) ProgressDialogFragment.Factory.newInstance(activity, ServiceDescriptionFragment.currentTask, getString(R.string.caricamento), true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            result = GestioneMobileHandler()
        }

        @Override
        protected override fun doInBackground(vararg p0: Unit) {
            android.util.Log.d("a", "doInBackground")
            pageRequest = page
            if (isCancelled()) return
            try {
                // build parameters map
                val map: MutableMap<String, String> = HashMap<String, String>()
                map["paginaRichiesta"] = pageRequest!!
                val flavor = Constants.labelText
                // Only the "demo" flavor (any case) sends cf_demo, read from preferences, with an
                // empty string when none is stored.
                if (flavor.equals("demo", ignoreCase = true)) {
                    val activity: FragmentActivity = getActivity()!!
                    val shPr = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                    val cfDemo = shPr.getString("textCF", "")
                    map["cf_demo"] = cfDemo ?: ""
                }

                // richiedo i dati
                xmlResponse = HttpRequests.postForm(endpoint!!, map, cookie!!, versioneApp!!, srcPortal!!)

                // parsifico i dati
                if (isCancelled()==false) HttpRequests.parseXml(xmlResponse!!, result)

                // piwik
                HttpRequests.fetchEndpoint(getActivity(), "piwik_weltarix_descrizione_servizio")
            } catch (e: IOException) {
                // A network failure clears the response and leads to the generic error dialog.
                xmlResponse = ""
                failed = true
                android.util.Log.e("a", "IOException", e)
            } catch (e: SAXException) {
                // A reply that doesn't parse as page data is parsed again as a report, whose
                // descrizione onPostExecute shows.
                showDescription = true
                try {
                    val xmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, xmlHandler)
                    segnalazione = xmlHandler.report
                } catch (e1: Exception) {
                    failed = true
                    android.util.Log.e("a", "Exception", e1)
                }
                android.util.Log.e("a", "SAXException", e)
            } catch (e: Exception) {
                xmlResponse = ""
                failed = true
                android.util.Log.e("a", "Exception", e)
            }
        }

        @Override
        protected override fun onPostExecute(p0: Unit?) {
            super.onPostExecute(p0)
            android.util.Log.d("a", "onPostExecute")
            val activity: FragmentActivity? = getActivity()
            if (activity != null) {

                // rimuovo dalla maschera la progress dialog
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val lastFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (lastFragment != null) {
                    ft.remove(lastFragment)
                    // The removal is committed allowing state loss, so it doesn't throw when the
                    // result arrives after the activity saved its state.
                    ft.commitAllowingStateLoss()
                }
                if (failed) {
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", DialogClickListener2(activity, 7))
                    builder.create().show()
                } else if (showDescription) {
                    // If the report has no descrizione, the generic error text is shown instead.
                    val descrizione = segnalazione.descrizione
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(descrizione ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", DialogClickListener(activity, 14))
                    builder.create().show()
                } else if (pageRequest.equals("simulazione", ignoreCase = true)) {
                    simulazioneVo = result.gestioneMobile!!
                    if (listener != null) listener!!.showSimulazioneByCase(if (descrizioneServizio == null) null else descrizioneServizio!!.descrizione, if (descrizioneServizio == null) null else descrizioneServizio!!.titolo, simulazioneVo)
                } else {
                    // A homepage result with no messages, or an empty list, shows the generic
                    // error instead of binding.
                    if (result.gestioneMobile?.messaggi != null && result.gestioneMobile!!.messaggi!!.size != 0) {
                        gestione = result.gestioneMobile!!
                        bindMessages()
                    } else {
                        val title = activity.getString(R.string.attenzione)
                        val message = getResources().getString(R.string.msg_errore_generico)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(title ?: activity.getString(R.string.attenzione))
                        builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", DismissDialogClickListener(activity, 14))
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        /**
         * Both are non-null from construction. onPreExecute replaces result again before the
         * request is made.
         */
        init {
            result = GestioneMobileHandler()
            segnalazione = Segnalazione()
        }
    }

    companion object {
        /**
         * Shared by all instances, and always the task most recently started in onCreate.
         */
        internal var currentTask: LoadServiceTask? = null

        // Indica se la pensione non è simulabile e il relativo messaggio
        var pensioneNoSimulabile = false
        var pensioneNoSimulabileMsg = ""
    }
}
