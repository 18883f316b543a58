/*
 * Shows a service's description card. On creation it reads endpoint, cookie, version, portal,
 * method and service from its arguments and starts a background task. That task posts the service
 * and method names as a form and parses the XML reply into a description. The task's outcome picks
 * one of three error dialogs, each with its own click handler, or an empty-content dialog that
 * finishes the activity, or fills the card. Because the instance is retained and the result is
 * kept in a field, onViewCreated can redraw the card after the view is rebuilt. The card's buttons
 * forward to the host's OnAvantiListener, which onAttach requires.
 */
package selrilio

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog


import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView


import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione

import it.inps.mobile.app.tablet.R

import java.io.IOException
import java.util.HashMap

import javax.xml.parsers.ParserConfigurationException

import org.xml.sax.SAXException

import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.DialogClickHandler2
import app.dialog.DialogClickHandler
import app.dialog.DialogClickListener3
import app.network.StringUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException

import app.ui.binding.CardItemBinding

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import xmlparse.DescrizioneServizioHandler

class ServiceDescriptionFragment : SecureCacheFragment() {
    /**
     * Public because ErrorDialogListener reads it as the log tag in its case-0 branch.
     */
    val logTag = ServiceDescriptionFragment::class.java.simpleName

    private var binding: CardItemBinding? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var sourcePortal: String? = null
    private var methodName: String? = null
    private var serviceName: String? = null
    /**
     * These are the argument keys for the service and method names; the other four keys are
     * written inline in onCreate.
     */
    private val serviceKey = "KEY_SERVIZIO"
    private val methodKey = "KEY_METODO"
    private var descrizioneServizio: DescrizioneServizio? = null
    /**
     * Set in onAttach from the host. The card buttons call it through a safe call, so while it is
     * null the clicks do nothing.
     */
    var listener: OnAvantiListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement OnAvantiListener makes this cast throw. The rethrow
            // replaces the message with one that names the activity.
            listener = context as OnAvantiListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Retaining keeps this instance, its fields and the running task across configuration
        // changes. A result already stored in descrizioneServizio therefore survives and is drawn
        // again by onViewCreated.
        retainInstance = true

        // If there are no arguments, all six fields stay null. The task then sends empty strings
        // for service and method, but the !! on endpoint throws NullPointerException. The
        // catch-all handler turns that into the generic error dialog.
        arguments?.let {
            endpoint =
                it.getString("KEY_ENDPOINT")
            cookie =
                it.getString("KEY_Cookie")
            sourcePortal =
                it.getString("KEY_SRC_PORTAL")
            appVersion =
                it.getString("KEY_VERSIONE_APP")
            methodName = it.getString(methodKey)
            serviceName = it.getString(serviceKey)
        }

        // Runs once per instance; since the instance is retained, recreating the activity does not
        // send the request again.
        loadTask = LoadServiceTask().execute()
    }

    /**
     * Looks up the four required children in order and builds the binding by hand. The first
     * missing child stops the chain and leaves its id in id, so the exception names it. For
     * example, a layout without tvDescrizione reports that resource name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.cip_descrizione_servizio, container, false)

        // Look up every required child view; id holds the one that is missing on failure
        var id = R.id.btn_info_previdenziali
        val infoButton = ViewBindings.findChildViewById(root, id) as MaterialButton?
        if (infoButton != null) {
            id = R.id.btn_integrazioni_salariali
            val integrationButton = ViewBindings.findChildViewById(root, id) as MaterialButton?
            if (integrationButton != null) {
                id = R.id.tvDescrizione
                val descriptionView = ViewBindings.findChildViewById(root, id) as MaterialTextView?
                if (descriptionView != null) {
                    id = R.id.tvTitolo
                    val titleView = ViewBindings.findChildViewById(root, id) as MaterialTextView?
                    if (titleView != null) {
                        val newBinding = CardItemBinding(
                            root as LinearLayout, infoButton, integrationButton, descriptionView, titleView, 0
                        )
                        binding = newBinding
                        return newBinding.root
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the retained instance does not hold the old view tree. showDescription
        // dereferences binding with !!, so it may only run while a view exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handles a view rebuilt after the task has finished. On first creation the field is still
        // null, and onPostExecute draws the card instead.
        if (descrizioneServizio != null)
            showDescription()
    }

    private fun showDescription() {
        if (descrizioneServizio != null) {
            val fbinding = binding!!

            val descrizione = StringUtils.valueOrDefault(activity, descrizioneServizio?.descrizione, null)

            // The text from StringUtils.valueOrDefault is trimmed, then a line break is added
            // after every period. For example, " Primo. Secondo. " becomes "Primo.\n Secondo.\n".
            val spStripped = descrizione.trim()

            (fbinding.subtitle as MaterialTextView).text = spStripped.toString().replace(".", ".\n")

            (fbinding.actionButton as MaterialButton).setOnClickListener {
                listener?.onAvanti()
            }

            (fbinding.title as MaterialButton).setOnClickListener {
                listener?.onIndietro()
            }
        }
    }

    interface OnAvantiListener {
        fun onAvanti()
        fun onIndietro()
    }

    @SuppressLint("StaticFieldLeak")
    private inner class LoadServiceTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Outcome flags are set in doInBackground and read in onPostExecute, which checks them in
         * the order ioError, sessionExpired, xmlError.
         */
        private var ioError: Boolean = false
        private var xmlError: Boolean = false
        private var sessionExpired: Boolean = false
        private var response: String? = null
        private var serviceResult: DescrizioneServizioHandler? = null
        /**
         * Default report, replaced only when a failed reply can be read again as an error report.
         * Its descrizione becomes the dialog text.
         */
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            activity?.apply {
                ProgressDialogFragment.Factory.newInstance(
                    activity, loadTask, this@ServiceDescriptionFragment.getString(R.string.caricamento), true
                ).show(this.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Created on the main thread before doInBackground fills it, so it is already set when
            // the parse runs.
            serviceResult = DescrizioneServizioHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")

            try {
                if (!isCancelled) {
                    val postData = HashMap<String, String>()
                    postData["Servizio"] = serviceName ?: ""
                    postData["Metodo"] = methodName ?: ""

                    response = HttpRequests.postForm(endpoint!!, postData, cookie!!, appVersion!!, sourcePortal!!)

                    if (!isCancelled)
                        // Fills serviceResult. A reply that is not the expected XML throws
                        // SAXException, which is handled below by reading it as an error report.
                        HttpRequests.parseXml(response!!, serviceResult!!)

                    // Reached only when the post and the parse did not throw.
                    HttpRequests.fetchEndpoint(activity, "piwik_consultazioneconguagli_descr_servizio")
                }
            } catch (e: IOException) {
                response = ""
                ioError = true
                Log.e(logTag, "IOException", e)

            } catch (se: SAXException) {
                // If this second parse also fails, the default report stays and the dialog falls
                // back to the generic message.
                xmlError = true

                // The response is not a service description: read it as an error report
                try {
                    val rstr = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, rstr)

                    segnalazione = rstr.report

                } catch (e: Exception) {
                    Log.e(logTag, "Exception", e)
                }

                Log.e(logTag, "SAXException", se)

            } catch (e: ParserConfigurationException) {
                ioError = true
                Log.e(logTag, "ParserConfigurationException", e)

            } catch (e: ResponseException) {
                // Leads to the session-ended dialog in onPostExecute.
                sessionExpired = true

                Log.e(logTag, "SessioneUtenteTerminataException", e)

            } catch (e: Exception) {
                response = ""

                ioError = true
                Log.e(logTag, "Exception", e)
            }

            return
        }

        /**
         * When the task is cancelled, AsyncTask calls this method instead of onPostExecute, so no
         * dialog is shown and no card is drawn.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")

        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)

            // If the fragment is detached when the task finishes, nothing further happens.
            val mContext = activity
            if (mContext != null) {
                val fragmentManager = mContext.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Found by the same tag used in onPreExecute, and removed before any result dialog
                // appears.
                val progressDialogFragment = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    transaction.remove(progressDialogFragment)
                    transaction.commit()
                }

                if (ioError) {
                    // Each error path passes this fragment to a different click handler with its
                    // own code: 22 for I/O, 27 for an ended session, 26 for an XML error report.
                    val click = DialogClickHandler(22, this@ServiceDescriptionFragment)

                    val title = mContext.getString(R.string.attenzione)
                    val msg = mContext.getString(R.string.MessageDialogError)

                    val builder = MaterialAlertDialogBuilder(mContext, 0)
                    builder.setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", click)
                        .create().show()

                } else if (sessionExpired){
                    val dialogBuilder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    dialogBuilder.setTitle(R.string.attenzione)
                    dialogBuilder.setMessage(R.string.sessione_utente_terminata)
                    dialogBuilder.setPositiveButton(
                        android.R.string.ok, DialogClickHandler2(
                            27,
                            this@ServiceDescriptionFragment
                        )
                    )
                    dialogBuilder.show()
                } else if (xmlError) {
                    val details = segnalazione.descrizione
                    val clickListener = DialogClickListener3(
                        mContext,
                        26,
                        this@ServiceDescriptionFragment
                    )

                    val titolo = mContext.getString(R.string.attenzione)
                    // Uses the generic error text when the report has no description.
                    val dettagli = details ?: mContext.getString(R.string.MessageDialogError)

                    val builder = MaterialAlertDialogBuilder(mContext, 0)
                    builder.setTitle(titolo)
                        .setMessage(dettagli)
                        .setCancelable(false)

                    builder.setPositiveButton("Ok", clickListener).show()
                } else {
                    // Stored in the field so that a later view rebuild can draw it again.
                    descrizioneServizio = if (serviceResult != null) serviceResult!!.servizio else null

                    // Calling equals with ignoreCase on a nullable receiver is true only for an
                    // empty string. A null title, null description or null servizio gives false
                    // and goes to showDescription, which does nothing when servizio is null. For
                    // example, a title of "" opens this dialog.
                    if (descrizioneServizio?.titolo.equals("", true) ||
                        descrizioneServizio?.descrizione.equals("", true)) {

                        val title: String? = getString(R.string.attenzione)
                        val message: String? = resources.getString(R.string.msg_errore_generico)
                        // With code 0, pressing Ok finishes the host activity and logs under this
                        // fragment's logTag.
                        val click = ErrorDialogListener(mContext, this@ServiceDescriptionFragment, 0)
                        val dialogTitle = title ?: mContext.getString(R.string.attenzione)
                        val dialogMessage = message ?: mContext.getString(R.string.MessageDialogError)

                        val builder = MaterialAlertDialogBuilder(mContext, 0)
                        builder.setTitle(dialogTitle)
                            .setMessage(dialogMessage)
                            .setCancelable(false)
                            .setPositiveButton("Ok", click)
                        val dialog: Dialog = builder.create()
                        // Non-cancelable on both the builder and the dialog, so back presses and
                        // outside taps cannot dismiss it and Ok is the only way out.
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        showDescription()
                    }
                }
            }
        }
    }
}
