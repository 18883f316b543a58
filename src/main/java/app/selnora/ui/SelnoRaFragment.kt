/*
 * Loads a welcome page from a server endpoint and shows it, or shows an error dialog. getInstance
 * puts the endpoint, cookie, app version and source portal into arguments; onCreate reads them
 * back and starts SelnoRaTask once for the retained instance. The task posts the request off the
 * main thread, parses the XML, and in onPostExecute either shows one of three error dialogs or
 * stores paginaBenvenuto and calls showResponse. Because the task may finish before or after the
 * view exists, onViewCreated also calls showResponse when data is already stored; binding is set
 * only between onCreateView and onDestroyView.
 */
package app.selnora.ui

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.DialogClickHandler
import app.click.DismissClickListener
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.network.StringUtils
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.selnora.model.PaginaBenvenutoCPVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException
import app.dialog.ActionClickListener2
import app.dialog.DialogClickListener3
import app.logging.AppLogger
import app.logging.LogEntry
import org.xml.sax.SAXException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.DynamicContainerBinding
import app.xml.PaginaBenvenutoHandler

class SelnoRaFragment : SecureCacheFragment() {
    var binding: DynamicContainerBinding? = null
    private val tag: String = SelnoRaFragment::class.java.simpleName
    val logTag get() = tag
    /**
     * Holds the SelnoRaTask started in onCreate; the retained instance keeps it across
     * configuration changes.
     */
    var task: AsyncTask<Unit, Unit, Unit>? = null
    var endpoint: String? = null
    var cookie: String? = null
    var versioneApp: String? = null
    var srcPortal: String? = null
    /**
     * Written only by the task on success and read by showResponse; it survives view recreation,
     * so the data is not fetched again.
     */
    var paginaBenvenuto: PaginaBenvenutoCPVO? = null
    var listener: OnAvantiListener? = null

    interface OnAvantiListener {
        fun onAvanti()
    }

    companion object {
        /** The welcome page for the user's session: endpoint, cookie, app version and source portal. */
        fun getInstance(endpoint: String?, cookie: String?, versioneApp: String?, srcPortal: String) = SelnoRaFragment().apply {
            // These keys must match the ones read in onCreate; arguments are saved with the
            // fragment and restored after recreation.
            arguments = Bundle().apply {
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versioneApp)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnAvantiListener fails here at attach time, with a
        // ClassCastException naming the context.
        listener = try {
            context as OnAvantiListener
        } catch (ex: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // A retained instance does not get onCreate again on a configuration change, so the
        // request is sent once per fragment instance.
        retainInstance = true
        val args = arguments
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            versioneApp = args.getString("KEY_VERSIONE_APP")
        }
        // execute() runs onPreExecute right away on this thread, then doInBackground on a worker
        // thread.
        task = SelnoRaTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.selnora_descrizioneservizio, container, false)
        // Id of the view that is looked up last, reported when it is missing
        var missingId = R.id.btn_avanti
        // Views are looked up in the order button, description, recipient, title, and missingId
        // moves ahead of each lookup; e.g. if tv_destinatario is absent, the chain stops with
        // missingId set to it and the exception names it.
        val button = ViewBindings.findChildViewById<View>(view, R.id.btn_avanti) as Button?
        if (button != null) {
            missingId = R.id.tvDescrizione
            val descrizione = ViewBindings.findChildViewById<View>(view, R.id.tvDescrizione) as AppCompatTextView?
            if (descrizione != null) {
                missingId = R.id.tv_destinatario
                val destinatario = ViewBindings.findChildViewById<View>(view, R.id.tv_destinatario) as AppCompatTextView?
                if (destinatario != null) {
                    missingId = R.id.tvTitolo
                    val titolo = ViewBindings.findChildViewById<View>(view, R.id.tvTitolo) as AppCompatTextView?
                    if (titolo != null) {
                        binding = DynamicContainerBinding(view as LinearLayout, descrizione, button,
                                destinatario, titolo, 0)
                        return binding!!.asLinearLayout()
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, even more so when retained, so the binding is cleared to
        // let the old views go.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.secondView.setOnClickListener(ActionClickListener2(12, this))
        // If the task already finished, for instance before a rotation, the stored page is shown
        // now; otherwise onPostExecute calls showResponse.
        if (paginaBenvenuto != null) {
            showResponse()
        }
    }

    /**
     * Expects listStringOfRitorno to hold at least three strings: index 0 a numeric status and
     * index 2 escaped HTML text. A status of 0 fills the description and any other number opens a
     * generic error dialog; a non-numeric status throws NumberFormatException.
     */
    fun showResponse() {
        if (paginaBenvenuto != null) {
            val destinatario = paginaBenvenuto!!.listStringOfRitorno
            if (destinatario != null) {
                val titleText = binding!!.titleText
                titleText.text = getString(R.string.cassetta_postale_destinatario_placeholder,
                        StringUtils.valueOrDefault(titleText.context, paginaBenvenuto?.titoloDestinatario, null),
                        StringUtils.valueOrDefault(titleText.context, paginaBenvenuto?.destinatario, null))
            }
        }
        val response = paginaBenvenuto?.listStringOfRitorno
        // Only < and > are unescaped, so "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and
        // Html.fromHtml treats it as markup. Other entities are left for fromHtml.
        val infoText = response!![2].replace("&lt;", "<").replace("&gt;", ">")
        Log.d(tag, infoText)
        val status = response[0]

        // E.g. status "0" with text "&lt;b&gt;Hi&lt;/b&gt;" shows "Hi"; status "1" opens the error
        // dialog instead.
        if (status.toInt() == 0) {
            // toString() drops the markup and keeps plain text, and trim() removes whitespace that
            // fromHtml can leave around block elements.
            val infoStringText = Html.fromHtml(infoText).toString().trim()
            val descriptionText = binding!!.firstView as AppCompatTextView
            descriptionText.text = infoStringText
        } else {
            val context = activity
            if (context != null) {
                val title: String? = getString(R.string.attenzione)
                val message: String? = resources.getString(R.string.msg_errore_generico)
                // Code 1 makes the Ok button pop the fragment back stack, as
                // DismissDialogClickListener does for that code.
                val clickListener = DismissDialogClickListener(context, 1)
                val builder = AlertDialogBuilder(context, 0)
                builder.setTitle(title ?: context.getString(R.string.attenzione))
                builder.setMessage(message ?: context.getString(R.string.MessageDialogError))
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", clickListener)
                builder.create().show()
            }
        }
    }

    /**
     * Runs the request and parsing on a worker thread and reports back on the main thread. The
     * flags are set in doInBackground and read in onPostExecute, and AsyncTask makes those writes
     * visible there. onPostExecute checks hasError first, then sessionExpired, then
     * hasSegnalazione, so a failed report parse shows the generic error even though
     * hasSegnalazione is also set.
     */
    inner class SelnoRaTask : AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        var hasError = false
        var hasSegnalazione = false
        var sessionExpired = false
        var result: PaginaBenvenutoHandler? = null
        var segnalazione = Segnalazione()
        override fun onPreExecute() {
            super.onPreExecute()
            val activity = getActivity()
            if (activity != null) {
                val task = this@SelnoRaFragment.task
                val title = getString(R.string.caricamento)
                // The dialog is added under the tag that onPostExecute later looks up to remove
                // it.
                val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(activity, task, title, false)
                progressDialogFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = PaginaBenvenutoHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")
            var exception: Exception? = null
            try {
                if (!isCancelled) {
                    // The form is posted with an empty parameter map; the endpoint, cookie, app
                    // version and source portal are those read in onCreate.
                    val requestParameters = HashMap<String, String>()
                    response = HttpRequests.postForm(endpoint, requestParameters, cookie,
                            versioneApp, srcPortal)
                    HttpRequests.parseXml(response, result)
                }
            } catch (xmlEx: SAXException) {
                hasSegnalazione = true
                try {
                    val referenceHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, referenceHandler)
                    segnalazione = referenceHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(tag, "Exception", ex)
                    AppLogger.log(LogEntry.create((tag + "/SelnoRaTask Exception"),
                            null, null, ex.toString()))
                }
                Log.e(tag, "SAXException", xmlEx)
                exception = xmlEx
            } catch (xmlEx: ParserConfigurationException) {
                exception = xmlEx
                hasError = true
                Log.e(tag, "ParserConfigurationException", xmlEx)
            } catch (ex: ResponseException) {
                exception = ex
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException", ex)
            } catch (ex: IOException) {
                exception = ex
                // response is reset to an empty string, so the summary log below records no
                // response body.
                response = ""
                hasError = true
                Log.e(tag, "IOException", ex)
            } catch (ex: Exception) {
                exception = ex
                response = ""
                hasError = true
                Log.e(tag, "Exception", ex)
            }
            // Logged on every path; on success exception is null and its toString() gives "null",
            // e.g. "...|exception;null".
            AppLogger.log("screen;"
                    +(tag + "/SelnoRaTask")
                    +"|endpoint;"
                    +(endpoint ?: "")
                    +"|response;"
                    +(response ?: "")
                    +"|exception;"
                    +exception.toString()
            )
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(unused: Unit) {
            super.onPostExecute(unused)
            Log.d(tag, "onPostExecute")
            val activity = getActivity()
            // With no activity the fragment is detached: no dialog is removed or shown, and the
            // result is not stored.
            if (activity != null) {

                // Remove progress dialog
                val fragmentManager = activity
                    .supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val progressDialog = activity.supportFragmentManager
                        .findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commit()
                }
                if (hasError) {
                    val clickListener = DialogClickListener3(activity, 12, this@SelnoRaFragment)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = AlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener).show()
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickHandler(19,
                            this@SelnoRaFragment))
                    builder.show()
                } else if (hasSegnalazione) {
                    val builder = AlertDialogBuilder(requireActivity(), 0)
                    builder.setTitle(R.string.attenzione)
                    // E.g. descrizione "X" with codice "7" shows "X - 7"; null fields show as
                    // "null".
                    val message = "${segnalazione.descrizione} - ${segnalazione.codice}"
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton(android.R.string.ok, DismissClickListener(18))
                    builder.show()
                    Log.i(this@SelnoRaFragment.tag, "segnalazione")
                } else {
                    paginaBenvenuto = result?.paginaBenvenuto
                    showResponse()
                }
            }
        }
    }
}
