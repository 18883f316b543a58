/*
 * Fragment that fetches a service description from a server and shows it as HTML in a WebView. On
 * creation it reads the request target, form values, cookie and headers from its arguments, then
 * starts a background task. The task posts the form, parses the XML reply and then shows a single
 * outcome on the UI thread: a generic error dialog, a session-expired dialog, a dialog carrying a
 * report text parsed from the reply, or the description itself. Because the task can finish before
 * or after the view exists, the parsed servizio is the shared hand-off. Whichever of onViewCreated
 * or onPostExecute runs second renders it, and loadDescrizione does nothing while binding is null.
 */
package app.bonus.fragments

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import app.base.ResponseXmlHandler
import app.network.StringUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.DescriptionLayoutBinding
import app.ui.clicks.ClickDispatcher
import app.dialog.DialogClickHandler
import app.ui.prompts.DialogActionListener
import androidx.core.content.ContextCompat
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException
import parser.ServiceDescriptionParser

class DescrizioneServizioFragment2 : AttachmentStore() {
    private var appVersion: String? = null

    /**
     * Handle to the load started in onCreate.
     */
    private var task: AsyncTask<Unit?, Unit, Unit?>? = null
    /**
     * Parsed description, null until a successful onPostExecute. onViewCreated checks it so that a
     * reply that arrived before the view existed still gets shown.
     */
    private var servizio: DescrizioneServizio? = null
    var listener: OnEventListener? = null
    val TAG = javaClass.simpleName
    private var binding: DescriptionLayoutBinding? = null
    /**
     * URL, cookie, appVersion and srcPortal are dereferenced with !! in doInBackground. If any of
     * these arguments is missing, the resulting NullPointerException lands in the generic catch
     * there and shows the error dialog.
     */
    private var URL: String? = null
    private var SERVIZIO: String? = null
    private var METODO: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnEventListener fails at attach time, and the rethrown
        // exception names that host.
        listener = try {
            context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Keeps this instance across configuration changes, so the running task writes its results
        // into the same fields the recreated view reads.
        retainInstance = true
        val bundle = arguments
        if (bundle != null) {
            URL = bundle.getString("URL")
            SERVIZIO = bundle.getString("SERVIZIO")
            METODO = bundle.getString("METODO")
            cookie = bundle.getString("KEY_Cookie")
            srcPortal = bundle.getString("KEY_SRC_PORTAL")
            appVersion = bundle.getString("KEY_VERSIONE_APP")
        }
        // The load starts before any view exists; the result is reconciled through servizio.
        task = LoadServizioTask().execute()
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?,
                              bundle: Bundle?): View? {
        val inflate: View =
            layoutInflater.inflate(R.layout.bonusnido_descrizioneservizio, viewGroup, false)
        // id of the child view currently being looked up, reported if it is missing
        var id = R.id.btnInserisciDomanda
        // The three children are looked up in order, and id is updated before each lookup so the
        // exception names the first missing one. For example, with no label view, id is
        // tvLabelSoggettoDiverso when the throw happens.
        val button = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, R.id.btnInserisciDomanda) as Button?
        if (button != null) {
            id = R.id.tvLabelSoggettoDiverso
            val label = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, R.id.tvLabelSoggettoDiverso) as AppCompatTextView?
            if (label != null) {
                id = R.id.wv_descrizione
                val webView = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, R.id.wv_descrizione) as WebView?
                if (webView != null) {
                    val bind = DescriptionLayoutBinding(inflate as LinearLayout, button, label, webView, 1)
                    binding = bind
                    return bind.root
                }
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = inflate.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a task finishing after the view is gone only stores servizio, and the
        // next onViewCreated renders it.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?,
    ) {
        super.onViewCreated(view, bundle)
        val b = binding
        (b!!.button as Button).setOnClickListener(ClickDispatcher(15, this))
        // Covers a reply that arrived before this view was created, for example when a retained
        // instance gets a new view.
        if (servizio != null) {
            loadDescrizione()
        }
    }

    private fun loadDescrizione() {
        // Without a view the description waits for onViewCreated, which loads it from servizio.
        if (binding == null) return
        val b = binding
        val webView = b!!.webView as WebView
        webView.settings.setDefaultFontSize(14)
        val descrizioneServizio = StringUtils.valueOrDefault(context, servizio?.descrizione, null)
        // The description text is loaded as inline UTF-8 HTML.
        webView.loadData(descrizioneServizio, "text/html; charset=utf-8", "UTF-8")
        webView.setBackgroundColor(ContextCompat.getColor(webView.context, R.color.coloreCards))
    }

    /**
     * Declared inner so it can read the fragment's request fields and write servizio directly.
     */
    private inner class LoadServizioTask : AsyncTask<Unit?, Unit, Unit?>() {
        var xmlResponse: String? = null
        /**
         * onPostExecute checks these flags in the order hasError, sessionExpired, hasParseError
         * and shows only the first one that is set.
         */
        var hasError = false
        var sessionExpired = false
        var hasParseError = false
        /**
         * Replaced in onPreExecute so every run parses into a fresh parser; its service is read
         * only on the success path.
         */
        private var handler = ServiceDescriptionParser()

        /**
         * Filled only when the reply is not a service description; it supplies the text of the
         * parse-error dialog.
         */
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // The progress dialog is shown under the tag that onPostExecute later looks up to
                // remove it. No dialog is shown if the fragment is not attached.
                ProgressDialogFragment.Factory.newInstance(activity, this, getString(R.string.caricamento),
                    true)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            handler = ServiceDescriptionParser()
        }

        /**
         * Esegue la chiamata sincrona al servizio in background
         *
         * @param voids - vuoto
         */
        override fun doInBackground(vararg voids: Unit?) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    var response: String
                    val mParams = HashMap<String, String>()
                    // A missing Servizio or Metodo is sent as an empty string rather than failing.
                    mParams["Servizio"] = SERVIZIO ?: ""
                    mParams["Metodo"] = METODO ?: ""

                    response = HttpRequests.postForm(URL!!, mParams, cookie!!, appVersion!!, srcPortal!!)
                    // The raw reply is kept before parsing so the SAXException branch can reparse
                    // the same text.
                    xmlResponse = response

                    //eseguo il parsing della response
                    HttpRequests.parseXml(response, handler)
                    // Reached only after a successful parse. An exception thrown here still falls
                    // into one of the catches below and marks the run as failed.
                    HttpRequests.fetchEndpoint(activity, "piwik_bonusnido_descr_servizio")
                }
            } catch (ioe: IOException) {
                xmlResponse = ""
                hasError = true
                Log.e(TAG, "IOException")
            } catch (pce: SAXException) {
                hasParseError = true
                try {
                    val myhandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, myhandler)
                    segnalazione = myhandler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1")
                }
                Log.e(TAG, "SAXException")
            } catch (e: ResponseException) {
                xmlResponse = ""
                // A ResponseException is treated as an ended user session.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                xmlResponse = ""
                hasError = true
                Log.e(TAG, "Exception")
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        /**
         * Esegue nel thread UI
         *
         * @param v - vuoto
         */
        override fun onPostExecute(v: Unit?) {
            super.onPostExecute(v)
            Log.d(TAG, "onPostExecute")
            val activity = activity
            if (activity != null) {
                //chiudo il dialog per il task
                val fnm: FragmentManager = activity.supportFragmentManager
                val fragmentTransaction = fnm.beginTransaction()
                val existing = activity.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
                if (existing != null) {
                    fragmentTransaction.remove(existing)
                    fragmentTransaction.commitAllowingStateLoss()
                }
                // The error dialog cannot be cancelled, so it can only be left through its Ok
                // button.
                if (hasError) {
                    val listener = FinishActivityListener(activity, this@DescrizioneServizioFragment2, 0)
                    val titolo = activity.getString(R.string.attenzione)
                    val messaggio = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(titolo)
                    builder.setMessage(messaggio)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickHandler(15, this@DescrizioneServizioFragment2))
                    builder.show()
                } else if (hasParseError) {
                    val builder = AlertDialog.Builder(requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    // The message is the description of the report parsed in the SAXException
                    // branch.
                    builder.setMessage(segnalazione.descrizione)
                    // Action 0 of DialogClickListener finishes the activity.
                    builder.setPositiveButton(android.R.string.ok, DialogClickListener(activity, 0))
                    showDialog(builder.create())
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogActionListener(16, this@DescrizioneServizioFragment2))
                    builder.show()
                } else {
                    // Success path. A null service here means the reply parsed but held no
                    // description, which is reported with the generic error dialog.
                    servizio = handler.service
                    if (servizio != null) {
                        loadDescrizione()
                    } else {
                        val titolo = getString(R.string.attenzione)
                        val messaggio = getString(R.string.msg_errore_generico)
                        val listener = FinishActivityListener(activity, this@DescrizioneServizioFragment2, 1)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(titolo)
                            ?: activity.getString(R.string.attenzione)
                        builder.setMessage(messaggio)
                            ?: activity.getString(R.string.MessageDialogError)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog: Dialog = builder.create()
                        // The built dialog is also set non-cancelable, matching the builder
                        // setting.
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * LISTENER
     */
    interface OnEventListener {
        fun onEvent()
    }
}
