/*
 * Loads a list of payment files and a summary of the insured person, then shows the list with the
 * person's name and fiscal code. newInstance packs the connection values into arguments. onCreate
 * reads them and starts TortaliaTask, which posts an empty form and parses the XML reply into an
 * InsuredPracticeHandler. In onPostExecute the task either shows one of four error dialogs or
 * stores summary and tortalia and calls populateViews. The instance is retained, so the loaded
 * data outlive the view, and onViewCreated redraws them; the host activity must implement
 * OnListaTortaliaListener.
 */
package app.payment

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.AddressItemClickListener
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.domande.DialogClickListener as IndexedDialogListener
import app.notifiche.DialogClickListener as ActivityDialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.adapter.ListaTortaliaPagamentiAdapter
import app.payment2.MainPayment
import app.payment2.PaymentFile
import app.melbelor.DialogClickListener3
import app.ui.binding.DialogFormBinding
import app.inps.xml.InsuredPracticeHandler
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import org.xml.sax.SAXException

class TortaliaFragment : SecureCacheFragment() {

    val logTag = TortaliaFragment::class.java.simpleName

    private var binding:DialogFormBinding? = null

    /**
     * Assigned only in populateViews, so reading it before the first successful draw throws.
     */
    private lateinit var adapter:ListaTortaliaPagamentiAdapter

    /**
     * Parsed summary of the insured person, set on each reply without error, even to null;
     * populateViews reads the name and fiscal code from it.
     */
    var summary: MainPayment? = null
    /**
     * Payment files for the list, set at the same point as summary; the cast in onPostExecute
     * requires the parsed list to be an ArrayList.
     */
    var tortalia: ArrayList<PaymentFile>? = null

    var listener: OnListaTortaliaListener? = null

    interface OnListaTortaliaListener {
        fun onPraticaSelected(tipoPratica: String?, idPratica:String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnListaTortaliaListener, otherwise attaching throws.
        listener = try {
            context as OnListaTortaliaListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnListaTortaliaListener")
        }
    }


    companion object TortaliaArgs {
        /**
         * Stores the four values under the keys onCreate reads; null values are stored too and
         * read back as null.
         */
        fun newInstance(
            endPoint: String?,
            cookie: String?,
            versioneApp: String?,
            srcPortal: String
        ): TortaliaFragment {
            val fragment = TortaliaFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endPoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Task started in onCreate; execute() returns it only after onPreExecute has run.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Retaining the instance keeps summary, tortalia and the task through configuration
        // changes, so the request is not repeated and onViewCreated can redraw from memory.
        retainInstance = true
        val args = arguments
        if (args != null) {
            // getString returns null for a missing key, and that null reaches postForm unchanged.
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
        }

        val task = TortaliaTask()
        loadTask = task.execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the fragment manager adds the returned root to container.
        val view = inflater.inflate(R.layout.pagamenti_lista_tortalia, container, false)

        // Binds the required views; the id left in missingId is the first one not found
        var missingId = R.id.TextView01
        // Example: if TextView01 and lv_tortalia exist but relativeLayout1 does not, missingId
        // holds R.id.relativeLayout1 when the chain stops, and the exception names that resource.
        if (ViewBindings.findChildViewById(view, R.id.TextView01) as AppCompatTextView? != null) {
            // The layout root must be a LinearLayout; it is passed twice to DialogFormBinding,
            // once as root and once as a bound view.
            val root = view as LinearLayout
            missingId = R.id.lv_tortalia
            val listView = ViewBindings.findChildViewById(view, R.id.lv_tortalia) as ListView?
            if (listView != null) {
                missingId = R.id.relativeLayout1
                val relativeLayout1 = ViewBindings.findChildViewById(view, R.id.relativeLayout1) as LinearLayout?
                if (relativeLayout1 != null) {
                    missingId = R.id.textView3
                    // textView3 and textView32 are only checked for presence; the binding does not
                    // receive them.
                    if (ViewBindings.findChildViewById(view, R.id.textView3) as AppCompatTextView? != null) {
                        missingId = R.id.textView32
                        if (ViewBindings.findChildViewById(view, R.id.textView32) as AppCompatTextView? != null) {
                            missingId = R.id.textView33
                            val textView33 = ViewBindings.findChildViewById(view, R.id.textView33) as AppCompatTextView?
                            if (textView33 != null) {
                                missingId = R.id.tx_cf
                                val txCf = ViewBindings.findChildViewById(view, R.id.tx_cf) as TextView?
                                if (txCf != null) {
                                    missingId = R.id.tx_nomeutente
                                    val txNomeutente = ViewBindings.findChildViewById(view, R.id.tx_nomeutente) as TextView?
                                    if (txNomeutente != null) {
                                        binding = DialogFormBinding(root, root, listView, relativeLayout1,
                                            textView33, txCf, txNomeutente)
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails, naming the first absent id.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the retained fragment outlives its view; populateViews checks it for
        // null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.listView.onItemClickListener = AddressItemClickListener(
            this, 8
        )
        // tortalia is non-null only after a successful load. This refills a recreated view from
        // the retained data; otherwise onPostExecute calls populateViews.
        if (tortalia != null) {
            populateViews()
        }
    }

    /**
     * Posts the request off the main thread and records the outcome in flags; onPostExecute turns
     * them into the list or a dialog.
     */
    inner class TortaliaTask : AsyncTask<Unit, Unit, Unit>() {
        private var responseXml: String? =null
        /**
         * Parser handler filled by HttpRequests.parseXml; its result and practices become summary
         * and tortalia.
         */
        private var result:InsuredPracticeHandler = InsuredPracticeHandler()

        /**
         * Checked in onPostExecute as hasError, then sessionExpired, then hasSaxError; the first
         * one set chooses the dialog.
         */
        private var hasError = false
        private var hasSaxError = false
        private var segnalazione: Segnalazione = Segnalazione()
        private var sessionExpired = false


        override fun doInBackground(vararg voids: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    // The form carries no fields; only the endpoint, cookie, version and portal
                    // values go to postForm.
                    val params = HashMap<String, String>()
                    responseXml = HttpRequests.postForm(endpoint, params, cookie, appVersion, srcPortal)
                    // Rechecked after the network call so a task cancelled during it skips
                    // parsing.
                    if (!isCancelled)
                        HttpRequests.parseXml(responseXml, result)
                }
            } catch (e: IOException) {
                responseXml = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasSaxError = true
                // On a format error the same text is parsed again as an error report to get its
                // description; if that parse fails, hasError is set too and takes priority.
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
                // A ResponseException is handled as an ended user session, shown with its own
                // dialog.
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

            // Null once the fragment is detached; then the outcome is dropped and no dialog
            // appears.
            val atx = activity
            if (atx != null) {
                val fm = atx.supportFragmentManager
                val ft = fm.beginTransaction()
                val pdf = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    // Removed with commitAllowingStateLoss so the removal still goes through after
                    // the activity has saved its state.
                    ft.remove(pdf).commitAllowingStateLoss()
                }
                if (hasError) {
                    val builder = MaterialAlertDialogBuilder(atx)
                    builder.apply {
                        setTitle(atx.getString(R.string.attenzione))
                        setMessage(atx.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", ActivityDialogClickListener(atx, 23, this@TortaliaFragment))
                    }.create().show()
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, IndexedDialogListener(22, this@TortaliaFragment))
                    builder.show()
                } else if (hasSaxError) {
                    // The server's description is shown when the error report had one, otherwise
                    // the generic message.
                    val message = segnalazione.descrizione
                    val xx = DialogActionListener(atx, this@TortaliaFragment, 5)
                    val builder = MaterialAlertDialogBuilder(atx).apply {
                        setTitle(atx.getString(R.string.attenzione))
                        setMessage(message ?: atx.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", xx)
                    }
                    builder.create().show()
                } else { //no error
                    // Both fields are replaced before the check below, so a reply missing one part
                    // still overwrites earlier data.
                    this@TortaliaFragment.summary = result.result
                    this@TortaliaFragment.tortalia = result.practices as ArrayList<PaymentFile>?
                    if (result.result != null && result.practices != null) {
                        populateViews()
                    } else {

                        val title: String? = getString(R.string.attenzione)
                        val message: String? = getString(R.string.msg_errore_generico)
                        val xx = DialogClickListener3(atx, 22, this@TortaliaFragment)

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
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            activity?.let {
                // Tagged so onPostExecute can find and remove it when the task ends.
                ProgressDialogFragment.newInstance(it,loadTask, getString(R.string.caricamento), false)
                    .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Runs on the main thread before doInBackground, so the handler is replaced before
            // parsing begins.
            result = InsuredPracticeHandler()
        }
    }

    /**
     * Requires tortalia, summary and binding to be non-null, which holds after a successful load
     * while the view exists.
     * Otherwise it returns without drawing.
     */
    fun populateViews() {
        if (tortalia == null || summary == null || binding == null) return
        val context = requireActivity()
        // A fresh adapter is built on every call, so a redraw after view recreation shows the
        // stored list.
        adapter =  ListaTortaliaPagamentiAdapter(context, tortalia!!)

        binding!!.listView.adapter = adapter
        // Shown as surname, a space, then name, taken from the summary's insuredData.
        binding!!.userNameView.text = "${summary!!.insuredData?.surname} ${summary!!.insuredData?.name}"
        // With no insuredData the fiscal code view receives null and shows no text.
        binding!!.fiscalCodeView.text = summary!!.insuredData?.fiscalCode
    }
}
