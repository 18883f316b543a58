/*
 * Shows a service description fetched from the server. onCreate reads the connection values from
 * the arguments and starts HomepageTask, which posts a form with nomeMetodo set to Homepage and
 * parses the XML reply into a HelpHandler. In onPostExecute the task removes the progress dialog
 * tagged progressDialogFragmentForTask. It then shows one of four dialogs: request failure, ended
 * session, unreadable reply or a reply without text. Otherwise it stores the text in descrizione
 * and writes it into the bound view. Because the instance is retained, descrizione outlives the
 * view, and onViewCreated writes it again when the view is recreated.
 */
package app.payment

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.certificate.DialogClickListener as FragmentDialogListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import app.melbelor.DialogClickHandler3 as DialogActionListener3
import app.melbelor.DialogClickListener3
import app.melbelor.TaggedClickListener
import app.ui.binding.PaymentHomeBinding
import app.inps.xml.HelpHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class HomeFragment2 : SecureCacheFragment() {


    companion object {
        const val DEFAULT_CODE = 0
    }

    val logTag = HomeFragment2::class.java.simpleName

    private var binding:PaymentHomeBinding? = null

    var listener: OnDescrServizioListener? = null

    /**
     * Holds the task started in onCreate; execute() returns it only after onPreExecute has already
     * run.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Connection values from the arguments, passed as they are to HttpRequests.postForm on each
     * load.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null
    /**
     * Text shown in descriptionView; empty until a successful load, and kept across view
     * recreation since the instance is retained.
     */
    private var descrizione: String? =""


    interface OnDescrServizioListener {
        fun onDescrServizioClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails the cast; the rethrow puts the
            // context in the message.
            listener = context as OnDescrServizioListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnDescrServizioListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Retaining the instance keeps the running task and descrizione through configuration
        // changes, so onCreate, and with it the request, is not repeated then.
        retainInstance = true
        val args = arguments
        // With no arguments all four fields stay null; with arguments, each key must be present or
        // its !! throws NullPointerException.
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")!!
            cookie = args.getString("KEY_Cookie")!!
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            appVersion = args.getString("KEY_VERSIONE_APP")!!
        }
        val task = HomepageTask()
        // The request starts before any view exists, so the result may arrive with or without a
        // binding.
        loadTask = task.execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PaymentHomeBinding.inflate(inflater,container)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its views, so binding is cleared here and later code must treat it
        // as nullable.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.nextButton.setOnClickListener(TaggedClickListener(this, 19))
        // Refills a recreated view from an earlier load; on first creation descrizione is still
        // empty and onPostExecute fills the view instead.
        if  (descrizione != null && descrizione != ""){
            (binding!!.descriptionView as TextView).setText(StringUtils.valueOrDefault(activity, descrizione, getString(R.string.nd)))
        }

    }

    /**
     * Runs the Homepage request off the main thread and records the outcome in flags that
     * onPostExecute turns into either the description or a dialog.
     */
    inner class HomepageTask : AsyncTask<Unit, Unit, Unit>() {
        private var responseXml: String? = null

        private var response : HelpHandler

        /**
         * onPostExecute checks hasError, then sessionExpired, then hasSaxError, so when several
         * are set the earliest in that order picks the dialog.
         */
        private var hasError = false
        private var hasSaxError = false
        private var segnalazione: Segnalazione
        private var sessionExpired = false


        init {
            response = HelpHandler()
            segnalazione = Segnalazione()
        }

        override fun doInBackground(vararg voids: Unit): Unit {
            Log.d(HomepageTask::class.java.simpleName, "doInBackground")
            try {
                // isCancelled is checked before the request and again before parsing, so a task
                // cancelled in between skips the remaining step.
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                    params["nomeMetodo"] = "Homepage"
                    responseXml = HttpRequests.postForm(endpoint, params, cookie, appVersion, srcPortal)
                    if (!isCancelled)
                        HttpRequests.parseXml(responseXml, response)
                }
            } catch (e: IOException) {
                responseXml = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasSaxError = true
                // A reply that fails the expected format is parsed again as an error report, whose
                // description goes into segnalazione; if that also fails, hasError is set as well
                // and takes priority in onPostExecute.
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", ex)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException is handled as an ended user session.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                responseXml = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }

            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")

            // activity is null once the fragment is detached; the outcome is then dropped without
            // any dialog.
            val atx = activity
            if (atx != null) {
                val fm = atx.supportFragmentManager
                val ft = fm.beginTransaction()
                val pdf = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    // commitAllowingStateLoss lets the progress dialog be removed even after the
                    // activity has saved its state, where commit would throw.
                    ft.remove(pdf).commitAllowingStateLoss()
                }

                if (hasError) {
                    val listener = DialogClickListener3(atx, 21, this@HomeFragment2)
                    val builder = MaterialAlertDialogBuilder(atx).apply {
                        setTitle(atx.getString(R.string.attenzione))
                        setMessage(atx.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", listener)
                    }
                    builder.create().show()
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, FragmentDialogListener(this@HomeFragment2, 7))
                    builder.show()
                } else if (hasSaxError) {
                    // Uses the description from the error report when present, otherwise the
                    // generic error text.
                    val message = segnalazione.descrizione
                    val xx = DialogActionListener3(atx, 24, this@HomeFragment2)
                    val builder = MaterialAlertDialogBuilder(atx).apply {
                        setTitle(atx.getString(R.string.attenzione))
                        setMessage(message ?: atx.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", xx)
                    }
                    builder.create().show()
                } else { //no error
                    val h = response
                    val result = h.result
                    // Success needs a result with text; a reply lacking either falls through to
                    // the generic error dialog below.
                    if (result != null) {
                        val text = result.text
                        if (text != null) {
                            descrizione = text
                            // With no view at this moment only descrizione is updated, and
                            // onViewCreated shows it later; the return skips the error dialog.
                            binding?.let { (it.descriptionView as TextView).setText(StringUtils.valueOrDefault(activity, descrizione, getString(R.string.nd))) }
                            return
                        }
                    }

                    val title: String? = getString(R.string.attenzione)
                    val message: String? = getString(R.string.msg_errore_generico)

                    val xx = DialogActionListener(atx, this@HomeFragment2, 4)
                    val builder = MaterialAlertDialogBuilder(atx).apply {
                        setTitle(title ?: atx.getString(R.string.attenzione))
                        setMessage(message ?: atx.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", xx)
                    }
                    val ok = builder.create()
                    ok.setCancelable(false)
                    ok.show()


                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            activity?.let {
                // The tag lets onPostExecute find and remove this dialog once the task ends.
                ProgressDialogFragment.newInstance(it, loadTask, getString(R.string.caricamento), true)
                    .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // onPreExecute runs on the main thread before doInBackground, so the handler is
            // replaced before any parsing.
            response = HelpHandler()
        }
    }

}
