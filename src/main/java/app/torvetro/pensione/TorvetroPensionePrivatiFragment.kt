/*
 * Loads and lists the payment mandates for one reference year and month, then hands a tapped
 * mandate to the hosting activity. onCreate reads the endpoints, session values and year and month
 * from the arguments and starts LoadDatiTask. The task posts to the month endpoint and parses the
 * reply into MandateListHandler, then posts to the movements endpoint and parses that reply into
 * NaturaMovimentoHandler. onPostExecute removes the progress dialog and either shows an error
 * dialog or stores both parsed lists and builds the adapter. A row tap turns the mandate's
 * pensionList into JSON with Gson and passes it on through OnTorvetroPrivatiDettaglioMeseListener.
 */
package app.torvetro.pensione

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.DialogClickHandler2
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener3
import app.login.spid.DispatchDialogClickListener
import app.model4.MovementNature
import app.model4.PaymentMandate
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.ui.binding.ListContainerBinding
import app.xml.mandate.MandateListHandler
import app.xml.mandate.NaturaMovimentoHandler
import com.google.gson.Gson
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException
import ixvovan.MandatesAdapter

/**
 * Implements OnMandateClickListener because the adapter receives this fragment as its click
 * listener, so row taps come back to onItemClick.
 */
class TorvetroPensionePrivatiFragment : SecureCacheFragment(), MandatesAdapter.OnMandateClickListener {
    val TAG = javaClass.simpleName
    // The log tag under the name the shared dialog listeners read.
    val logTag: String get() = TAG

    /**
     * Set in onAttach, which throws instead of leaving it null when the host does not implement
     * the interface.
     */
    private var listener: OnTorvetroPrivatiDettaglioMeseListener? = null

    private var binding: ListContainerBinding? = null

    /**
     * Both lists stay null until a load succeeds, and onPostExecute assigns them in the same step,
     * only after every error check has passed.
     */
    private var mandati: ArrayList<PaymentMandate?>? = null
    private var movimenti: ArrayList<MovementNature?>? = null

    /**
     * Filled from the arguments in onCreate and read with !! by the task, so all must be present
     * before the task runs.
     */
    private var endpointMese: String? = null
    private var endpointMovimenti: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var versioneApp: String? = null
    private var annoRiferimento: String? = null
    private var meseRiferimento: String? = null

    private var adapter: MandatesAdapter? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Needs non-null mandati, movimenti and binding. It is called from onPostExecute when the view
     * already exists, or from onViewCreated when the data arrived first.
     */
    fun setupAdapter() {
        adapter = MandatesAdapter(
            mandati!!,
            movimenti!!,
            requireActivity(),
            this@TorvetroPensionePrivatiFragment
        )
        binding!!.list.setAdapter(adapter)
    }

    interface OnTorvetroPrivatiDettaglioMeseListener {
        fun openDettaglio(mandatiJson: String?, currentAnno: String?, currentMese: String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Replaces the plain cast failure with a message that names the interface the host must
        // implement.
        listener = try {
            context as OnTorvetroPrivatiDettaglioMeseListener
        } catch (ex: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnTorvetroPrivatiDettaglioMeseListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // With a retained instance, onCreate is not called again when the activity is recreated.
        // The fields keep the loaded lists and the task is not restarted.
        retainInstance = true

        // Each key must be present, because a missing one makes getString return null and the !!
        // throws here. Without arguments the fields stay null, and the task's !! then fails inside
        // its generic catch.
        val args = arguments
        if (args != null) {
            endpointMese = args.getString(KEY_ENDPOINT_MESE)!!
            endpointMovimenti = args.getString(KEY_ENDPOINT_MOVIMENTI)!!
            cookie = args.getString("KEY_Cookie")!!
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            versioneApp = args.getString("KEY_VERSIONE_APP")!!
            annoRiferimento = args.getString(KEY_ANNO_RIFERIMENTO)!!
            meseRiferimento = args.getString(KEY_MESE_RIFERIMENTO)!!
        }

        // Started once per fragment instance; the view may not exist yet when the task finishes.
        loadTask = LoadDatiTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.torvetro_pensione_privati_lista, container, false)

        // Looks up the list among the children of the inflated layout
        val list = ViewBindings.findChildViewById<ListView>(view, R.id.lvLista)
        // Fails fast with the resource name when the layout lacks lvLista.
        if (list == null) {
            val resourceName = view.resources.getResourceName(R.id.lvLista)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // The layout root must be a LinearLayout, otherwise this cast throws.
        val rootBinding = ListContainerBinding(view as LinearLayout, list, 1)
        binding = rootBinding

        return rootBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a task that finishes while there is no view skips setupAdapter, and
        // onViewCreated rebinds later.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, after a rotation the retained mandati are still filled and the adapter is
        // rebuilt without a new request. An empty or null list leaves the list unbound.
        if (!mandati.isNullOrEmpty()) {
            setupAdapter()
        }
    }

    override fun onItemClick(position: Int) {
        // The position indexes mandati directly, so it relies on the adapter showing the list in
        // the same order.
        val mandato = if (mandati != null) mandati!![position] else null
        if (listener != null) {
            // When the mandate or its pensionList is null, Gson writes the string "null", which is
            // still passed to openDettaglio.
            val gson = Gson().toJson(mandato?.pensionList)
            listener!!.openDettaglio(gson, annoRiferimento!!, meseRiferimento!!)
        }
    }

    /**
     * Holds per-run error flags and parsers. onPostExecute reads these flags after doInBackground
     * has set them.
     */
    private inner class LoadDatiTask : AsyncTask<Unit, Unit, Unit>() {

        private var response: String? = null
        private var hasError = false
        private var hasParseError = false
        private var sessionExpired = false
        private var mandatiParser: MandateListHandler = MandateListHandler()
        private var movimentiParser: NaturaMovimentoHandler = NaturaMovimentoHandler()
        private var segnalazione = Segnalazione()

        /**
         * isCancelled is checked before the first request and before each parse. A cancellation
         * that arrives between the two requests therefore skips parsing but not the second post.
         */
        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    var urlParameters: HashMap<String, String> = HashMap()
                    urlParameters[KEY_ANNO_RIFERIMENTO] = annoRiferimento!!
                    urlParameters[KEY_MESE_RIFERIMENTO] = meseRiferimento!!

                    response = HttpRequests.postForm(
                        endpointMese!!,
                        urlParameters,
                        cookie!!,
                        versioneApp!!,
                        srcPortal!!
                    )

                    if (!isCancelled) {
                        HttpRequests.parseXml(response!!, mandatiParser)
                    }

                    // The movements request sends no form fields; year and month go only to the
                    // month endpoint.
                    urlParameters = HashMap()

                    response = HttpRequests.postForm(
                        endpointMovimenti!!,
                        urlParameters,
                        cookie!!,
                        versioneApp!!,
                        srcPortal!!
                    )

                    if (!isCancelled) {
                        HttpRequests.parseXml(response!!, movimentiParser)
                    }
                }
            } catch (ie: IOException) {
                // A transport failure clears the response and marks a generic error.
                response = ""
                hasError = true
                Log.e(TAG, "IOException", ie)
            } catch (pCEx: SAXException) {
                // response holds the body whose parse failed, the month reply or the movements
                // reply. It is parsed again with ResponseXmlHandler to recover the server's
                // Segnalazione.
                hasParseError = true

                try {//Estraggo la segnalazione di errore
                    val responseParser = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseParser)
                    segnalazione = responseParser.report
                } catch (e: Exception) {
                    // If even the report cannot be read, both flags are set, and in onPostExecute
                    // the generic error dialog wins over the parse-error one.
                    hasError = true
                    Log.e(TAG, "Exception1", e)
                }

                Log.e(TAG, "SAXException", pCEx)
            } catch (se: SessioneUtenteTerminataException) {
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)

            Log.d(TAG, "onPostExecute")

            val activity: FragmentActivity? = activity

            // When the fragment is detached, no dialog is shown and the lists are not stored.
            if (activity == null) {
                return
            }

            val fm = activity.supportFragmentManager

            val transaction = fm.beginTransaction()
            // Same tag as the one used in onPreExecute, so only the dialog for this task is
            // removed.
            val progressDialogFragment = fm.findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialogFragment != null) {
                transaction.remove(progressDialogFragment)
                transaction.commit()
            }

            //Controllo esistenza errori
            if (hasError) {
                val positiveClickListener: DialogInterface.OnClickListener =
                    DispatchDialogClickListener(
                        activity,
                        18,
                        this@TorvetroPensionePrivatiFragment
                    )

                val title = activity.getString(R.string.attenzione)
                val message = activity.getString(R.string.MessageDialogError)

                val dialog = MaterialAlertDialogBuilder(activity, 0).apply {
                    setTitle(title)
                    setMessage(message)
                    setCancelable(false)
                }

                dialog.setPositiveButton("Ok", positiveClickListener).show()

                return
            }

            if (sessionExpired) {
                // Here requireActivity returns the same non-null activity checked above.
                val dialogBuilder =
                    AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                dialogBuilder.setTitle(R.string.attenzione)
                dialogBuilder.setMessage(R.string.sessione_utente_terminata)
                dialogBuilder.setPositiveButton(
                    android.R.string.ok,
                    DialogClickHandler2(
                        23,
                        this@TorvetroPensionePrivatiFragment
                    )
                )
                dialogBuilder.show()
                return
            }

            if (hasParseError) {
                // The server's description is shown when present; a null one falls back to the
                // generic error text.
                var invalidPageErrorMsg = segnalazione.descrizione

                val positiveClickListener: DialogInterface.OnClickListener =
                    DialogClickListener3(
                        activity,
                        21,
                        this@TorvetroPensionePrivatiFragment
                    )

                val title = activity.getString(R.string.attenzione)

                if (invalidPageErrorMsg == null) {
                    invalidPageErrorMsg = activity.getString(R.string.MessageDialogError)
                }

                val dialog = MaterialAlertDialogBuilder(activity, 0).apply {
                    setTitle(title)
                    setMessage(invalidPageErrorMsg)
                    setCancelable(false)
                }

                dialog.setPositiveButton("Ok", positiveClickListener).show()
                return
            }

            // Reached only when none of the three error flags is set.
            mandati = mandatiParser.mandati
            movimenti = movimentiParser.nature

            // A null or empty mandate list is treated as an error; movimenti alone being empty
            // does not trigger this dialog.
            if (mandati.isNullOrEmpty()) {
                val title: String? = getString(R.string.attenzione)
                val message: String? = getString(R.string.msg_errore_generico)
                val positiveClickListener: DialogInterface.OnClickListener =
                    ActionClickListener(
                        activity,
                        26,
                        this@TorvetroPensionePrivatiFragment
                    )

                val builder = MaterialAlertDialogBuilder(activity, 0).apply {
                    setTitle(title ?: activity.getString(R.string.attenzione))
                    setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    setCancelable(false)

                    setPositiveButton(
                        "Ok",
                        positiveClickListener
                    )
                }

                // Non-cancellable both on the builder and on the created Dialog, so only the Ok
                // button dismisses it.
                val dialog: Dialog = builder.create().apply {
                    setCancelable(false)
                }

                dialog.show()

                return
            }

            // Without a view the adapter is built later, in onViewCreated.
            if (binding != null) {
                setupAdapter()
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(TAG, "onPreExecute")

            val activity: FragmentActivity? = activity

            // The progress dialog is shown only while attached, under the tag that onPostExecute
            // removes.
            if (activity != null) {
                val t_loadTask = loadTask
                val t_msg = getString(R.string.caricamento)
                val t_indeterminate = false
                val fragment = ProgressDialogFragment.Factory.newInstance(
                    activity,
                    t_loadTask,
                    t_msg,
                    t_indeterminate
                )
                fragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // New parsers for each run, so lists from an earlier execution never mix into this
            // one.
            mandatiParser = MandateListHandler()
            movimentiParser = NaturaMovimentoHandler()
        }

    }

    companion object {
        const val KEY_ANNO_RIFERIMENTO = "AnnoRiferimento"
        const val KEY_MESE_RIFERIMENTO = "MeseRiferimento"
        const val KEY_ENDPOINT_MESE = "ENDPOINTMESE"
        const val KEY_ENDPOINT_MOVIMENTI = "ENDPOINTMOVIMENTI"

    }
}
