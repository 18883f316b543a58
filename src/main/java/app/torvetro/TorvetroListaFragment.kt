/*
 * Loads and shows a list of Torvetro items for one year. onCreate reads the endpoint, cookie,
 * portal, app version and year from the arguments and starts LoadGalmedexTask. The task posts the
 * year as a form, parses the XML with CedolinoResponse and records which failure, if any,
 * occurred. onPostExecute removes the progress dialog and shows one of four outcomes: a generic
 * error, a session-expired notice, the server's report, or the list. The loaded list is kept in
 * listaGalmedex, so a recreated view can be filled without a new request; item clicks go to
 * ItemClickDispatcher.
 */
package app.torvetro

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import ne.Torvetro
import app.britefen.DialogClickListener
import app.britefen.ErrorDialogClickListener2
import app.britefen.MultiDialogClickListener
import app.velrevik.ActionDialogListener
import app.ui.ItemClickDispatcher

import app.ui.binding.ListLayoutBinding

import galmedex.GalmedexListAdapter

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R

import response.CedolinoResponse

import org.xml.sax.SAXException


class TorvetroListaFragment : SecureCacheFragment() {

    val logTag = TorvetroListaFragment::class.java.simpleName

    /**
     * Set only from the arguments in onCreate and read by the background task.
     */
    private lateinit var endpoint: String
    private lateinit var cookie: String
    private lateinit var versioneApp: String
    private lateinit var srcPortal: String

    private var anno:String? = ""
    /**
     * Null until a load succeeds with at least one item.
     */
    var listaGalmedex: ArrayList<Torvetro>? = null

    private var binding: ListLayoutBinding? = null

    // This is the Activity.
    var listener:OnListaAnniListener? = null

    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    interface OnListaAnniListener {
        // Called when a list item is selected.
        fun onTorvetroClicked(payslip: Torvetro)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The hosting context must implement OnListaAnniListener; otherwise attachment fails with
        // a ClassCastException that names it.
        listener = try {
            context as OnListaAnniListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnListaAnniListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // Retaining the instance lets the task and listaGalmedex outlive a configuration change
        // instead of reloading.
        retainInstance = true

        arguments?.let {
            // Each required key is asserted non-null, so a missing one throws here; only KEY_ANNO
            // may be absent.
            endpoint = it.getString("KEY_ENDPOINT")!!
            cookie = it.getString("KEY_Cookie")!!
            srcPortal = it.getString("KEY_SRC_PORTAL")!!
            versioneApp = it.getString("KEY_VERSIONE_APP")!!
            anno = it.getString("KEY_ANNO")
        }

        // The load starts once per fragment instance, before any view exists; results reach the
        // view through onPostExecute or, if the view is built later, through onViewCreated.
        loadTask = LoadGalmedexTask().execute()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout through its binding
        binding = ListLayoutBinding.inflateListLayout(inflater, container)

        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.scrollView as TextView).text = getString(R.string.torvetro_lista_galmedex)
        (binding!!.listView as ListView).onItemClickListener = ItemClickDispatcher(this@TorvetroListaFragment, 13)

        // Restores an already loaded list when the view is recreated, for example after a
        // configuration change on this retained fragment.
        if (listaGalmedex != null) {
            val adapter = GalmedexListAdapter(requireActivity(), listaGalmedex!!)
            (binding!!.listView as ListView).adapter = adapter
        }
    }

    inner class LoadGalmedexTask() : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Raw response body, kept so that the SAXException path can parse it a second time.
         */
        var response: String? = null
        var parser = CedolinoResponse()
        var segnalazione = Segnalazione()

        /**
         * onPostExecute reads hasError, sessionExpired and hasParseError in that order, so only
         * the first one set decides which dialog appears.
         */
        private var hasError = false
        private var hasParseError = false
        private var sessionExpired = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // The progress dialog is shown only while attached, and its tag is the one
            // onPostExecute uses to find and remove it.
            activity?.let {
                ProgressDialogFragment.Factory.newInstance(
                    it,
                    loadTask,
                    (getString(R.string.caricamento)),
                    false
                ).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            parser = CedolinoResponse()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                // Cancellation is checked before the request and again before parsing, so a task
                // cancelled during the network call skips the parse.
                if (!isCancelled) {
                    val parameters = HashMap<String, String>().apply{
                        // A null year throws NullPointerException here; it falls to the last catch
                        // and is reported as a generic error.
                        this["anno"] = anno!!
                    }
                    response = HttpRequests.postForm(
                        endpoint,
                        parameters,cookie,
                        versioneApp,
                        srcPortal)

                    if (!isCancelled) {
                        HttpRequests.parseXml(response!!, parser)
                    }
                    // Runs only after the request and the parse succeed, and only while attached;
                    // any exception above skips it.
                    activity?.let { HttpRequests.fetchEndpoint(it, "piwik_exinpdap_torvetro_pensione_lista") }
                }

            } catch (ioe: IOException) {
                response = ""
                hasError = true

                Log.e(logTag, "IOException", ioe)
            } catch (spe: SAXException) {
                // A SAXException means the list parser stopped, so the same body is parsed again
                // with ResponseXmlHandler to get the server's report. If that second parse fails,
                // hasError is also set; because it is checked first, the generic dialog appears
                // instead of the report.
                hasParseError = true

                try {
                    val xmlResponseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, xmlResponseHandler)
                    segnalazione = xmlResponseHandler.report
                } catch (p: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", p)
                }

                Log.e(logTag, "SAXException", spe)

            } catch (sutex: ResponseException) {
                // ResponseException is treated as an ended user session.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Any other failure is reported as a generic error, and the response is cleared as
                // in the IOException case.
                response = ""
                hasError = true

                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }


        /**
         * Lauched on UI thread
         * @param result
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            val activity = activity

            // Nothing is shown and listaGalmedex is not updated when the fragment is no longer
            // attached.
            activity?.let {
                val fm = it.supportFragmentManager
                val ft = fm.beginTransaction()

                // Finds the progress dialog by the tag used in onPreExecute; the removal is
                // skipped if the dialog was never shown.
                val dialogFragment = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (dialogFragment != null) {
                    ft.remove(dialogFragment)
                    ft.commit()
                }

                if (hasError) {
                    // Each dialog button gets a listener built with this fragment and its own
                    // numeric code.
                    val okListener = ActionDialogListener(it, 5, this@TorvetroListaFragment)
                    val okButton = "Ok"

                    // Use the Builder class for convenient dialog construction
                    val addDomandaDeCUPErrorMessageDialog = MaterialAlertDialogBuilder(it, 0)
                    addDomandaDeCUPErrorMessageDialog.setTitle(it.getString(R.string.attenzione))
                    addDomandaDeCUPErrorMessageDialog.setMessage(it.getString(R.string.MessageDialogError))
                    addDomandaDeCUPErrorMessageDialog.setCancelable(false)
                    addDomandaDeCUPErrorMessageDialog.setPositiveButton(okButton, okListener)
                    addDomandaDeCUPErrorMessageDialog.create().show()
                } else if (sessionExpired) {
                    val sessionExpiredDialog = AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    sessionExpiredDialog.setTitle(R.string.attenzione)
                    sessionExpiredDialog.setMessage(R.string.sessione_utente_terminata)
                    sessionExpiredDialog.setPositiveButton(android.R.string.ok, DialogClickListener(23, this@TorvetroListaFragment))
                    sessionExpiredDialog.show()
                } else if (hasParseError) {
                    // Check if a segnalazione was returned in the XML.
                    val segnalazioneDescrizione: String? = segnalazione.descrizione
                    val cancel = "Ok"

                    val errorDialogClickListener = MultiDialogClickListener(
                        18, it, this@TorvetroListaFragment)

                    // Check if the message from the server is null and display a standard error message instead.
                    val serverMessage: String
                    // Falls back to the standard error text when the report carries no
                    // description.
                    serverMessage = if (segnalazioneDescrizione == null) {
                        it.getString(R.string.MessageDialogError)
                    } else {
                        segnalazioneDescrizione
                    }

                    // Use the Builder class for convenient dialog construction
                    val rinunciaErrorMessageDialog = MaterialAlertDialogBuilder(it, 0)
                    rinunciaErrorMessageDialog.setTitle(it.getString(R.string.attenzione))
                    rinunciaErrorMessageDialog.setMessage(serverMessage)
                    rinunciaErrorMessageDialog.setCancelable(false)
                    rinunciaErrorMessageDialog.setPositiveButton(cancel, errorDialogClickListener)
                    rinunciaErrorMessageDialog.create().show()
                } else {
                    // Check if the report was returned empty.
                    if (parser.payslips == null || parser.payslips!!.size == 0) {
                        val header = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val okButton = "Ok"

                        val errorDialogClickListener = ErrorDialogClickListener2(it, this@TorvetroListaFragment, 27)

                        // Use the Builder class for convenient dialog construction
                        val alertaErrorDialog = MaterialAlertDialogBuilder(it, 0)
                        alertaErrorDialog.setTitle(header ?: it.getString(R.string.attenzione))
                        alertaErrorDialog.setMessage(message ?: it.getString(R.string.MessageDialogError))
                        alertaErrorDialog.setCancelable(false)
                        alertaErrorDialog.setPositiveButton(okButton, errorDialogClickListener)
                        val dialog: Dialog = alertaErrorDialog.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // Stored before display so that onViewCreated can rebuild the adapter
                        // later; if the view is gone, binding is null and only the stored list
                        // remains.
                        listaGalmedex = parser.payslips

                        val adapter = GalmedexListAdapter(requireActivity(), listaGalmedex!!)
                        binding?.let { b -> (b.listView as ListView).adapter = adapter }
                        }
                }


            }
        }

    }
}
