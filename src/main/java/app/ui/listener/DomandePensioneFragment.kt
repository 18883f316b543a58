/*
 * Loads a list of DomandaVO items once per fragment instance and shows it in a ListView, or shows
 * an error dialog when loading fails. onCreate reads endpoint, cookie, portal and app version from
 * the arguments and starts LoadDomandeTask. That task shows a progress dialog, posts a form and
 * parses the XML reply off the main thread, then removes the dialog and picks one outcome in
 * onPostExecute. Because the instance is retained, domande survives view recreation and
 * onViewCreated rebuilds the adapter from it; populateAdapter does nothing while no view exists.
 * The host activity must implement OnDomandaSelectedListener.
 */
package app.ui.listener

import app.dettaglio.DialogClickHandler as AlertClickListener
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.viewbinding.ViewBindings
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.ListContainerBinding
import app.bonus.fragments.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import selrilio.ErrorDialogListener
import app.ui.domande.DomandaAdapter
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.esitodomandepensione.model.DomandaVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import org.xml.sax.SAXException
import app.ui.ItemClickDispatcher
import app.xml8.DomandaPensioneHandler

class DomandePensioneFragment : SecureCacheFragment() {
    var binding: ListContainerBinding? = null
    /**
     * Handle of the single load started in onCreate; onPreExecute also reads it when building the
     * progress dialog.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Null until a non-empty result arrives; only onPostExecute assigns it, and only when the
     * parsed list has at least one item.
     */
    var domande: List<DomandaVO>? = null
    var listener: OnDomandaSelectedListener? = null
    var srcPortal: String? = null
    var endpoint: String? = null
    var cookie: String? = null
    var versioneApp: String? = null
    /**
     * Simple class name, also read by DialogClickListener2 when it logs case 0.
     */
    val logTag = DomandePensioneFragment::class.java.simpleName

    var adapter: DomandaAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Attaching to a host that does not implement the interface fails at once with a
            // ClassCastException whose message includes the context.
            listener = context as OnDomandaSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnListaDomListener")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that populateAdapter, which checks binding first, skips a view that no longer
        // exists while the retained instance lives on.
        binding = null
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d(logTag, "onCreate")
        // Keeps this instance across configuration changes, so onCreate and the load below run
        // once and the next view reuses the loaded domande.
        retainInstance = true
        val bundle = arguments
        // Missing arguments leave all four values null; the task is still started with them.
        if (bundle != null) {
            endpoint = bundle.getString("KEY_ENDPOINT")
            cookie = bundle.getString("KEY_Cookie")
            srcPortal = bundle.getString("KEY_SRC_PORTAL")
            versioneApp = bundle.getString("KEY_VERSIONE_APP")
        }

        loadTask = LoadDomandeTask().execute(*emptyArray())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Relies on onCreateView having set binding just before; adapter may still be null here if
        // no result has arrived yet.
        val binding = binding!!
        binding.list.adapter = adapter
        binding.list.onItemClickListener = ItemClickDispatcher(this, 4)

        // After a view rebuild with data already loaded, a fresh adapter is made; a null list
        // leaves the ListView empty until the task finishes.
        if (!domande.isNullOrEmpty()) {
            populateAdapter()
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.esitodomandepensione_listadomande, container, false)

        // Binds the list by hand and fails fast, naming the resource, when the layout lacks
        // listViewDomande.
        val listView = ViewBindings.findChildViewById<ListView>(view, R.id.listViewDomande)
        if (listView == null) {
            val resourceId = R.id.listViewDomande
            val resourceName = view.resources.getResourceName(resourceId)
            throw java.lang.NullPointerException("Missing required view with ID: $resourceName")
        }
        // The layout root must be a LinearLayout, or this cast throws.
        binding = ListContainerBinding(view as LinearLayout, listView, 2)
        return binding!!.root
    }

    fun populateAdapter() {
        // Without a view, e.g. on the back stack, the list is built by onViewCreated.
        if (binding == null) return
        // Requires domande to be non-null; it is cast to MutableList for the adapter constructor.
        adapter = DomandaAdapter(requireActivity(), domande!! as MutableList<DomandaVO>)
        binding!!.list.adapter = adapter
    }

    interface OnDomandaSelectedListener {
        fun onDomandaSelected(domanda: DomandaVO)
    }

    inner class LoadDomandeTask : AsyncTask<Unit, Unit, Unit>() {
        private var xmlResponse: String? = null
        /**
         * Filled by parseXml in doInBackground; onPostExecute reads its domande list.
         */
        private var parsedResult = DomandaPensioneHandler()
        /**
         * Set for I/O errors, for any other unexpected exception, and when an error reply cannot
         * be parsed either; onPostExecute checks it before parseError.
         */
        private var failed = false
        /**
         * Set when the reply does not parse as a list document; segnalazione then carries the
         * error description, if the reply has one.
         */
        private var parseError = false
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(logTag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                // Shown under the same tag that onPostExecute later looks up to dismiss it; with
                // no activity attached, no progress dialog appears.
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    loadTask,
                    getString(R.string.caricamento), true
                ).show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            // Starts each run with an empty handler so no data from an earlier run is read.
            parsedResult = DomandaPensioneHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                // A task cancelled before this point skips the request and leaves both flags
                // false.
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                    // Posts an empty parameter map; endpoint, cookie, version and portal all come
                    // from the fragment's arguments.
                    xmlResponse = HttpRequests.postForm(
                        endpoint, params, cookie, versioneApp,
                        srcPortal
                    )
                    // A SAXException here means the reply did not match the list format, and the
                    // second catch below handles it.
                    HttpRequests.parseXml(xmlResponse, parsedResult)
                    // Runs only after a successful parse; if it throws, the generic catch sets
                    // failed even though parsedResult already holds data.
                    HttpRequests.fetchEndpoint(
                        activity,
                        "piwik_esitodomandepensione_elenco_domande"
                    )
                }
            } catch (e: IOException) {
                // An empty xmlResponse marks that no usable reply exists.
                xmlResponse = ""
                failed = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                parseError = true
                try {
                    // Re-parses the same reply as an error report, so a message from the server
                    // can be shown instead of a generic one.
                    val altriErrori = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, altriErrori)
                    segnalazione = altriErrori.report
                } catch (e1: Exception) {
                    // If the reply cannot be read as an error report either, both flags end up
                    // true and the generic dialog wins in onPostExecute.
                    failed = true
                    Log.e(logTag, "Exception", e1)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: Exception) {
                // SAXException is caught above, so only other exception types reach this point.
                xmlResponse = ""
                failed = true
                Log.e(logTag, "Exception", e)
            }

            return Unit
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)

            Log.d(logTag, "onPostExecute")

            val activity = activity
            // Without an attached activity, no dialog is shown and domande stays unchanged.
            if (activity != null) {
                activity.apply {

                    val transaction = supportFragmentManager.beginTransaction()
                    val fragment =
                        supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    if (fragment != null) {
                        transaction.remove(fragment)
                        // Allows state loss so that removing the dialog does not throw when the
                        // activity has already saved its state.
                        transaction.commitAllowingStateLoss()
                    }

                    // Outcomes are checked in this order: failed, then parseError, then a null
                    // list, then an empty list; only a non-empty list is kept. Example: an
                    // IOException sets failed to true, shows the generic message, and on Ok
                    // DialogClickListener2 case 0 pops the back stack.
                    if (failed) {
                        val listener = DialogClickListener2(
                            this@apply,
                            this@DomandePensioneFragment,
                            0
                        )
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setTitle(getString(R.string.attenzione))
                        builder.setMessage(getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        builder.create().show()
                    } else if (parseError) {
                        // Example: a reply that fails list parsing but yields an error report with
                        // a description shows that description; with no description, the generic
                        // message is used.
                        val descrizione = segnalazione.descrizione
                        val listener = ErrorDialogListener(
                            this@apply,
                            this@DomandePensioneFragment,
                            19
                        )
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setTitle(getString(R.string.attenzione))
                        builder.setMessage(descrizione ?: getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        builder.create().show()
                    } else {
                        // A parse that succeeds but leaves domande null gets a generic-error
                        // dialog.
                        val list = parsedResult.domande
                        if (list == null) {
                            val title: String? =
                                this@DomandePensioneFragment.getString(R.string.attenzione)
                            val message: String? =
                                this@DomandePensioneFragment.resources.getString(R.string.msg_errore_generico)
                            val listener = AlertClickListener(
                                this@apply,
                                this@DomandePensioneFragment,
                                8
                            )
                            val builder = MaterialAlertDialogBuilder(activity)
                            builder.setTitle(title ?: getString(R.string.attenzione))
                            builder.setMessage(message ?: getString(R.string.MessageDialogError))
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            val dialog: Dialog = builder.create()
                            // Cancelable is set to false on both builder and dialog, so the back
                            // button and taps outside the dialog do not dismiss it.
                            dialog.setCancelable(false)
                            dialog.show()
                        } else if (list.size == 0) {
                            // An empty list gets a plain dialog with the empty-list message
                            // instead of an empty ListView.
                            val builder = AlertDialog.Builder(
                                this@DomandePensioneFragment.activity!!
                            )
                            builder.setTitle(this@DomandePensioneFragment.resources.getString(R.string.attenzione))
                            builder.setMessage(this@DomandePensioneFragment.resources.getString(R.string.EsitoDomandePensione_lista_vuota))
                            builder.setPositiveButton(
                                this@DomandePensioneFragment.getString(android.R.string.ok),
                                DialogClickListener(
                                    this@apply,
                                    8
                                )
                            )
                            builder.setCancelable(false)
                            val alert = builder.create()
                            alert.show()
                        } else {
                            // The list is kept in the retained fragment so that a later view
                            // rebuild can show it without reloading.
                            domande = list
                            populateAdapter()
                        }
                    }
                }
            }
        }

        /**
         * A cancelled AsyncTask gets this call instead of onPostExecute, so no result dialog
         * appears and the list is not updated.
         */
        override fun onCancelled() {
            super.onCancelled()

            Log.d(logTag, "onCancelled")
        }

    }
}
