/*
 * Shows the description of one service, fetched once per fragment instance. onCreate reads
 * connection settings from the arguments and starts LoadServizioTask. That task shows a progress
 * dialog, posts to the endpoint on a worker thread and parses the XML reply, then on the main
 * thread removes the dialog and either binds title and description or shows an alert. The fragment
 * is retained, so the loaded description outlives the view and is rebound in onViewCreated.
 */
package app.notifications

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.syvera.DialogClickListener
import app.dialog.ActionClickListener2
import app.dettaglio.DialogClickHandler
import app.notification.xml.ServiceDescriptionHandler
import app.ui.listener.DialogClickListener2
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.ListItemBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import selrilio.ErrorDialogListener
import org.xml.sax.SAXException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils

class ServizioFragment : SecureCacheFragment() {

    private var endpoint: String? = null

    private var cookie: String? = null

    private var versioneApp: String? = null

    private var srcPortal: String? = null

    var servizio: String? = null

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; every binding!! use relies on that.
     */
    private var binding: ListItemBinding? = null

    var listener: OnServizioListener? = null

    /**
     * Parsed result of the last successful load, kept on the fragment so a recreated view can show
     * it without refetching.
     */
    private var descrizione: DescrizioneServizio? = null

    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    @JvmField
    val logTag: String = ServizioFragment::class.java.simpleName

    val servizioKey = "SERVIZIO"

    /**
     * Fills title and description from descrizione, passing the nd string as the default to
     * StringUtils.valueOrDefault; needs binding to be non-null and does nothing while descrizione
     * is null.
     */
    private fun bindDescrizione() {
        descrizione?.let {
            (binding!!.secondView as TextView).text = StringUtils.valueOrDefault(activity, it.titolo, resources.getString(R.string.nd))
            binding!!.descriptionText.text = StringUtils.valueOrDefault(activity, it.descrizione, resources.getString(R.string.nd))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with a ClassCastException naming the context when the host does not implement
        // OnServizioListener.
        listener = try {
            context as OnServizioListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnDescrizioneServizioGSListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Retaining the instance keeps this fragment, its fields and the running task across
        // configuration changes, so the fetch is not repeated on rotation.
        retainInstance = true
        // Each key must be present when arguments exist, otherwise the !! throws here; with no
        // arguments at all the fields stay null, the task's endpoint!! fails, and the generic
        // error dialog is shown.
        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")!!
            cookie = it.getString("KEY_Cookie")!!
            srcPortal = it.getString("KEY_SRC_PORTAL")!!
            versioneApp = it.getString("KEY_VERSIONE_APP")!!
            servizio = it.getString(servizioKey)!!
        }
        loadTask = LoadServizioTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListItemBinding.inflateInflater(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.firstView as Button).setOnClickListener(ActionClickListener2(27, this))
        // Rebinds a description loaded before this view was created, such as after a rotation of
        // the retained fragment.
        descrizione?.let { bindDescrizione() }
    }

    /**
     * onPreExecute runs on the main thread, doInBackground on a worker, then onPostExecute back on
     * the main thread, reading the flags the worker set.
     */
    private inner class LoadServizioTask : AsyncTask<Unit, Unit, Unit>() {

        private var handler: ServiceDescriptionHandler = ServiceDescriptionHandler()

        /**
         * Filled from a reply that is not a service description; its descrizione becomes the alert
         * text.
         */
        private var segnalazione = Segnalazione()

        private var sessionExpired: Boolean = false

        private var hasSaxError: Boolean = false

        private var hasError: Boolean = false

        private var response: String? = null

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    // The form map is empty, so the request carries only the endpoint, cookie, app
                    // version and portal values.
                    HashMap<String, String>().let {
                        response = HttpRequests.postForm(endpoint!!, it, cookie!!, versioneApp!!, srcPortal!!)
                        // Checked again after the network call so a task cancelled during the
                        // request skips parsing.
                        if (!isCancelled) {
                            HttpRequests.parseXml(response!!, handler)
                        }
                    }
                }
            } catch (e: IOException) {
                // An IOException here, and any other unexpected Exception below, sets hasError and
                // leaves response empty.
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasSaxError = true

                // the response may be an error report instead of the expected description
                try {
                    // If this second parse also fails, hasError is set too; onPostExecute checks
                    // hasError first, so the generic error dialog wins over the report message.
                    val errParser = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, errParser)
                    segnalazione = errParser.report
                } catch (e1 : Exception){
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            activity?.let { activity ->
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Same tag onPreExecute used to show the progress dialog, so this finds and
                // removes it.
                val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    // commitAllowingStateLoss lets the removal go through even if the activity has
                    // already saved its state.
                    transaction.commitAllowingStateLoss()
                }

                // Checked in the order hasError, sessionExpired, hasSaxError, success; for
                // example, an IOException sets only hasError and shows the MessageDialogError
                // alert with action code 7.
                if (hasError) {
                    val clickListener = DialogClickListener2(activity, this@ServizioFragment, 7)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS).run {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.sessione_utente_terminata)
                        setPositiveButton(android.R.string.ok,
                            DialogClickListener(9, this@ServizioFragment))
                        show()
                    }
                } else if (hasSaxError) {
                    // Null when the error report had no description, in which case the generic
                    // MessageDialogError text is used.
                    val msg = segnalazione.descrizione

                    val clickListener = ErrorDialogListener(activity, this@ServizioFragment, 27)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(msg ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else {
                    val temp = handler.servizio
                    descrizione = temp

                    // An empty descrizione string, or no parsed description at all, counts as a
                    // failure and shows msg_errore_generico with action code 15.
                    if (descrizione != null && descrizione!!.descrizione != "") {
                        bindDescrizione()
                    } else {
                        val title = getString(R.string.attenzione)
                        val msg = getString(R.string.msg_errore_generico)
                        val clickListener = DialogClickHandler(activity, this@ServizioFragment, 15)
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setTitle(title)
                        builder.setMessage(msg)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            activity?.let {
                ProgressDialogFragment
                    .Factory.newInstance(
                        it,
                        this,
                        getString(R.string.caricamento),
                        true)
                        .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }

            handler = ServiceDescriptionHandler()
        }
    }

    /**
     * Must be implemented by the host activity, as onAttach enforces.
     */
    interface OnServizioListener {
        fun onServizioSelected(servizio: String?)
    }
}
