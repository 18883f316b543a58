/*
 * Shows a service's description, fetched once per fragment instance. onCreate reads the endpoint,
 * cookie, portal and app version from the arguments and starts ServiceLoadTask, which posts to the
 * endpoint and parses the XML reply into a DescrizioneServizio. The fragment is retained, and the
 * task may finish before or after the view exists, so both onPostExecute and onViewCreated call
 * showServiceDescription, which writes only while a binding is present. Failures end in one of
 * three non-cancelable dialogs, each branch picking its own listener. The host activity must
 * implement ServiceDescriptionListener, which onAttach checks.
 */
package app.dettaglio

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import g8.ClickListener
import app.login.spid.DispatchDialogClickListener
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.ListItemBinding
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import selrilio.ErrorDialogListener
import org.xml.sax.SAXException
import app.domande.parser.DescrizioneServizioHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.UiHelpers

class ServiceDescriptionFragment : SecureCacheFragment() {

    /**
     * The four lateinit strings are set only in onCreate and only when arguments exist. Each !!
     * there throws NullPointerException if its key is missing.
     */
    lateinit var versioneApp: String
    lateinit var srcPortal: String
    lateinit var urlToService: String
    lateinit var cookies: String
    /**
     * Non-null only between onCreateView and onDestroyView; showServiceDescription treats it as
     * the sign that a view exists.
     */
    var binding: ListItemBinding? = null

    val logTag: String = ServiceDescriptionFragment::class.java.simpleName

    /**
     * Assigned in onPostExecute even when its text is empty, and kept across view recreation of
     * the retained fragment.
     */
    var serviceDescription: DescrizioneServizio? = null
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    var listener: ServiceDescriptionListener? = null

    fun showServiceDescription() {
        // Returns without effect while no view exists; onViewCreated calls it again once one does.
        if (binding == null) return
        if (serviceDescription != null) {
            (binding!!.secondView as TextView).text = getString(R.string.descrizione_del_servizio)
            // A description whose descrizione is null shows the nd string. An empty one never
            // reaches here from onPostExecute, which sends it to the error dialog instead.
            val descrizione: String = serviceDescription?.descrizione ?: getString(R.string.nd)
            binding!!.descriptionText.text = descrizione
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = try {
            // The nullable cast still throws for a context that does not implement the interface,
            // and the catch rethrows with a message naming that context.
            context as ServiceDescriptionListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnDescrizioneServizioANFGSListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Retaining the instance keeps the fragment, its fields and the running task across
        // configuration changes, so onCreate, and with it the request, runs once rather than on
        // every rotation.
        retainInstance = true

        val arguments: BaseBundle? = arguments
        if (arguments != null) {
            urlToService = arguments.getString("KEY_ENDPOINT")!!
            cookies = arguments.getString("KEY_Cookie")!!
            srcPortal = arguments.getString("KEY_SRC_PORTAL")!!
            versioneApp = arguments.getString("KEY_VERSIONE_APP")!!
        }
        // Started here, before any view exists, which is why the display path checks binding
        // first.
        loadTask = ServiceLoadTask().execute(*arrayOf<Unit>())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListItemBinding.inflateInflater(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding was just set in onCreateView, so the !! holds here.
        val viewBinding = binding!!
        (viewBinding.firstView as Button).setOnClickListener(ClickListener(26, this))
        // Covers a task that finished while no view existed, for example across a configuration
        // change.
        if (serviceDescription != null) {
            showServiceDescription()
        }
    }

    /** Loads the service description and shows an error dialog when loading or parsing fails. */
    inner class ServiceLoadTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * failed and parseError can both end true when a SAX error is followed by a failing
         * fallback parse. onPostExecute tests failed first, so that case shows the generic error.
         */
        var failed = false
        var result: DescrizioneServizioHandler? = null
        var parseError = false
        /**
         * Defaults to an empty Segnalazione, so the parse-error branch always has a report to
         * read.
         */
        var report: Segnalazione = Segnalazione()
        var responseBody: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // The dialog is tagged so onPostExecute can find and remove it; with no activity
                // attached, none is shown.
                ProgressDialogFragment.Factory.newInstance(
                    this@ServiceDescriptionFragment.activity, this, getString(R.string.caricamento), true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Created on the main thread before doInBackground fills it.
            result = DescrizioneServizioHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                // Cancellation is checked only once, before the request; a cancel during the
                // request does not stop it here.
                if (!isCancelled) {
                    val parameters = HashMap<String, String>()
                    responseBody = HttpRequests.postForm(urlToService, parameters, cookies, versioneApp, srcPortal)
                    // A null body would make the !! throw, and the last catch would turn that into
                    // a generic failure.
                    HttpRequests.parseXml(responseBody!!, result)
                }
            } catch (e: IOException) {
                responseBody = ""
                Log.e(logTag, "IOException")
                failed = true
            } catch (e: SAXException) {
                parseError = true
                try {
                    // The body could not be read as a service description, so it is parsed again
                    // as a server report whose text the dialog can show. If responseBody is null,
                    // the !! throws inside this inner try and the run ends as failed.
                    val xmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, xmlHandler)
                    report = xmlHandler.report
                } catch (ex: Exception) {
                    Log.e(logTag, "Exception1")
                    failed = true
                }
                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                // Any other exception, including an unset lateinit argument, is treated like an
                // I/O failure.
                responseBody = ""
                Log.e(logTag, "Exception")
                failed = true
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancellation, so neither a dialog
         * nor a description follows.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(logTag, "onPostExecute")
            val activity: FragmentActivity? = activity
            // When the fragment is detached the result is dropped entirely, and serviceDescription
            // stays unset.
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    // commitAllowingStateLoss avoids the exception commit() throws once the
                    // activity has saved its state, at the cost that this removal can be lost on
                    // restore.
                    transaction.commitAllowingStateLoss()
                }
                if (failed) {
                    // Transport and unexpected failures get the generic message and a
                    // DispatchDialogClickListener built with code 27.
                    val clickListener = DispatchDialogClickListener(activity, 27, this@ServiceDescriptionFragment)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(message)
                    dialogBuilder.setCancelable(false)
                    UiHelpers.showDialog(dialogBuilder, "Ok", clickListener)
                } else if (parseError) {
                    val descrizione = report.descrizione

                    // With kind 0, DialogClickListener casts this fragment back to
                    // ServiceDescriptionFragment and finishes the activity on OK.
                    val clickListener = DialogClickListener(activity, this@ServiceDescriptionFragment, 0)
                    val title = activity.getString(R.string.attenzione)
                    // Example: a report with descrizione set shows that server text; without one,
                    // the MessageDialogError string appears.
                    val message = if (descrizione == null) activity.getString(R.string.MessageDialogError) else descrizione
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(message)
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", clickListener)
                    dialogBuilder.create().show()
                } else {
                    serviceDescription = result?.descrizioneServizio
                    // Example: a null description object or a descrizione equal to "" gives the
                    // generic error dialog, while a null descrizione passes through and shows the
                    // nd string.
                    if (serviceDescription == null
                        || (serviceDescription!!.descrizione == "")
                    ) {
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val clickListener = ErrorDialogListener(activity, this@ServiceDescriptionFragment, 4)
                        val dialogTitle: CharSequence = title ?: activity.getString(R.string.attenzione)
                        val dialogMessage: CharSequence = message ?: activity.getString(R.string.MessageDialogError)
                        val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                        dialogBuilder.setTitle(dialogTitle)
                        dialogBuilder.setMessage(dialogMessage)
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setPositiveButton("Ok", clickListener)
                        val alertDialog = dialogBuilder.create()
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                    } else {
                        showServiceDescription()
                    }
                }
            }
        }
    }

    /**
     * Single-method interface the host activity must implement; onAttach stores that activity as
     * the listener.
     */
    fun interface ServiceDescriptionListener {
        fun onServiceDescriptionClosed()
    }

    companion object {
        const val NONE = 0
        const val defaultCode = 0
    }
}
