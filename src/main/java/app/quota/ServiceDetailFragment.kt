/*
 * Shows a service description whose content is loaded once, in onCreate, by a background task. The
 * task first tries an encrypted cache entry named from a preference prefix plus a fixed suffix. On
 * a miss it falls back to an HTTP form post, parses the XML into a QuotaResult and caches the
 * fresh reply. onPostExecute removes the progress dialog, then shows one outcome: a generic error
 * dialog, a session-expired dialog, a server-message dialog, an empty-content error, or the parsed
 * title and description. Because the instance is retained, the parsed result survives view
 * recreation and onViewCreated rebinds it. The host context must implement OnAvantiListener.
 */
package app.quota

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import app.clicks2.DialogActionListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.network.StringUtils
import app.britefen.DialogClickListener
import app.britefen.MultiDialogClickListener
import app.result.QuotaResult
import app.ui.binding.ListItemBinding
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

class ServiceDetailFragment : SecureCacheFragment() {

    val logTag = ServiceDetailFragment::class.java.getSimpleName()
    /**
     * Passed to both readCachedResponse and writeEncryptedCache, so reads and writes use the same
     * value.
     */
    private val serviceCode = "QuotCed"

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access must run inside
     * that window.
     */
    private var binding: ListItemBinding? = null

    /**
     * Set only after a successful parse, and kept across view recreation because the instance is
     * retained.
     */
    private var descrizioneServizio: DescrizioneServizio? = null

    private var descriptionTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Appended to the first eight characters of the textCFperservizi preference to form the cache
     * entry name.
     */
    private val descriptionFileSuffix = "QuCeFiDesc"
    private var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var appVersion: String? = null
    private var secretCrypt: String? = null
    /**
     * All six values come from the arguments in onCreate and are read later by the background
     * task.
     */
    private var maxTimeFile: String? = null


    interface OnAvantiListener {
        fun onAvanti()
    }

    var listener: OnAvantiListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rethrows with a message naming the context, so attaching to a host that lacks
        // OnAvantiListener fails at once.
        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(this.logTag, "onCreate")
        // A retained fragment keeps its fields and running task across configuration changes, and
        // onCreate is not called again, so the load starts only once.
        retainInstance = true

        val args: Bundle? = getArguments()
        // When arguments are present, each of the six keys must be set or !! throws
        // NullPointerException. Without arguments all six stay null, and the task's secretCrypt!!
        // throws inside its try, which ends in the generic error dialog.
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")!!
            cookie = args.getString("KEY_Cookie")!!
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            appVersion = args.getString("KEY_VERSIONE_APP")!!
            secretCrypt = args.getString("KEY_SECRET_CRYPT")!!
            maxTimeFile = args.getString("KEY_MAX_TIME_FILE")!!
        }


        //carico task xml
        descriptionTask = ServiceDescriptionTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListItemBinding.inflateServiceDescription(inflater, container)
        return binding?.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the retained fragment does not keep a reference to the destroyed view
        // hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.firstView as Button).setOnClickListener(ClickDispatcher(14, this))
        // Covers a task that finished before this view existed, for example across a rotation;
        // otherwise onPostExecute binds when the task completes.
        if (descrizioneServizio != null) bindDescription()
    }


    private inner class ServiceDescriptionTask // prima query, senza parametri
        : AsyncTask<Unit, Unit, Unit>() {
        private var xmlResponse: String? = null
        private var textCf: String? = null
        // hasError and hasSaxError can both end up true, when the fallback parse fails too.
        // onPostExecute checks hasError first, so the generic dialog wins in that case.
        private var hasError = false

        // Serve distinguere un errore "vero" perché l'exception
        // derivante da un messaggio di errore e' un eccezione xml
        // Per evitare che sia catturata dal solito handler (che
        // tenta il parsing) metto qua un flag...
        private var hasSaxError = false
        private var sessionExpired = false

        // response parser
        private var parsedResponse = QuotaResult()
        // Filled by the fallback ResponseXmlHandler; its descrizione becomes the dialog message in
        // the SAX branch.
        private var report = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(this@ServiceDetailFragment.logTag, "onPreExecute")
            val a = activity
            if (a != null) {
                // The tag must match the one onPostExecute looks up to remove this dialog.
                ProgressDialogFragment.Factory.newInstance(a, descriptionTask, getString(R.string.caricamento), false)
                        .show(a.supportFragmentManager, "progressDialogFragmentForTask")
            }
            parsedResponse = QuotaResult()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    // The default has exactly eight characters, so substring(0, 8) below can take
                    // all of it. A stored value shorter than eight throws
                    // StringIndexOutOfBoundsException, which lands in the generic Exception
                    // handler.
                    textCf = PreferenceManager.getDefaultSharedPreferences(activity!!).getString("textCFperservizi", "12345678")

                    xmlResponse = SecureCacheFragment.readCachedResponse(activity!!, textCf?.substring(0, 8) + descriptionFileSuffix, secretCrypt!!, maxTimeFile, serviceCode)

                    var doCaching = false
                    // A null or empty cached value counts as a miss. Only then is the network used
                    // and doCaching set, so a cache hit is never written back.
                    if (xmlResponse == null || xmlResponse == "") {
                        val queryParams = HashMap<String, String>()
                        xmlResponse = HttpRequests.postForm(endpoint, queryParams, cookie, appVersion, srcPortal)
                        doCaching = true
                    }

                    // Cancellation is checked again after the possibly slow request, so a
                    // cancelled load neither parses nor caches.
                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse, parsedResponse)
                        // The write runs only after parseXml returned normally, so a reply that
                        // fails to parse is never stored.
                        if (doCaching) SecureCacheFragment.writeEncryptedCache(activity!!, textCf?.substring(0, 8) + descriptionFileSuffix, xmlResponse!!, secretCrypt!!, serviceCode)
                    }
                }
            } catch (e: IOException) {
                hasError = true
                xmlResponse = ""
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // Se riesco a parsare con l'handler per gli altri messaggi
                // evito il messaggio di errore (forse...)
                hasSaxError = true
                // The reply is reparsed with ResponseXmlHandler to pull out a server message. If
                // that also fails, hasError is set as well.
                try {
                    val h = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, h)
                    report = h.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: SessioneUtenteTerminataException) {
                // Session end sets its own flag, which selects the dialog whose button uses
                // DialogClickHandler action 0.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                hasError = true
                xmlResponse = ""
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(o: Unit) {
            super.onPostExecute(o)
            Log.d(logTag, "onPostExecute")

            val activity = activity
            // If the fragment was detached during the load, neither a dialog nor a binding is
            // attempted.
            if (activity == null) return
            run {

                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    // commitAllowingStateLoss lets the removal proceed even after the activity has
                    // saved its state.
                    transaction.commitAllowingStateLoss()
                }

                if (hasError) {
                    val listener: DialogInterface.OnClickListener = MultiDialogClickListener(2, activity, this@ServiceDetailFragment)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                } else if (sessionExpired) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this@ServiceDetailFragment.requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(android.R.string.ok, DialogClickHandler(this@ServiceDetailFragment, 0))
                    builder.show()
                } else if (hasSaxError) {
                    // Falls back to the generic error text when the server sent no descrizione.
                    var err: String? = report.descrizione
                    if (err == null) err = activity.getString(R.string.MessageDialogError)
                    val listener: DialogInterface.OnClickListener = DialogActionListener(activity, this@ServiceDetailFragment, 17)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(err)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                } else {
                    // A reply with an empty title or description counts as a failure. For example,
                    // a title with an empty description shows msg_errore_generico.
                    if (parsedResponse == null || parsedResponse.description.length == 0 || parsedResponse.title.length == 0) {
                        val msgErr: String = getString(R.string.attenzione)
                        val msg: String =
                                getResources().getString(R.string.msg_errore_generico)
                        val listener: DialogInterface.OnClickListener = DialogClickListener(5, this@ServiceDetailFragment)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(if (msgErr == null) activity.getString(R.string.attenzione) else msgErr)
                        builder.setMessage(if (msg == null) activity.getString(R.string.MessageDialogError) else msg)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        descrizioneServizio = DescrizioneServizio()
                        // toString() drops the styling spans, leaving plain text with the tags
                        // stripped and entities decoded.
                        descrizioneServizio!!.descrizione = Html.fromHtml(parsedResponse.description).toString() // SERVE Sennò non interpreta il codice html
                        descrizioneServizio?.titolo = parsedResponse.title
                        if (descrizioneServizio != null) bindDescription()
                    }
                }
            }
        }
    }

    private fun bindDescription() {
        // Returns without touching any view until a description has been parsed; otherwise it
        // writes both the description and the title, so it needs a live binding.
        if (descrizioneServizio == null) return
        var txt = StringUtils.valueOrDefault(activity, descrizioneServizio?.descrizione, getString(R.string.nd))
        binding!!.descriptionText.text = txt
        txt = StringUtils.valueOrDefault(activity, descrizioneServizio?.titolo, getString(R.string.nd))
        (binding!!.secondView as TextView).text = txt
    }
}
