/*
 * Fetches a list of DomandaRichiedenteVO items over HTTP, shows them in a ListView and passes a
 * tapped item to the host. newInstance packs the connection values into arguments; onCreate reads
 * them back and starts one LoadDomandeTask. The task posts the Servizio and Metodo fields, parses
 * the XML off the main thread and pings a tracker endpoint. onPostExecute then shows an error,
 * report or msg_dati_non_presenti dialog, or the list. The fragment is retained, so onViewCreated
 * refills the list from domande.
 */
package dorrorel

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.bonus.fragments.DialogClickListener
import app.dialog.DialogClickListener3
import app.domande3.ElencoDomandeAdapter
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.ListContainerBinding
import app.xml.parsers.DomandeRichiedenteHandler
import selrilio.ErrorDialogListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.consultazionedomandeanfaz.model.DomandaRichiedenteVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import androidx.core.content.res.ResourcesCompat
import org.xml.sax.SAXException

class DomandeListFragment : SecureCacheFragment() {
    private val tag = DomandeListFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val logTag: String get() = tag

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ListContainerBinding? = null

    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Null until a load without errors finishes; it can then be empty, and then the
     * msg_dati_non_presenti dialog is shown instead of the list.
     */
    var domande: List<DomandaRichiedenteVO>? = null

    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var versioneApp: String? = null
    private var src: String? = null
    /**
     * Connection values from the arguments; doInBackground unwraps url, cookies, versioneApp and
     * src with !!, so a missing one ends in the generic catch and the error dialog.
     */
    private var cookies: String? = null

    private var adapter: ElencoDomandeAdapter? = null

    var listener: OnDomandaSelectedListener? = null

    interface OnDomandaSelectedListener {
        fun onDomandaSelected(domanda: DomandaRichiedenteVO?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that lacks the interface fails at attach time with a message naming the
            // context.
            listener = context as OnDomandaSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(tag, "onCreate")

        // Keeps domande and the running task across configuration changes; onCreate, and so the
        // request, runs once per instance.
        retainInstance = true

        arguments?.let { args ->
            url = args.getString("URL")
            servizio = args.getString("SERVIZIO")
            metodo = args.getString("METODO")
            cookies = args.getString("COOKIES")
            src = args.getString("SRC")
            versioneApp = args.getString("VER_APP")
        }

        loadTask = LoadDomandeTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.anf_aziende_common_lista, container, false)

        // The cast fails unless the layout's root view is a LinearLayout.
        binding = ListContainerBinding(view as LinearLayout, view.findViewById(R.id.lvLista), 0)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Refills the list after a view rebuild, when the data was loaded earlier.
        if (domande != null) populateList()
    }

    private fun populateList() {
        // Without a view, e.g. on the back stack, the list is built by onViewCreated.
        if (binding == null) return
        // An empty list gets no adapter, leaving the ListView as it was.
        val list = domande
        list?.let {
            if (list.isNotEmpty()) {
                adapter = ElencoDomandeAdapter(requireActivity(), list)

                binding!!.list.adapter = adapter
                binding!!.list.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    Log.d(tag, "onItemClick: $position")
                    // position indexes the same list the adapter was built from, so it maps
                    // straight to the tapped item.
                    val domanda = list[position]
                    listener?.onDomandaSelected(domanda)
                }
            }
        }
    }

    /**
     * Private inner class: it reads the connection fields and writes domande directly. Flags set
     * in doInBackground are read in onPostExecute, which AsyncTask runs after it on the main
     * thread.
     */
    private inner class LoadDomandeTask : AsyncTask<Unit, Unit, Unit>() {
        private var xmlResponse: String? = null

        private var hasIoError: Boolean = false
        private var hasSaxError: Boolean = false

        /**
         * Handler the response is parsed into; onPostExecute reaches it as this.result because its
         * own parameter is also named result.
         */
        private var result = DomandeRichiedenteHandler()
        private var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")

            try {
                if (!isCancelled) {
                    val formParams = HashMap<String, String>()
                    // Missing values are sent as empty strings rather than failing.
                    formParams["Servizio"] = servizio ?: ""
                    formParams["Metodo"] = metodo ?: ""
                    xmlResponse = HttpRequests.postForm(url!!, formParams, cookies!!, versioneApp!!, src!!)
                    HttpRequests.parseXml(xmlResponse!!, result)

                    // Segnala l'apertura del servizio al tracker
                    try {
                        HttpRequests.fetchEndpoint(activity, "piwik_dorrorel_listadomande")
                    } catch (e: Exception) {
                        Log.e(tag, "Tracker", e)
                    }
                }
            } catch (e: IOException) {
                xmlResponse = ""
                hasIoError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The body did not fit DomandeRichiedenteHandler, so it is parsed again with
                // ResponseXmlHandler to pull out the server's report. If that also fails,
                // hasIoError is set too and, being checked first, wins with the generic error
                // dialog.
                hasSaxError = true
                try {
                    val saxHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, saxHandler)
                    segnalazione = saxHandler.report
                } catch (ex: Exception) {
                    hasIoError = true
                    Log.e(tag, "Exception1")
                }
                Log.e(tag, "SAXException")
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
                // The dialog gets this task; its tag is the one onPostExecute looks up to remove
                // it.
                ProgressDialogFragment.Factory.newInstance(it, this, getString(R.string.caricamento), true)
                    .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // A fresh handler per execution, so nothing is carried over from an earlier parse.
            result = DomandeRichiedenteHandler()
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")

            // A detached fragment drops the result: no dialog, and domande stays unset.
            activity?.let { activity ->
                // Dismiss del progress dialog
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                    transaction.remove(it)
                    transaction.commit()
                }

                when {
                    hasIoError -> {
                        // Show Error
                        val okListener = ErrorDialogListener(activity, this@DomandeListFragment, 3)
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

                    hasSaxError -> {
                        Log.d(tag, "segnalazione")
                        val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setTitle(R.string.attenzione)
                        // Shows the report's descrizione as parsed, with no fallback text.
                        builder.setMessage(segnalazione.descrizione)
                        builder.setPositiveButton(android.R.string.ok, DialogClickListener(activity, 4))
                        val dialog = builder.create()
                        dialog.show()
                        // The message view only exists once the dialog is shown, so the font is
                        // applied after show(); the null check covers a dialog with no such view.
                        val messageView: TextView? = dialog.findViewById(android.R.id.message)
                        val typeface = ResourcesCompat.getFont(requireActivity(), R.font.titilliumweb)
                        if (messageView != null) {
                            messageView.typeface = typeface
                        }
                    }

                    else -> {
                        domande = this.result.domande
                        // A missing or empty list gets the msg_dati_non_presenti dialog with
                        // listener code 29 instead of the list.
                        if (domande == null || domande!!.size == 0) {
                            val context = this@DomandeListFragment.activity
                            val title = getString(R.string.attenzione)
                            val message = getString(R.string.msg_dati_non_presenti)
                            val okListener = DialogClickListener3(activity, 29, this@DomandeListFragment)
                            val dialogTitle = title ?: context!!.getString(R.string.attenzione)
                            val dialogMessage = message ?: context!!.getString(R.string.MessageDialogError)
                            val builder = MaterialAlertDialogBuilder(context!!, 0).apply {
                                setTitle(dialogTitle)
                                setMessage(dialogMessage)
                                setCancelable(false)
                                setPositiveButton("Ok", okListener)
                            }
                            val dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        } else {
                            // populateList returns early if the view is gone; onViewCreated then
                            // builds the list from domande.
                            populateList()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Arguments under the keys onCreate reads.
         */
        @JvmStatic
        fun newInstance(url: String?, servizio: String?, metodo: String?, cookies: String?, src: String?,
                        versioneApp: String?) = DomandeListFragment().apply {
            // For URL, COOKIES, SRC and VER_APP, a key renamed on one side only leaves that field
            // null and the load ends in the error dialog; SERVIZIO and METODO would just be sent
            // empty.
            arguments = Bundle().apply {
                putString("URL", url)
                putString("SERVIZIO", servizio)
                putString("METODO", metodo)
                putString("COOKIES", cookies)
                putString("SRC", src)
                putString("VER_APP", versioneApp)
            }
        }
    }
}
