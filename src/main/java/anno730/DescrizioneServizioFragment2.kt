/*
 * Fetches a service description over HTTP and shows it as HTML text in a fragment kept across
 * configuration changes. onCreate reads the connection values from the arguments and starts one
 * LoadDescrizioneTask, which posts a form and parses the XML off the main thread. It records
 * failures in flags, and onPostExecute turns them into the rendered text or one of several
 * dialogs. The description lives in servizio, so onViewCreated redraws it without a new request.
 * onAttach requires the host to implement OnInserisciDomandaListener.
 */
package anno730

import app.network.StringUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.bonus.fragments.AttachmentStore
import app.dettaglio.DialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.base.ResponseXmlHandler
import app.ui.binding.AddressListBinding
import app.ui.clicks.ClickDispatcher
import app.ui.listener.DialogClickListener2
import app.xml.handlers.ServiceDescriptionHandler
import selrilio.ErrorDialogListener
import androidx.core.text.HtmlCompat as HtmlHelper
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class DescrizioneServizioFragment2 : AttachmentStore() {
    private val tag = DescrizioneServizioFragment2::class.java.simpleName
    /** The tag the shared dialog dispatchers log under. */
    val logTag: String get() = tag

    /**
     * Non-null only between onCreateView and onDestroyView; showDescrizione uses safe calls, so it
     * does nothing when no view exists.
     */
    private var binding: AddressListBinding? = null

    /**
     * Null until a load succeeds; set only in the success branch of onPostExecute.
     */
    private var servizio: DescrizioneServizio? = null
    /**
     * Connection values from the arguments. doInBackground unwraps url, cookie, versioneApp and
     * src with !!, so a missing one throws a NullPointerException that the generic catch turns
     * into the I/O error dialog.
     */
    private var url: String? = null
    private var cookie: String? = null
    private var src: String? = null
    private var versioneApp: String? = null

    private var task: AsyncTask<Unit, Unit, Unit>? = null

    var listener: OnInserisciDomandaListener? = null

    interface OnInserisciDomandaListener {
        fun onInserisciDomanda()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that lacks the interface fails at attach time, and the rethrown exception names
        // the offending context.
        listener = try {
            context as OnInserisciDomandaListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(tag, "onCreate")

        // The retained instance keeps servizio and the running task across rotations, so the
        // request runs once per instance.
        retainInstance = true

        // With no arguments every connection field stays null and the load ends in the I/O error
        // dialog.
        arguments?.let { args ->
            url = args.getString("URL")
            args.getString("SERVIZIO")
            args.getString("METODO")
            cookie = args.getString("KEY_Cookie")
            src = args.getString("KEY_SRC_PORTAL")
            versioneApp = args.getString("KEY_VERSIONE_APP")
        }

        // Started before any view exists; the result goes into fields, and the screen is updated
        // only if a view is present when it arrives.
        task = LoadDescrizioneTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.gestione730_descrizioneservizio, container, false)

        binding = AddressListBinding.bind(v)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the load finished before this view was built, as after a rotation, the stored
        // description is redrawn here.
        if (servizio != null) showDescrizione()

        binding!!.btnInserisciDomanda.setOnClickListener(ClickDispatcher(29, this))
    }

    private fun showDescrizione() {
        // Flag 0 is HtmlCompat's legacy mode, so the description's HTML tags become styled spans
        // in the TextView.
        binding?.tvDescrizione?.text = HtmlHelper.fromHtml(StringUtils.nullToEmpty(servizio?.descrizione), 0)
    }

    /**
     * Inner class, so it reads the connection fields and writes servizio directly; flags set in
     * doInBackground are read in onPostExecute.
     */
    inner class LoadDescrizioneTask : AsyncTask<Unit, Unit, Unit>() {
        private var xmlResponse: String? = null

        private var hasIoError: Boolean = false
        private var hasSaxError: Boolean = false
        private var sessionExpired: Boolean = false

        /**
         * Replaced with a fresh handler in onPreExecute, so each execution parses into an empty
         * one.
         */
        private var parser = ServiceDescriptionHandler()

        /**
         * Report parsed from an error response; stays empty unless the SAXException fallback
         * succeeds.
         */
        private var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")

            try {
                if (!isCancelled) {
                    val formParams = HashMap<String, String>()
                    xmlResponse = HttpRequests.postForm(url!!, formParams, cookie!!, versioneApp!!, src!!)
                    if (!isCancelled) HttpRequests.parseXml(xmlResponse!!, parser)
                }
            } catch (e: IOException) {
                xmlResponse = ""
                hasIoError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The body was not what ServiceDescriptionHandler accepts, so it is parsed again
                // with ResponseXmlHandler to pull out a report. If that also fails, hasIoError is
                // set too and, being tested first in onPostExecute, shows the generic error dialog
                // instead of the report.
                hasSaxError = true
                try {
                    val saxHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, saxHandler)
                    segnalazione = saxHandler.report
                } catch (e1: Exception) {
                    hasIoError = true
                    Log.e(tag, "Exception1", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: SessioneUtenteTerminataException) {
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                xmlResponse = ""
                hasIoError = true
                Log.e(tag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            activity?.let {
                // The tag given here is the one onPostExecute looks up to remove the dialog.
                ProgressDialogFragment.Factory.newInstance(it, task, getString(R.string.caricamento), true).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            parser = ServiceDescriptionHandler()
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")

            // If the fragment is no longer attached, the result is dropped: no dialog is shown and
            // servizio is not stored.
            activity?.let { activity ->
                // Dismiss del progress dialog
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // commitAllowingStateLoss lets the removal go through even if the activity has
                // already saved its state, where plain commit would throw.
                activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                    transaction.remove(it)
                    transaction.commitAllowingStateLoss()
                }

                when {
                    hasIoError -> {
                        // Show Error
                        val okListener = ErrorDialogListener(activity, this@DescrizioneServizioFragment2, 25)
                        val title = activity.getString(R.string.attenzione)
                        val message = activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity, 0).apply {
                            setTitle(title)
                            setMessage(message)
                            setCancelable(false)
                            setPositiveButton("Ok", okListener)
                        }
                        builder.create().show()
                    }

                    sessionExpired -> {
                        // Sessione utente terminata
                        val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.sessione_utente_terminata)
                        builder.setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, id ->
                            requireActivity().supportFragmentManager.popBackStack()
                        })
                        builder.show()
                    }

                    hasSaxError -> {
                        val messaggio = segnalazione.descrizione
                        val okListener = DialogClickListener2(activity, this@DescrizioneServizioFragment2, 5)
                        val message = messaggio ?: activity.getString(R.string.MessageDialogError)
                        val title = activity.getString(R.string.attenzione)
                        val builder = MaterialAlertDialogBuilder(activity, 0).apply {
                            setTitle(title)
                            setMessage(message)
                            setCancelable(false)
                            setPositiveButton("Ok", okListener)
                        }
                        builder.create().show()
                    }

                    else -> {
                        // No error flags: the parsed description is kept, so a later onViewCreated
                        // can redraw it.
                        servizio = parser.serviceDescription
                        // A response that parsed but yielded no description gets the generic error
                        // dialog with listener code 19.
                        if (servizio != null) {
                            showDescrizione()
                        } else {
                            // Show Error
                            val title = getString(R.string.attenzione)
                            val message = getString(R.string.msg_errore_generico)
                            val okListener = DialogClickListener(activity, this@DescrizioneServizioFragment2, 19)
                            val dialogTitle = title ?: activity.getString(R.string.attenzione)
                            val dialogMessage = message ?: activity.getString(R.string.MessageDialogError)
                            val builder = MaterialAlertDialogBuilder(activity, 0).apply {
                                setTitle(dialogTitle)
                                setMessage(dialogMessage)
                                setCancelable(false)
                                setPositiveButton("Ok", okListener)
                            }
                            builder.create().apply {
                                setCancelable(false)
                                show()
                            }
                        }
                    }
                }
            }
        }
    }
}
