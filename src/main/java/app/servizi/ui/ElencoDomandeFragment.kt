/*
 * Lists RCDomandaVO items fetched from the server in a ListView. A background task starts once per
 * retained fragment instance in onCreate. ElencoDomandeTask posts the Servizio and Metodo values
 * from the arguments, parses the reply into an ElencoDomandeHandler, sends a tracking request and
 * records failures in flags. onPostExecute removes the loading dialog, then either shows one error
 * dialog or builds a ListaDomandeAdapter over the parsed list. The adapter field is shared with
 * onViewCreated, so the list is attached whichever of the two runs last.
 */
package app.servizi.ui

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.parse.ElencoDomandeHandler
import app.britefen.DialogClickListener
import app.britefen.ErrorDialogClickListener2
import app.britefen.MultiDialogClickListener
import app.ui.binding.ListLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException
import rc.model.RCDomandaVO
import bralafen.adapter.ListaDomandeAdapter

class ElencoDomandeFragment : SecureCacheFragment() {
    private val tag = ElencoDomandeFragment::class.java.simpleName
    val TAG: String = tag
    val logTag: String = tag
    private var listener: OnElencoDomandeListener? = null
    private var endpoint: String? = null
    private var cookie: String? = null
    private var servizio: String? = null
    private var srcPortal: String? = null
    private var metodo: String? = null
    private var versioneApp: String? = null


    /**
     * Replaced by the parsed list on success; the initial empty list is never handed to an
     * adapter.
     */
    private var domande = ArrayList<RCDomandaVO>()
    private var binding: ListLayoutBinding? = null
    /**
     * Null until the task succeeds. onViewCreated may set this null adapter first, leaving the
     * list empty until onPostExecute attaches the real one.
     */
    private var adapter: ListaDomandeAdapter? = null
    private var task: AsyncTask<Unit, Unit, Unit>? = null

    interface OnElencoDomandeListener

    /**
     * When the activity does not implement OnElencoDomandeListener, the failed cast is rethrown as
     * a ClassCastException with its own message.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnElencoDomandeListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnTorvetroPrivatiListaMesiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        retainInstance = true
        // Unlike the other keys, SERVIZIO and METODO are not asserted here. If either is missing,
        // the !! in doInBackground throws a NullPointerException, which the catch-all turns into
        // hasError and the generic error dialog.
        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")!!
            servizio = it.getString("SERVIZIO")
            metodo =  it.getString("METODO")
            cookie = it.getString("KEY_Cookie")!!
            srcPortal = it.getString("KEY_SRC_PORTAL")!!
            versioneApp = it.getString("KEY_VERSIONE_APP")!!
        }
        // Starts before any view exists, which is why both onViewCreated and onPostExecute attach
        // the adapter.
        task = ElencoDomandeTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        binding = ListLayoutBinding.inflateListLayout(inflater, container)
        return binding?.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that binding?.let in onPostExecute skips a view that is gone.
        binding = null
    }

    /**
     * On a rebuilt view the retained adapter is reattached, so the list survives a configuration
     * change without a new request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.listView as ListView).adapter = adapter
        (binding!!.scrollView as TextView).text = getString(R.string.reddito_cittadinanza_elencodom)
    }

    inner class ElencoDomandeTask : AsyncTask<Unit, Unit, Unit>() {

        private var result = ElencoDomandeHandler()
        private var response: String? = null
        private var sessionExpired: Boolean = false
        private var hasError: Boolean = false
        private var hasSaxError: Boolean = false
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            activity?.let {
                val dialog = ProgressDialogFragment.Factory.newInstance(it, this, getString(R.string.caricamento), false)
                dialog.show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh handler for each run, so doInBackground never parses into one left over from
            // an earlier run.
            result = ElencoDomandeHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit? {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    // Servizio and Metodo are the only form fields; the cookie, app version and
                    // source portal go to postForm as separate arguments.
                    val parametri = hashMapOf("Servizio" to servizio!!,
                                                "Metodo" to metodo!!)
                    response = HttpRequests.postForm(endpoint!!, parametri, cookie!!, versioneApp!!, srcPortal!!)
                    // Tracking is called only after the parse returns. If that call throws, the
                    // catch blocks set hasError and the parsed list is not shown.
                    HttpRequests.parseXml(response!!, result)
                    // TRACCIATURA PIWIK
                    HttpRequests.fetchEndpoint(activity, "piwik_reddito_cittadinanza_domande")
                }
            } catch (e: IOException) {
                hasError = true
                response = ""
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The fallback parse with ResponseXmlHandler extracts a server report for the
                // dialog. A failure there also sets hasError, which onPostExecute checks first.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                // ResponseException leads to the session-expired dialog.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                hasError = true
                response = ""
                Log.e(tag, "Exception", e)
            }
            return Unit
        }


        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }


        override fun onPostExecute(value: Unit?) {
            super.onPostExecute(value)
            Log.d(tag, "onPostExecute")
            // Nothing below runs without an attached activity, so in that case the parsed list is
            // discarded.
            activity?.let {
                // Remove the loading dialog shown in onPreExecute
                val transaction = it.supportFragmentManager.beginTransaction()
                val progressDialog = it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commit()
                }
                val ctx = it
                val fragment = this@ElencoDomandeFragment
                // hasError outranks sessionExpired and hasSaxError, so at most one dialog appears,
                // and a failed fallback parse shows the generic message.
                when {
                    hasError -> MaterialAlertDialogBuilder(ctx)
                            .setTitle(ctx.getString(R.string.attenzione))
                            .setMessage(ctx.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogActionListener(ctx, fragment, 20))
                            .create()
                            .show()

                    sessionExpired -> AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(android.R.string.ok,
                                    DialogClickListener(7, fragment)
                            ).show()

                    hasSaxError -> {
                        val msg = if (segnalazione.descrizione == null) ctx.getString(R.string.MessageDialogError) else segnalazione.descrizione
                        MaterialAlertDialogBuilder(ctx)
                                .setTitle(ctx.getString(R.string.attenzione))
                                .setMessage(msg)
                                .setCancelable(false)
                                .setPositiveButton("Ok",
                                        MultiDialogClickListener(5, ctx, fragment)
                                )
                                .create()
                                .show()
                    }

                    else -> {
                        // A null or empty list counts as an error. For example, zero domande shows
                        // this non-cancelable dialog and the adapter stays null.
                        if (result?.domande == null || result.domande!!.isEmpty()) {
                            val dialog = MaterialAlertDialogBuilder(ctx)
                                    .setTitle(getString(R.string.attenzione))
                                    .setMessage(getString(R.string.msg_errore_generico))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok",
                                            ErrorDialogClickListener2(ctx, fragment, 10)
                                    )
                                    .create()
                            dialog.setCancelable(false)
                            dialog.show()
                        } else {
                            domande = result.domande!!
                            adapter = ListaDomandeAdapter(requireActivity(), domande)
                            // Attaches the adapter directly when the view exists; otherwise
                            // onViewCreated picks up the stored adapter later.
                            binding?.let { b -> (b.listView as ListView).adapter = adapter }
                        }
                    }
                }
            }
        }
    }
}
