/*
 * Loads the user's list of applications with a form POST, parses the XML reply, and shows the
 * entries in a ListView with a count and a stored identifier. onCreate reads the connection
 * settings from the arguments and starts ListLoadTask at once, usually before the view exists.
 * Because retainInstance is set, the fragment, its task and the loaded list survive configuration
 * changes. The task shows a progress dialog, does the request in the background, then on the main
 * thread removes the dialog and either shows one of four error dialogs or stores the list and
 * fills the view. onViewCreated fills the view again from the kept list when it already holds
 * entries.
 */
package app.domande

import androidx.appcompat.app.AlertDialog
import dorrorel.DialogButtonActionListener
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
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import androidx.viewbinding.ViewBindings
import app.ui.ItemClickListener
import app.dettaglio.DialogClickHandler as ErrorDialogClickListener
import app.dettaglio.DialogClickListener as ReportDialogClickListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import almerel.adapter.ListaDomandeAdapter
import app.vo.ApplicationVO
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import of.ElencoDomandeResponse
import org.xml.sax.SAXException
import app.ui.binding.DynamicContainerBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import selrilio.ErrorDialogListener as GenericErrorDialogListener
import java.io.IOException

/**
 * The hosting context must implement OnDomandaClickListener, or onAttach throws.
 */
class DomandeListFragment : SecureCacheFragment() {
    
    companion object {
        const val DEFAULT_CODE = 0
        const val STATE_NONE = 0
    }
    
    val logTag: String = DomandeListFragment::class.java.simpleName
    
    /**
     * These are filled from the arguments in onCreate. If the arguments Bundle is null they stay
     * null, and the !! reads in doInBackground throw NullPointerException. The generic catch turns
     * that into hasIoError, so the user sees the generic error dialog.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var srcPortal: String? = null
    var appVersion: String? = null
    var serviceName: String? = null
    var method: String? = null
    
    /**
     * Starts as an empty list and is replaced only by a response that contains at least one entry.
     */
    var domande: ArrayList<ApplicationVO>? = ArrayList()
    
    var binding: DynamicContainerBinding? = null
    var adapter: ListaDomandeAdapter? = null
    var listener: OnDomandaClickListener? = null
    /**
     * Holds the running load task and is handed to the progress dialog factory.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    
    interface OnDomandaClickListener {
        fun onDomandaClick(applicationVO: ApplicationVO)
    }
    
    /**
     * doInBackground sets the error flags, and onPostExecute reads them in a fixed priority order.
     * The instance is single-use, as AsyncTask instances are.
     */
    inner class ListLoadTask : AsyncTask<Unit, Unit, Unit>() {
        var hasIoError = false
        var hasSaxError = false
        var sessionExpired = false
        var domandeResponse: ElencoDomandeResponse? = ElencoDomandeResponse()
        var responseXml: String? = null
        var segnalazione = Segnalazione()
        
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = this@DomandeListFragment.activity

            activity?.let {
                val progressDialog = ProgressDialogFragment.Factory.newInstance(
                    it,
                    loadTask,
                    this@DomandeListFragment.getString(R.string.caricamento),
                    false
                )
                // The tag is how onPostExecute finds this dialog again to remove it.
                progressDialog.show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // A fresh response object is made for each run, so entries from an earlier run cannot
            // leak into this one.
            domandeResponse = ElencoDomandeResponse()
        }

        override fun doInBackground(vararg params: Unit) {

            Log.d(logTag, "doInBackground")

            try {
                // Cancellation is checked before the request and again before parsing. A task
                // cancelled in between skips parsing and leaves the response empty.
                if (!isCancelled) {
                    val postParams = HashMap<String, String>()
                    postParams["Servizio"] = serviceName!!
                    postParams["Metodo"] = method!!
                    
                    responseXml = HttpRequests.postForm(endpoint!!, postParams, cookie!!, appVersion!!, srcPortal!!)
                    
                    // Parsing della risposta 
                    if (!isCancelled) HttpRequests.parseXml(responseXml!!, domandeResponse!!)

                    // This runs after parsing, so an exception here falls into the generic catch
                    // and sets hasIoError. That hides a list that was already parsed.
                    // A fragment detached meanwhile therefore skips the tracking.
                    if (this@DomandeListFragment.activity != null)
                        HttpRequests.fetchEndpoint(this@DomandeListFragment.activity, "piwik_dsagr_lista_domande")
                }
            } catch (e: IOException) {
                // The reply text is cleared on I/O failure.
                responseXml = ""
                hasIoError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // After a SAX failure the same reply is parsed again with ResponseXmlHandler to
                // extract a report whose description becomes the dialog text. If that second parse
                // also fails, hasIoError is set as well, and because onPostExecute checks
                // hasIoError first, the generic error dialog wins.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml!!, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasIoError = true
                    Log.e(logTag, "Exception1", e1)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // ResponseException is the only path that sets sessionExpired.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                responseXml = ""
                hasIoError = true
                Log.e(logTag, "Exception", e)
            }
        }

        /**
         * A cancelled task gets this callback instead of onPostExecute, so none of the dialog
         * handling below runs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val activity = this@DomandeListFragment.activity
            // If the fragment has been detached by the time the task finishes, the result is
            // dropped without any UI.
            activity?.let {

                val fragmentManager = it.supportFragmentManager
                val fmb = fragmentManager.beginTransaction()
                val progressDialog = it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    fmb.remove(progressDialog)
                    // commitAllowingStateLoss lets the progress dialog be removed even when the
                    // activity has already saved its state.
                    fmb.commitAllowingStateLoss()
                }
                
                // Priority is I/O error, then expired session, then SAX error, then a non-empty
                // list, then the empty case. For example, a SAX failure whose report parse also
                // threw has both flags set and ends here, with handler type 3.
                if (hasIoError) {
                    val clickListener = ErrorDialogClickListener(it, this@DomandeListFragment, 3)
                    val title = it.getString(R.string.attenzione)
                    val message = it.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(it, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener).show()
                } else if (sessionExpired) {

                    val builder = AlertDialog.Builder(
                        this@DomandeListFragment.requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )

                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)

                    builder.setPositiveButton(android.R.string.ok, DialogButtonActionListener(6, this@DomandeListFragment))

                    builder.show()

                } else if (hasSaxError) {
                    val errorMessage = segnalazione.descrizione
                    val clickListener = ReportDialogClickListener(it, this@DomandeListFragment, 9)
                    val title = it.getString(R.string.attenzione)
                    val builder = MaterialAlertDialogBuilder(it, 0)
                    builder.setTitle(title)
                    // A report with no description falls back to the generic error message.
                    builder.setMessage(errorMessage ?: it.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else if (domandeResponse?.domande?.size ?: 0 > 0) {
                    this@DomandeListFragment.domande = domandeResponse!!.domande
                    this@DomandeListFragment.populateList()
                } else {
                    val title = this@DomandeListFragment.getString(R.string.attenzione)
                    val message = this@DomandeListFragment.getString(R.string.msg_errore_generico)
                    val clickListener = GenericErrorDialogListener(it, this@DomandeListFragment, 13)
                    val builder = MaterialAlertDialogBuilder(it, 0)
                    builder.setTitle(title ?: it.getString(R.string.attenzione))
                    builder.setMessage(message ?: it.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        }
    }
    
    /**
     * Needs a live binding, so it must run between onCreateView and onDestroyView. The identifier
     * comes from the "Impostazioni" preferences under textCFperservizi, with an empty string when
     * missing. The count and the identifier are each shown with a leading space.
     */
    fun populateList() {
        val codiceFiscale = requireActivity().getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("textCFperservizi", "")
        adapter = ListaDomandeAdapter(requireActivity(), domande!!)
        binding!!.let { b ->
            (b.firstView as ListView).adapter = adapter
            (b.footerView as TextView).setText(" ${domande?.size}")
            (b.secondView as TextView).setText(" $codiceFiscale")
            (b.firstView as ListView).onItemClickListener = ItemClickListener(this, 6)
        }
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the interface fails right at attach time, not later when an item is
        // clicked.
        listener = context as? OnDomandaClickListener 
            ?: throw ClassCastException("$context must implement OnClickDomandaListener")
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // With the instance retained, onCreate is not called again on rotation, so the load runs
        // once per fragment instance.
        retainInstance = true

        arguments?.let {
            // When arguments exist, any missing key throws NullPointerException here, before the
            // task starts.
            endpoint = it.getString("KEY_ENDPOINT")!!
            cookie = it.getString("KEY_Cookie")!!
            srcPortal = it.getString("KEY_SRC_PORTAL")!!
            appVersion = it.getString("KEY_VERSIONE_APP")!!
            serviceName = it.getString("KEY_NOME_SERVIZIO")!!
            method = it.getString("KEY_METODO")!!
        }
        // The load starts before any view exists; the result is shown either by the task itself or
        // later by onViewCreated.
        loadTask = ListLoadTask().execute()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.almerel_lista_domande, container, false)
        // missingId always names the view currently being looked up, so the exception reports the
        // first one absent. For example, if lvLista is found but tv_cf is not, the message names
        // the tv_cf resource. The root view must also be a LinearLayout.
        var missingId = R.id.lvLista
        val lvLista = ViewBindings.findChildViewById(view, R.id.lvLista) as ListView?
        if (lvLista != null) {
            missingId = R.id.tv_cf
            val tvCf = ViewBindings.findChildViewById(view, R.id.tv_cf) as TextView?
            if (tvCf != null) {
                missingId = R.id.tvTitolo
                val tvTitolo = ViewBindings.findChildViewById(view, R.id.tvTitolo) as TextView?
                if (tvTitolo != null) {
                    missingId = R.id.tv_tot_domande
                    val tvTotDomande = ViewBindings.findChildViewById(view, R.id.tv_tot_domande) as TextView?
                    if (tvTotDomande != null) {
                        binding = DynamicContainerBinding(view as LinearLayout, lvLista, tvCf, tvTitolo, tvTotDomande, 1)
                        return binding!!.asLinearLayout()
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the retained fragment from holding the destroyed view
        // hierarchy.
        binding = null
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.titleText.setText(getString(R.string.almerel_elenco_domande))
        // Covers a view rebuilt after the list was already loaded, for example on a retained
        // fragment after rotation.
        if (domande?.size ?: 0 > 0) {
            populateList()
        }
    }
}
