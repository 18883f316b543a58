/*
 * Shows one of two description texts of a form, downloading the descriptions first when the
 * arguments carry none, and runs a simulation request whose parsed result goes to the host
 * activity. SimulNonLavFactory packs endpoints, cookie, versions and Gson-serialized models into
 * the fragment arguments, and onCreate reads them back. If no descriptions arrived, onCreate
 * starts DescrizioniTask at once. onCreateView builds the binding, and showNonLavText fills it
 * from descrizioniForm, either in onViewCreated or when DescrizioniTask finishes. SimulationTask
 * posts values taken from gestioneMobile, parses the XML reply and hands the model to
 * OnAvantiListener.onAvanti; both tasks use the same progress dialog tag and the same error dialog
 * scheme.
 */
package weltarix.disoccupato

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.bonus.fragments.DialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.parser3.DescrizioniFormHandler
import app.parser3.GestioneMobileHandler
import app.melbelor.ButtonClickListener
import app.ui.binding.AddressListBinding
import androidx.viewbinding.ViewBindings
import selrilio.DialogClickListener2 as AlertClickListener
import selrilio.DialogClickListener2
import com.google.gson.Gson
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.weltarix.model.DescrizioniFormVO
import it.inps.mobile.app.servizi.weltarix.model.GestioneMobileVO
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.IOException

class SimulNonLavFragment : SecureCacheFragment() {
    private val LOG_TAG = "PensSimulNonLavFragment"
    /**
     * Set in onCreateView and cleared in onDestroyView. showNonLavText dereferences it with !!, so
     * it may run only while the view exists.
     */
    var binding: AddressListBinding? = null
    /**
     * Assigned in onCreate to the DescrizioniTask it starts; both tasks pass this field to
     * ProgressDialogFragment.newInstance.
     */
    var task: AsyncTask<Unit, Unit, Unit>? = null
    /** The simulation with the saved answers, under the name the answer button (app.melbelor.ClickDispatcher2) starts it by. */
    fun SaveAnswerTask() = SimulationTask()

    /**
     * Read from the arguments in onCreate. The tasks dereference these with !! inside their try
     * blocks, so a missing value ends in the generic catch and the error dialog rather than a
     * crash.
     */
    var endpoint: String? = null
    var descrizioniEndpoint: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null
    /**
     * Decoded from KEY_GM; SimulationTask reads its datiRichiesti to build the posted form.
     */
    private var gestioneMobile: GestioneMobileVO? = null
    /**
     * Comes either from the DESCRDOMANDE argument or from DescrizioniTask. While it is null,
     * onViewCreated shows nothing and the button gets no listener.
     */
    var descrizioniForm: DescrizioniFormVO? = null

    /**
     * Set in onAttach to the host context, which must implement OnAvantiListener.
     */
    var listener: OnAvantiListener? = null

    var rispostaPrimaForm: String? = null
    /** The second form's answer, set by the answer button (app.melbelor.ClickDispatcher2). */
    var rispostaSecondaForm: String? = null
    var rispostaSelect = ""
    /**
     * Chooses the text showNonLavText shows: false gives nonLavA, true gives nonLavB. It is read
     * from SECONDAFORM, which defaults to false.
     */
    var secondForm = false


    /**
     * Interface a container activity must implement.
     */
    interface OnAvantiListener {
        /**
         * SimulationTask calls this only after a clean parse whose listaSimulazioni is neither
         * null nor empty.
         */
        fun onAvanti(gestioneMobile: GestioneMobileVO?)

        // The non-worker path asks no date, so the answer button (app.melbelor.ClickDispatcher2)
        // passes none: the host then forwards an empty one.
        fun onDescrizioniLoaded(descrizioni: DescrizioniFormVO?, data: String? = "")

        /** The answers' descriptions from the answer button (app.melbelor.ClickDispatcher2): this form carries no date, so it goes on as empty. */
        fun onDescrizioniLoaded(descrizioni: DescrizioniFormVO?) = onDescrizioniLoaded(descrizioni, "")

        fun onAnswerSaved(answer: String?, descrizioni: DescrizioniFormVO?)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A failed cast is rethrown with a message naming the context, so a host without
        // OnAvantiListener fails as soon as it attaches, not when a task finishes.
        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }


    /**
     * Lifecycle method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(LOG_TAG, "onCreate")

        // Retain the Fragment state whenever the system recreates the Activity
        retainInstance = true

        // Every key is optional here: an absent string leaves its field null, and SECONDAFORM
        // falls back to false.
        arguments?.apply {

            endpoint = getString("KEY_ENDPOINT")
            descrizioniEndpoint = getString("KEY_ENDPOINT_1")
            cookie = getString("KEY_Cookie")
            srcPortal = getString("KEY_SRC_PORTAL")
            appVersion = getString("KEY_VERSIONE_APP")
            rispostaPrimaForm = getString("RISPOSTAPRIMAFORM")
            secondForm = getBoolean("SECONDAFORM",false)

            // The models arrive as JSON written by SimulNonLavFactory. The TypeToken gives Gson
            // the target type; for a null model the factory stores the JSON text null, which
            // decodes back to null.
            getString("DESCRDOMANDE")?.let {
                val type = object : TypeToken<DescrizioniFormVO>() {}.type
                descrizioniForm = Gson().fromJson(it, type) as DescrizioniFormVO?
            }

            getString("KEY_GM")?.let {
                val type = object : TypeToken<GestioneMobileVO>() {}.type
                gestioneMobile = Gson().fromJson(it, type) as GestioneMobileVO?
            }


        }


        // With no descriptions from the arguments, they are fetched from descrizioniEndpoint. The
        // task is kept in task so its progress dialog can reference it.
        if (descrizioniForm == null){
            task = DescrizioniTask().apply { execute() }
        }
    }


    /**
     * Lifecycle method.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)


        val view = inflater.inflate(R.layout.weltarix_nonlav_1, container, false)

        // Id of the first required view that could not be found
        var missingId = R.id.btnAvanti
        // Looks up the three required views in turn. missingId always holds the id of the view
        // being checked, so the exception names the first one absent. For example, if the button
        // and spinner are found but tv_descr_nolav is not, missingId is R.id.tv_descr_nolav.
        val button: Button? = ViewBindings.findChildViewById(view, R.id.btnAvanti)
        if (button != null) {
            missingId = R.id.sp_risposta_nolav
            val spinner: Spinner? = ViewBindings.findChildViewById(view, R.id.sp_risposta_nolav)
            if (spinner != null) {
                missingId = R.id.tv_descr_nolav
                val textView: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.tv_descr_nolav)
                if (textView != null) {
                    // Assumes the layout root is a LinearLayout; the cast throws otherwise.
                    binding = AddressListBinding(view as LinearLayout, button, spinner, textView, 4)
                    return binding!!.root
                }
            }
        }

        // Reached only when one of the three lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Lifecycle method.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the destroyed view. Because the instance is retained across activity recreation,
        // the next onCreateView builds a fresh binding.
        binding = null
    }


    /**
     * Lifecycle method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If descriptions are already known, the text is shown now; otherwise DescrizioniTask
        // calls showNonLavText when it succeeds.
        descrizioniForm?.let {
            showNonLavText()
        }




    }

    private fun showNonLavText() {
        // The click listener is attached only here, so the button stays inert until a description
        // has been shown.
        if (!secondForm) {
            (binding!!.textView as AppCompatTextView).text = descrizioniForm?.nonLavA
        } else {
            (binding!!.textView as AppCompatTextView).text = descrizioniForm?.nonLavB
        }

        (binding!!.button as Button).setOnClickListener(ButtonClickListener(this,13))
    }

    /**
     * Sends the simulation request and forwards the result to the listener.
     */
    inner class SimulationTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Kept so that, after a SAXException, the same reply can be reparsed as an error report.
         */
        private var responseXml: String? = null
        /**
         * hasError covers I/O failures, unexpected exceptions and an unreadable error report;
         * hasSaxError marks a reply the result handler rejected. onPostExecute checks hasError
         * first, so it wins when both are set.
         */
        private var hasError = false
        private var hasSaxError = false
        val pageType = "simulazione"

        /**
         * Replaced in onPreExecute so each run parses into an empty handler.
         */
        private var simulationResult = GestioneMobileHandler()

        private var segnalazione = Segnalazione()

        /**
         * Set to pageType in doInBackground. onPostExecute forwards the model only when this
         * starts with "simulazione", ignoring case.
         */
        var currentPage = ""

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(LOG_TAG, "onPreExecute")

            // The dialog is shown only while the fragment has an activity; onPostExecute removes
            // it by the same tag.
            activity?.let {
                ProgressDialogFragment
                        .newInstance(it, task, getString(R.string.caricamento), true)
                        .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            simulationResult = GestioneMobileHandler()
        }


        override fun doInBackground(vararg p0: Unit) {
            Log.d(LOG_TAG, "doInBackground")

            try {
                // Avoid HTTP request and XML parsing if task is cancelled.
                if (!isCancelled) {


                    var importoRichiesta = ""
                    var datadecorrenzaRichiesta = ""
                    var dataciclocivileRichiesta = ""

                    // Picks values by nome. A missing entry leaves its value empty, and a repeated
                    // one keeps the last value. dataSospensione takes valoreminimo rather than
                    // valore. A null datiRichiesti, or a null value on a matched entry, throws
                    // into the generic catch and sets hasError.
                    for (dato in gestioneMobile?.datiRichiesti!!) {
                        when (dato.nome) {
                            "retribuzioneIniziale" -> importoRichiesta = dato.valore!!
                            "dataInizioProiezione" -> datadecorrenzaRichiesta = dato.valore!!
                            "dataSospensione" -> dataciclocivileRichiesta = dato.valoreminimo!!
                        }

                    }


                //Popolo form
                    currentPage = pageType
                    // Posted fields: paginaRichiesta plus the three values, any of which may be
                    // empty.
                    val values = HashMap<String,String>()
                values["paginaRichiesta"] = currentPage

                values["retribuzioneIniziale"] = importoRichiesta
                values["dataInizioProiezione"] = datadecorrenzaRichiesta
                values["dataSospensione"] = dataciclocivileRichiesta


                // Blocks on the background thread. cookie, appVersion and srcPortal must be
                // non-null, or the !! throws into the generic catch.
                responseXml = HttpRequests.postForm(
                    endpoint!!,
                    values,
                    cookie!!,
                    appVersion!!,
                    srcPortal!!
                )

                // If task is cancelled avoid XML parsing.
                if (!isCancelled) {
                    // Parsing fills simulationResult, which onPostExecute reads on the main
                    // thread.
                    HttpRequests.parseXml(responseXml!!, simulationResult)
                }




                }

            } catch (e: IOException) {
                responseXml = ""
                hasError = true

                Log.e(LOG_TAG, "IOException", e)
            } catch (e: SAXException) {
                // The reply was not the expected document, so it is reparsed as an error report.
                // If that parse fails too, hasError is set and the generic message wins.
                hasSaxError = true

                try {
                    val errorHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml!!, errorHandler)

                    segnalazione = errorHandler.report
                } catch (e: Exception) {
                    hasError = true

                    Log.e(LOG_TAG, "Exception", e)
                }

                Log.e(LOG_TAG, "SAXException", e)
            } catch (e: Exception) {
                responseXml = ""
                hasError = true

                Log.e(LOG_TAG, "Exception", e)
            }

        }

        /**
         * After cancellation AsyncTask calls this instead of onPostExecute, so no result or error
         * dialog appears.
         */
        override fun onCancelled() {
            super.onCancelled()

            Log.d(LOG_TAG, "onCancelled")
        }

        override fun onPostExecute(unused: Unit?) {
            super.onPostExecute(unused)

            Log.d(LOG_TAG, "onPostExecute")

            // Without an activity nothing more happens, and the result is not forwarded.
            activity?.apply {

                supportFragmentManager.apply {
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state. When no dialog carries the tag, the transaction is
                    // never committed.
                    beginTransaction()
                        .apply {
                            findFragmentByTag("progressDialogFragmentForTask")?.let {
                                remove(it)
                                commitAllowingStateLoss()
                            }
                        }
                }

                if (hasError) {
                    MaterialAlertDialogBuilder(this@apply, 0)
                            .setTitle(resources.getString(R.string.attenzione))
                            .setMessage(resources.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickListener(this, 16))
                            .show()
                } else if (hasSaxError) {
                    // Shows the server's own description when the error report has one, else the
                    // generic message.
                    val message = segnalazione.descrizione
                    MaterialAlertDialogBuilder(this@apply, 0)
                            .setTitle(resources.getString(R.string.attenzione))
                            .setMessage(message ?: resources.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickListener2(this, 9))
                            .show()
                } else {
                    // Relies on a clean parse having set gestioneMobile; a null here would throw
                    // on the main thread.
                    val model = simulationResult.gestioneMobile!!


                    if (currentPage.startsWith("simulazione", true)) {
                        // A null or empty simulation list stops the flow with a generic error
                        // instead of calling onAvanti.
                        if(model.listaSimulazioni.isNullOrEmpty())
                        {
                                MaterialAlertDialogBuilder(this@apply, 0)
                                    .setTitle(this@SimulNonLavFragment.getString(R.string.attenzione))
                                    .setMessage(this@SimulNonLavFragment.resources.getString(R.string.msg_errore_generico))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", AlertClickListener(this, 11))
                                    .create()
                                    .apply {
                                        setCancelable(false)
                                        show()
                                    }
                        }
                        else
                        {
                            // The listener may be null, in which case the model is dropped.
                            listener?.onAvanti(model)
                        }
                    }

                }
            }
        }


    }



    /**
     * Fetches the form descriptions, then shows the text matching secondForm. It uses the same
     * flags, dialog tag and error branches as SimulationTask.
     */
    inner class DescrizioniTask : AsyncTask<Unit, Unit, Unit>() {
        private var responseXml: String? = null
        private var hasError = false
        private var hasSaxError = false


        private var descrizioneResult = DescrizioniFormHandler()

        private var segnalazione = Segnalazione()


        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(LOG_TAG, "onPreExecute")

            activity?.let {
                ProgressDialogFragment
                        .newInstance(it, task, getString(R.string.caricamento), true)
                        .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            descrizioneResult = DescrizioniFormHandler()
        }


        override fun doInBackground(vararg params: Unit) {
            Log.d(LOG_TAG, "doInBackground")

            try {
                // Avoid HTTP request and XML parsing if task is cancelled.
                if (!isCancelled) {
                    // The request carries no form fields; only the endpoint and the connection
                    // values identify it.
                    val values = HashMap<String,String>()

                    responseXml = HttpRequests.postForm(
                        descrizioniEndpoint!!,
                        values,
                        cookie!!,
                        appVersion!!,
                        srcPortal!!
                    )

                    // If task is cancelled avoid XML parsing.
                    if (!isCancelled) {
                        // On success descrizioneResult.form holds the parsed descriptions read in
                        // onPostExecute.
                        HttpRequests.parseXml(responseXml!!, descrizioneResult)
                    }
                }


            } catch (e: IOException) {
                responseXml = ""
                hasError = true

                Log.e(LOG_TAG, "IOException", e)
            } catch (e: SAXException) {
                // As in SimulationTask, the rejected reply is reparsed for a server message, and
                // hasError takes over if that fails.
                hasSaxError = true

                try {
                    val errorHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml!!, errorHandler)

                    segnalazione = errorHandler.report
                } catch (e: Exception) {
                    hasError = true

                    Log.e(LOG_TAG, "Exception", e)
                }

                Log.e(LOG_TAG, "SAXException", e)
            } catch (e: Exception) {
                responseXml = ""
                hasError = true

                Log.e(LOG_TAG, "Exception", e)
            }

        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(LOG_TAG, "onCancelled")
        }

        override fun onPostExecute(unused: Unit?) {
            super.onPostExecute(unused)

            Log.d(LOG_TAG, "onPostExecute")

            activity?.apply {

                supportFragmentManager.apply {
                    beginTransaction()
                            .apply {
                                findFragmentByTag("progressDialogFragmentForTask")?.let {
                                    remove(it)
                                    commitAllowingStateLoss()
                                }
                            }
                }


                if (hasError) {
                    MaterialAlertDialogBuilder(this@apply, 0)
                            .setTitle(resources.getString(R.string.attenzione))
                            .setMessage(resources.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickListener(this, 15))
                            .show()
                } else if (hasSaxError) {
                    val message = segnalazione.descrizione
                    MaterialAlertDialogBuilder(this@apply, 0)
                            .setTitle(resources.getString(R.string.attenzione))
                            .setMessage(message ?: resources.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickListener2(this, 8))
                            .show()
                } else {
                    // Assumes the parser set form after a clean parse. Storing it also lets a
                    // later onViewCreated show the text without downloading again.
                    descrizioniForm = descrizioneResult.form!!

                    // Both texts must be non-empty because secondForm may later select either one.
                    // For example, nonLavA set but nonLavB empty shows the generic error even on
                    // the first form.
                    if(descrizioniForm!!.nonLavA != "" && descrizioniForm!!.nonLavB != ""){

                        showNonLavText()
                    }
                    else
                    {

                       MaterialAlertDialogBuilder(this@apply, 0)
                                            .setTitle(this@SimulNonLavFragment.getString(R.string.attenzione))
                                            .setMessage(this@SimulNonLavFragment.resources.getString(R.string.msg_errore_generico))
                                            .setCancelable(false)
                                            .setPositiveButton("Ok", AlertClickListener(this, 10))
                                            .create()
                                            .apply {
                                                setCancelable(false)
                                                show()
                                            }
                    }


                }
            }
        }


    }


    /**
     * Bundles the inputs under the keys onCreate reads, with the two models stored as Gson JSON. A
     * null domandeForm becomes the JSON text null, which onCreate decodes back to null, so the new
     * fragment downloads the descriptions itself.
     */
    object SimulNonLavFactory {

            /**
             * endpoint2 is the descriptions endpoint, read back as descrizioniEndpoint.
             */
            fun newInstance(endpoint: String?, endpoint2: String?, cookie: String?, appVersion: String?, srcPortal: String, gm: GestioneMobileVO, seconda: Boolean, domandeForm: DescrizioniFormVO?, rispostaIniziale: String?): SimulNonLavFragment {
                val fragment = SimulNonLavFragment()

                Bundle().apply {

                    putString("KEY_ENDPOINT", endpoint)
                    putString("KEY_ENDPOINT_1", endpoint2)
                    putString("KEY_Cookie", cookie)
                    putString("KEY_SRC_PORTAL", srcPortal)
                    putString("KEY_VERSIONE_APP", appVersion)
                    putString("RISPOSTAPRIMAFORM",rispostaIniziale)
                    putBoolean("SECONDAFORM",seconda)

                    putString("KEY_GM", Gson().toJson(gm))
                    putString("DESCRDOMANDE", Gson().toJson(domandeForm))

                    // Arguments are set before the fragment is attached, so onCreate finds them.
                    fragment.arguments = this

                }.run { return fragment }
            }
        }
}
