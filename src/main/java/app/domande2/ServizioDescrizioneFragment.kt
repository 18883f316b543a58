/*
 * Fetches a service description in a background task and shows it as plain text in a dialog-styled
 * fragment. onCreate copies the SGW, service, method, cookie, portal and app-version strings from
 * the arguments and starts LoadServizioTask. The task posts them through HttpRequests, parses the
 * XML reply into a ServiceDescriptionParser and, back on the main thread, either stores and shows
 * the description or opens one of several error dialogs. Because the instance is retained,
 * onCreate and the task run once per fragment. The host must implement OnEventListener, or
 * attaching throws.
 */
package app.domande2

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import dorrorel.DialogButtonListener
import app.base.ResponseXmlHandler
import app.click.ClickDispatcher
import app.dettaglio.DialogClickListener
import app.dialog.DialogClickListener2
import app.network.StringUtils
import app.galviria.xml.ServiceDescriptionParser
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.BindingForm
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ServizioDescrizioneFragment : StyledDialogFragment() {

    val logTag: String = ServizioDescrizioneFragment::class.java.simpleName

    /**
     * Holds the task started at the end of onCreate.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    private var binding: BindingForm? = null

    private var sgw: String? = null
    private var metodo: String? = null
    private var servizio: String? = null
    private var cookie: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null
    private var descrizioneServizio: DescrizioneServizio? = null

    /**
     * Set in onAttach from the host context.
     */
    var listener: OnEventListener? = null

    interface OnEventListener {
        fun onServiceEvent()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnEventListener makes the cast fail, and the exception is
        // rethrown naming the context.
        listener = try {
            context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        retainInstance = true

        // A missing key leaves its field null. Null servizio or metodo are later sent as empty
        // strings, while a null sgw, cookie, versioneApp or srcPortal makes the !! in
        // doInBackground throw, and that lands in the generic catch as an I/O error.
        arguments?.apply {
            sgw = getString("SGW")
            servizio = getString("SERVIZIO")
            metodo = getString("METODO")
            cookie = getString("KEY_Cookie")
            srcPortal = getString("KEY_SRC_PORTAL")
            versioneApp = getString("KEY_VERSIONE_APP")
        }

        // execute runs onPreExecute on this thread first, then doInBackground on a worker thread.
        loadTask = LoadServizioTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.galvovik_descrizioneservizio, container, false)
        val binding = BindingForm.bind(rootView)
        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.apply {
            buttonInserisciDomanda.setOnClickListener(
                ClickDispatcher(
                    19,
                    this@ServizioDescrizioneFragment
                )
            )
        }

        // The fragment retains its instance, so a description loaded earlier is shown again
        // when the view is re-created.
        if (descrizioneServizio != null) {
            showDescrizione()
        }
    }

    /**
     * Inner class, so it reads the fragment's request fields directly. Its flags carry the outcome
     * from doInBackground to onPostExecute, which runs on the main thread.
     */
    inner class LoadServizioTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Raw reply, kept so the SAX fallback can parse the same text again.
         */
        private var response: String? = null
        private var hasIoError: Boolean = false
        private var hasParseError: Boolean = false
        private var sessionExpired: Boolean = false
        /**
         * Starts as an empty report and is replaced only when the fallback parse succeeds.
         */
        private var segnalazione: Segnalazione = Segnalazione()
        private var result: ServiceDescriptionParser? = null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            val context = activity
            if (context != null) {
                val fragmentManager = context.supportFragmentManager
                // Shown only while an activity is attached, under the tag that onPostExecute looks
                // up to remove it.
                val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), true)
                progressDialogFragment.show(fragmentManager, "progressDialogFragmentForTask")
            }

            // The parser is created before the worker starts, and doInBackground fills it.
            result = ServiceDescriptionParser()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                // Cancellation is checked only here, before the request is sent.
                if (isCancelled) {
                    return
                }

                val parameters = HashMap<String, String>()
                parameters["Servizio"] = servizio ?: ""
                parameters["Metodo"] = metodo ?: ""
                // Any exception from here on is sorted by the catch blocks below into hasIoError,
                // hasParseError or sessionExpired.
                response = HttpRequests.postForm(sgw!!, parameters, cookie!!, versioneApp!!, srcPortal!!)
                HttpRequests.parseXml(response as String, result as ServiceDescriptionParser)

                // Piwik service logging
                HttpRequests.fetchEndpoint(activity, "piwik_galviria_descr_servizio")
            } catch (e: IOException) {
                response = ""
                hasIoError = true
                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                // A reply that is not a valid service description is parsed again as a report,
                // whose descrizione becomes the message. If that also fails, hasIoError is set as
                // well, and because onPostExecute checks hasIoError first, the generic error
                // dialog wins.
                hasParseError = true
                try {
                    val segnalazioneParser = ResponseXmlHandler()
                    HttpRequests.parseXml(response as String, segnalazioneParser)
                    segnalazione = segnalazioneParser.report
                } catch (e: Exception) {
                    hasIoError = true
                    Log.e(logTag, "Exception1")
                }

                Log.e(logTag, "SAXException")
            } catch (e: ResponseException) {
                // A ResponseException is taken to mean the user session has ended.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                response = ""
                hasIoError = true
                Log.e(logTag, "Exception")
            }

        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            // With no attached activity, nothing is shown and descrizioneServizio is not updated.
            val context = activity
            if (context != null) {
                // Remove progress dialog fragment.
                val fragmentManager = context.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val progressDialog = context.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    // commitAllowingStateLoss avoids an exception if the activity has already
                    // saved its state.
                    transaction.commitAllowingStateLoss()
                }

                // Priority order is I/O error, then expired session, then report message, then
                // success.
                if (hasIoError) {
                    val builder = MaterialAlertDialogBuilder(context, 0)
                    builder.setTitle(context.getString(R.string.attenzione))
                    builder.setMessage(context.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", DialogClickListener(context, this@ServizioDescrizioneFragment, 10))
                    builder.create().show()
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogButtonListener(4, this@ServizioDescrizioneFragment))
                    val alertDialog = builder.create()
                    alertDialog.show()
                } else if (hasParseError) {
                    val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    val message = segnalazione.descrizione
                    builder.setMessage(message)
                    builder.setPositiveButton(android.R.string.ok, selrilio.DialogClickListener(context, 4))
                    val alertDialog = builder.create()
                    this@ServizioDescrizioneFragment.showStyledDialog(alertDialog)
                } else {
                    // this.result is the task's parser field, not the Unit parameter of the same
                    // name.
                    descrizioneServizio = this.result?.service

                    if (descrizioneServizio != null) {
                        showDescrizione()
                    } else {
                        // The reply parsed without error but held no service, so a generic error
                        // dialog is shown. It cannot be cancelled, so only Ok closes it.
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val buttonClickListener =
                            DialogClickListener2(context, 27, this@ServizioDescrizioneFragment)
                        val builder = MaterialAlertDialogBuilder(context, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", buttonClickListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

    }

    /**
     * Needs a live view, since binding is dereferenced with !!. Html.fromHtml parses the markup
     * and toString drops the styling spans, so tags are removed, entities are decoded and only
     * plain text is set.
     */
    private fun showDescrizione() {
        val binding = this.binding!!
        val formattedDescription = StringUtils.valueOrDefault(binding.tvDescrizione.context, descrizioneServizio?.descrizione, null)
        binding.tvDescrizione.text = Html.fromHtml(formattedDescription).toString()
    }

}
