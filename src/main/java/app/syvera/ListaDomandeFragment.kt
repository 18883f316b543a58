/*
 * Fetches a list of DomandaRichiedenteVO items once per fragment instance and shows them in a
 * ListView. onCreate reads connection settings from the arguments and starts LoadDomandeTask. That
 * task shows a progress dialog, posts to the endpoint and parses the XML reply with
 * DomandeSaxHandler, then removes the dialog and either binds the list or shows an alert. The
 * retained fragment keeps domande and the adapter across configuration changes, and onViewCreated
 * reattaches them to the new view. The host activity must implement OnListaDomandeListener.
 */
package app.syvera

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.dettaglio.DialogClickListener as AlertClickListener
import app.dettaglio.DialogClickHandler
import app.domande.parser.DomandeSaxHandler
import app.ui.applications.ApplicationsListAdapter
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.ListLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.UiHelpers
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.consultazionedomandeanfld.model.DomandaRichiedenteVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import selrilio.ErrorDialogListener
import org.xml.sax.SAXException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.ItemClickListener

@Suppress("SpellCheckingInspection")
class ListaDomandeFragment : SecureCacheFragment() {

    private var endpoint: String? = null

    private var cookie: String? = null

    private var versioneApp: String? = null

    private var srcPortal: String? = null

    private var adapter: ApplicationsListAdapter? = null

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ListLayoutBinding? = null

    /**
     * Starts as an empty list, so onViewCreated skips bindList until a load has produced items;
     * replaced by the parser's list on success.
     */
    private var domande: ArrayList<DomandaRichiedenteVO>? = ArrayList()

    var listener: OnListaDomandeListener? = null

    @JvmField
    val logTag: String = ListaDomandeFragment::class.java.simpleName

    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Sets the header text and builds a new adapter over domande; needs binding to be non-null.
     */
    private fun bindList() {
        (binding!!.scrollView as TextView).text = getString(R.string.anf_ld_elenco_domande)
        adapter = ApplicationsListAdapter(requireActivity(), domande!!)
        (binding!!.listView as ListView).adapter = adapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException naming the context if the host does not implement
        // OnListaDomandeListener.
        listener = try {
            context as OnListaDomandeListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnListaDomandeRichiedenteANFLDListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Retaining the instance keeps the loaded list and avoids refetching on rotation.
        retainInstance = true
        // Missing keys throw at the !! here; if arguments are absent the fields stay null, the
        // task's endpoint!! fails, and the generic error dialog is shown.
        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")!!
            cookie = it.getString("KEY_Cookie")!!
            srcPortal = it.getString("KEY_SRC_PORTAL")!!
            versioneApp = it.getString("KEY_VERSIONE_APP")!!
        }
        loadTask = LoadDomandeTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListLayoutBinding.inflateListLayout(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.listView as ListView).setOnItemClickListener(ItemClickListener(this, 5))
        (binding!!.listView as ListView).adapter = adapter
        if (!domande.isNullOrEmpty()) {
            bindList()
        }
    }

    private inner class LoadDomandeTask :
        AsyncTask<Unit, Unit, Unit>() {

        /**
         * Assigned in onPreExecute, which AsyncTask runs before doInBackground, so the parser is
         * fresh for each run.
         */
        private lateinit var handlerParserListaDomandeRichiedente: DomandeSaxHandler

        private var hasSaxError: Boolean = false

        private var hasError: Boolean = false

        private var response: String? = null

        private var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    // No form fields are sent, only the endpoint, cookie, app version and portal
                    // values.
                    val args = HashMap<String, String>()
                    response = HttpRequests.postForm(endpoint!!, args, cookie!!, versioneApp!!, srcPortal!!)
                    HttpRequests.parseXml(response!!, handlerParserListaDomandeRichiedente)
                    // Reached only after parsing succeeds, since any exception above skips it.
                    HttpRequests.fetchEndpoint(activity, "piwik_consultazionedomandeanfld_listadomande")
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasSaxError = true

                // the response may be an error report instead of the expected list
                try {
                    // If the error-report parse also fails, hasError is set as well and the
                    // generic error dialog is shown instead of the report text.
                    val handler2 = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler2)
                    segnalazione = handler2.report
                } catch (e1 : Exception){
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }

                Log.e(logTag, "SAXException", e)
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
                // Uses the tag onPreExecute showed the progress dialog under.
                val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commit()
                }

                // Checks run in the order hasError, hasSaxError, success; for example, a parse
                // failure whose reply is a readable error report shows that report's descrizione
                // with action code 4.
                if (hasError) {
                    val clickListener = DialogClickHandler(activity, this@ListaDomandeFragment, 2)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    UiHelpers.showWithPositiveButton(builder, "Ok", clickListener)
                } else if (hasSaxError) {
                    val msg = segnalazione.descrizione

                    val clickListener = AlertClickListener(activity, this@ListaDomandeFragment, 4)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(msg ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else {
                    // Kept in the field so the retained fragment can rebind it after the view is
                    // recreated.
                    domande = handlerParserListaDomandeRichiedente.listaDomandeRichiedente

                    // An empty list counts as a failure: the alert uses the generic message for
                    // this list with action code 8, and nothing is bound.
                    if (handlerParserListaDomandeRichiedente.listaDomandeRichiedente.isEmpty()) {
                        val title = getString(R.string.attenzione)
                        val msg = getString(R.string.consultazionedomandeanfld_listadomanderichiedente_msg_errore_generico)
                        val clickListener = ErrorDialogListener(activity, this@ListaDomandeFragment, 8)
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setTitle(title)
                        builder.setMessage(msg)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // bindList replaces any earlier adapter with one over the new list.
                        bindList()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            // activity!! assumes the fragment is attached when the task starts, which holds when
            // it is executed from onCreate.
            val progressDialog = ProgressDialogFragment
                .Factory.newInstance(activity!!, this, getString(R.string.caricamento), false)

            activity?.supportFragmentManager?.let {
                progressDialog.show(it, "progressDialogFragmentForTask")
            }

            handlerParserListaDomandeRichiedente = DomandeSaxHandler()
        }
    }

    /**
     * Host activities implement this; onAttach rejects any that do not.
     */
    interface OnListaDomandeListener {
        fun onDomandaSelected(codice: String?, idnum: String?, idfprog: String?)
    }

}
