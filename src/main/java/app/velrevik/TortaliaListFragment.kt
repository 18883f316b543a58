/*
 * Fetches a list of Pratica records from a server for a date range and shows them in a ListView,
 * falling back to a dialog when the call fails, the server returns a segnalazione instead, or the
 * list is empty. onCreate reads the endpoint, session values and dates from the arguments and
 * starts LoadTortaliaTask, which posts the form and parses the XML off the main thread;
 * onPostExecute then picks one outcome on the main thread. The fragment is retained and keeps the
 * parsed list in tortalia, so the list is built either when the task finishes or later in
 * onViewCreated, whichever finds a live binding.
 */
package app.velrevik

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.britefen.ErrorDialogClickListener2
import app.britefen.MultiDialogClickListener
import app.ui.ItemClickDispatcher
import app.ui.binding.ListLayoutBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.statopratichegdp.model.Pratica
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import org.xml.sax.SAXException
import segnalazione.xml.PraticaXmlHandler
import tortalia.PraticaAdapter
import it.inps.mobile.app.tablet.R

/**
 * Loads the list of tortalia for the dates passed in the arguments. The network task starts in
 * onCreate.
 */
class TortaliaListFragment : SecureCacheFragment() {

    val logTag = TortaliaListFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val TAG: String get() = logTag
    /**
     * Filled in onCreate; the four nullable values stay null when the bundle or the key is
     * missing, while the three strings below default to empty.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null
    var tipiGraduatorie: String = ""
    var dataDa: String = ""
    var dataAl: String = ""
    var binding: ListLayoutBinding? = null
    /**
     * Null until a response is parsed without error; assigned only in onPostExecute.
     */
    var tortalia: List<Pratica>? = null
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    var listener: OnListaTortaliaListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnListaTortaliaListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnListaTortaliaListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // The instance is retained across configuration changes, so the running task and the
        // loaded tortalia survive. onViewCreated then rebuilds the list from tortalia.
        setRetainInstance(true)
        val args = arguments
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
            tipiGraduatorie = args.getString("KEY_TIPI_GRADUATORIE", "")
            dataDa = args.getString("KEY_DATADA", "")
            dataAl = args.getString("KEY_DATAAL", "")
        }
        // The task starts before any view exists, so its result may arrive before or after
        // onCreateView; setupList and onViewCreated together cover both orders.
        loadTask = LoadTortaliaTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ListLayoutBinding.inflateListLayout(inflater, container)
        this.binding = binding
        return binding.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.scrollView as TextView).setText(getString(R.string.lista_tortalia))
        if (tortalia != null) {
            setupList()
        }
    }

    fun setupList() {
        // Without a view the list is built by onViewCreated.
        if (binding == null) return
        // An empty string gives an empty list rather than the one-element list with an empty entry
        // that split would return; A,B gives the two entries A and B.
        val graduatorie = if (tipiGraduatorie.isNotEmpty()) tipiGraduatorie.split(",") else ArrayList<String>()
        val adapter = PraticaAdapter(binding!!.listView.context, tortalia, graduatorie)
        (binding!!.listView as ListView).adapter = adapter
        (binding!!.listView as ListView).onItemClickListener = ItemClickDispatcher(this, 11);
    }

    interface OnListaTortaliaListener {

        fun onPraticaSelected(pratica: Pratica)

    }

    inner class LoadTortaliaTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * onPostExecute checks hasError before hasSegnalazione, so a segnalazione whose own parse
         * fails ends as the generic error dialog.
         */
        var hasError = false
        var hasSegnalazione = false
        var responseBody: String? = null
        var parser = PraticaXmlHandler()
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            activity?.let {
                // Shown only while attached; its tag is what onPostExecute uses to find and remove
                // it.
                ProgressDialogFragment.Factory.newInstance(it, loadTask, getString(R.string.caricamento), true).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh parser means a rerun never keeps tortalia from an earlier response.
            parser = PraticaXmlHandler()
        }


        override fun doInBackground(vararg args: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                // A task cancelled before this point skips the request and leaves both flags
                // false.
                if(!this.isCancelled)  {
                    val parameters = HashMap<String, String>()
                    parameters["dataDal"] = dataDa
                    parameters["dataAl"] = dataAl

                    // A null endpoint, cookie, app version or portal makes !! throw here; that
                    // lands in the last catch and is reported as a generic error.
                    responseBody = HttpRequests.postForm(endpoint!!, parameters, cookie!!, appVersion!!, srcPortal!!)

                    HttpRequests.parseXml(responseBody!!, parser)

                    // Runs only after the list parse succeeded, so any parse failure skips this
                    // call.
                    activity?.let { HttpRequests.fetchEndpoint(it, "piwik_exinpdap_velrevik") }
                }
            } catch (e: IOException) {
                // Network failures clear the body and route onPostExecute to the error dialog.
                responseBody = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // A body that is not a tortalia list is parsed again as a segnalazione.
                // responseBody is not cleared here, because the second parse needs it.
                hasSegnalazione = true
                // Any failure of this second parse sets hasError, which overrides hasSegnalazione
                // when the result is shown.
                try {
                    val segnalazioneHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, segnalazioneHandler)
                    segnalazione = segnalazioneHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1");
                }
                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                responseBody = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }

            return Unit;
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            // Without an activity the result is dropped and nothing is shown.
            val activity = activity ?: return
            val manager = activity.supportFragmentManager
            val transaction = manager.beginTransaction()

            val progress = manager.findFragmentByTag("progressDialogFragmentForTask")
            if (progress != null) {
                // The progress dialog is removed in its own transaction before any result dialog
                // appears.
                transaction.remove(progress).commit()
            }

            // Exactly one outcome runs: the error dialog first, then the segnalazione dialog, then
            // the parsed list.
            if (hasError) {

                val confirmDialogListener = ActionDialogListener(activity, 1, this@TortaliaListFragment)
                val title = activity.getString(R.string.attenzione)
                val message = activity.getString(R.string.MessageDialogError)
                val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                dialogBuilder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton("Ok",
                        confirmDialogListener)
                val dialog = dialogBuilder.create()
                dialog.show()

            } else if (hasSegnalazione) {

                Log.d(logTag, "segnalazione")

                val segnalazioneMsg = segnalazione.descrizione

                val confirmDialogListener = MultiDialogClickListener(14, activity,
                        this@TortaliaListFragment)
                val title = activity.getString(R.string.attenzione)
                // Falls back to the generic error text when the segnalazione has no description.
                val message = if (segnalazioneMsg != null) segnalazioneMsg
                else activity.getString(R.string.MessageDialogError)
                val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                dialogBuilder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton("Ok",
                        confirmDialogListener)
                val dialog = dialogBuilder.create()
                dialog.show()

            } else {
                // tortalia is assigned before the checks, so a later onViewCreated can rebuild the
                // list.
                tortalia = parser.tortalia
                // A null list shows nothing; an empty one shows the empty-list dialog; otherwise
                // setupList builds the list now, or leaves it to onViewCreated when there is no
                // view yet.
                if (tortalia != null) {
                    if (tortalia!!.isEmpty()) {
                        val titolo = getString(R.string.attenzione)
                        val testo = getString(R.string.velrevik_msg_err_lista_vuota)
                        val confirmDialogListener = ErrorDialogClickListener2(activity, this@TortaliaListFragment, 23)
                        val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                        dialogBuilder.setTitle(titolo
                                ?: activity.getString(R.string.attenzione)).setMessage(
                                testo
                                        ?: activity.getString(R.string.MessageDialogError)).setCancelable(false).setPositiveButton("Ok",
                                confirmDialogListener)
                        val dialog = dialogBuilder.create()
                        // Cancelling is turned off on both the builder and the dialog, so only the
                        // Ok button closes it.
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        setupList()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            // A cancelled task only logs here; onPostExecute is not called for it.
            Log.d(logTag, "onCancelled")
        }
    }

}
