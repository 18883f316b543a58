/*
 * Shows the list of services for notification management. On creation it reads connection settings
 * from its arguments and starts ServiziTask, which posts an empty form to the endpoint and parses
 * the XML reply into a ServicesHandler. Back on the UI thread, the task either stores the services
 * and fills the list or shows an error dialog. Because the instance is retained, the loaded list
 * in servizi outlives view recreation: onViewCreated refills the list from it, and populateList
 * does nothing while no view exists. The host must implement OnMenuHomeListener, and newInstance
 * writes the argument keys that onCreate reads.
 */
package app.notifications

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.model.notifications.ServizioVO
import app.notification.xml.ServicesHandler
import app.ui.ItemClickListener2
import app.ui.notifications.MenuItemAdapter
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.CommonListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException

class MenuHomeFragment : SecureCacheFragment() {

    /**
     * Log tag taken from the runtime class name; ServiziTask logs under it as well.
     */
    private val tag = javaClass.simpleName
    val logTag: String = tag

    //BINDING
    private var _binding: CommonListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException, which is why populateList checks _binding first.
     */
    private val binding get() = _binding!!

    // OTHER
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private var adapter: MenuItemAdapter? = null
    /**
     * Services from the last successful load; null until ServiziTask finishes, and kept across
     * view recreation because the instance is retained.
     */
    private var servizi: List<ServizioVO>? = null
    var listener: OnMenuHomeListener? = null
    /**
     * These four settings are copied from the arguments in onCreate and read by ServiziTask on its
     * background thread.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null

    /**
     * Fills the list only when at least one service is loaded; with null or an empty list, both
     * the title and the adapter are left as they were.
     */
    fun populateList() {
        // A task finishing while the view is gone leaves the list to onViewCreated.
        if (_binding == null) return
        if (servizi != null) {
            if (servizi?.size!! > 0) {
                binding.title.text = getString(R.string.gestionenotifiche_menuhome_titolo)
                // A new adapter is built on each call, so each refill shows the current servizi.
                adapter = MenuItemAdapter(requireActivity(), servizi!!)
                binding.list.adapter = adapter
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast either succeeds or throws ClassCastException, so attach fails at once for a
        // host that does not implement OnMenuHomeListener.
        listener = try {
            context as OnMenuHomeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnMenuHomeGSListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(tag, "onCreate")
        // Keeps this instance across configuration changes, so onCreate and the load run once
        // while the view is rebuilt; servizi carries the result over.
        retainInstance = true

        // Each of the four keys must hold a non-null string, or the !! throws NullPointerException
        // here; newInstance writes exactly these keys.
        arguments?.run {
            endpoint = getString("KEY_ENDPOINT")!!
            cookie = getString("KEY_Cookie")!!
            srcPortal = getString("KEY_SRC_PORTAL")!!
            appVersion = getString("KEY_VERSIONE_APP")!!
        }

        // The task reads the fields assigned just above, so they must be set before it starts.
        loadTask = ServiziTask(this).execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = CommonListBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    interface OnMenuHomeListener {
        fun onServizioSelected(servizio: ServizioVO)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kind 4 is passed to the click listener along with this fragment; it is set again for
        // each new view.
        binding.list.onItemClickListener = ItemClickListener2(this, 4)
        // Covers a task that finished while no view existed: populateList returned early then, so
        // the stored services are shown now.
        if (servizi != null) {
            if (servizi?.size!! > 0) {
                populateList()
            }
        }
    }

    /**
     * Runs the load off the main thread. onPreExecute shows a progress dialog, doInBackground
     * fetches and parses, and onPostExecute removes the dialog and chooses the outcome from the
     * flags set in the background.
     */
    class ServiziTask(private val fragment: MenuHomeFragment) : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Parse target whose servizi list is handed to the fragment on success.
         */
        private var result = ServicesHandler()
        /**
         * Error report read from the reply when the services parse fails.
         */
        private var segnalazione = Segnalazione()
        private var response: String? = null
        /**
         * Outcome flags written in doInBackground and read in onPostExecute; one catch branch
         * runs, though the SAX branch can set hasError too.
         */
        private var hasError = false
        private var hasSaxError = false
        private var sessionExpired = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(fragment.tag, "onPreExecute")

            fragment.activity?.let {
                // The dialog receives this task and is shown under the tag that onPostExecute
                // looks up to remove it; without an activity no dialog appears.
                val loadDialog = ProgressDialogFragment.Factory.newInstance(
                    it,
                    this,
                    fragment.getString(R.string.caricamento),
                    false
                )
                loadDialog.show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Starts from an empty handler before the background parse fills it.
            result = ServicesHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(fragment.tag, "doInBackground")
            try {

                // Cancellation is checked before the request and again before the parse, so a
                // cancel during the request skips parsing, but fetchEndpoint still runs.
                if (!isCancelled) {
                    // The form body is an empty map; the cookie, app version and source portal are
                    // passed to postForm alongside it.
                    response = HttpRequests.postForm(fragment.endpoint!!, HashMap<String, String>(), fragment.cookie!!, fragment.appVersion!!, fragment.srcPortal!!)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response!!, result)
                    }
                    // Called with a fixed key; reached only when neither postForm nor parseXml
                    // threw.
                    HttpRequests.fetchEndpoint(fragment.activity, "piwik_gestionenotifiche_lista_servizi")
                }

            } catch (e: IOException) {
                // A network failure leaves an empty response and leads to the generic error
                // dialog.
                response = ""
                hasError = true
                Log.e(fragment.tag, "IOException", e)
            } catch (e: SAXException) {
                // The reply was not a valid services document, so it is parsed again as an error
                // report whose descrizione becomes the dialog message. If that second parse also
                // fails, hasError is set and the generic message is shown instead.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(fragment.tag, "Exception1", e)
                }
                Log.e(fragment.tag, "SAXException", e)
            } catch (e: ResponseException) {
                // Treated as an ended session: the dialog shown for it closes the activity once
                // the user confirms.
                sessionExpired = true
                Log.e(fragment.tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(fragment.tag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(fragment.tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(fragment.tag, "onPostExecute")

            // If the fragment is detached nothing happens: the progress dialog stays, no message
            // is shown and servizi is not stored.
            fragment.activity?.let {
                val fragmentManager = it.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()

                // commitAllowingStateLoss lets the removal go through after the activity has saved
                // its state, where a plain commit would throw IllegalStateException.
                it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.run {
                    fragmentTransaction.remove(this)
                    fragmentTransaction.commitAllowingStateLoss()
                }

                // Flags are checked in this order, so hasError wins: a SAX failure whose error
                // report also fails to parse sets both hasSaxError and hasError, and shows the
                // generic error rather than report text.
                if (hasError) {
                    MaterialAlertDialogBuilder(it, 0)
                        .setTitle(it.getString(R.string.attenzione))
                        .setMessage(it.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { DialogListener, _ ->
                            DialogListener.dismiss()
                        }
                        .create()
                        .show()
                } else if (sessionExpired) {
                    // This dialog's OK button finishes the hosting activity instead of only
                    // dismissing.
                    AlertDialog.Builder(
                        fragment.requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    ).apply {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.sessione_utente_terminata)
                        setPositiveButton(android.R.string.ok) { _, _ ->
                            fragment.requireActivity().finish()
                        }
                    }.show()
                } else if (hasSaxError) {
                    // Falls back to the generic message when the report has no descrizione.
                    val msg = segnalazione.descrizione
                    MaterialAlertDialogBuilder(it, 0)
                        .setTitle(it.getString(R.string.attenzione))
                        .setMessage(msg ?: it.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { DialogListener, _ -> DialogListener.dismiss() }
                        .create()
                        .show()
                } else {
                    // this.result is the handler field, since the result parameter of this method
                    // is Unit; the list is stored even when null or empty.
                    fragment.servizi = this.result.servizi
                    // No services counts as an error: the dialog is shown and the list is left
                    // unfilled.
                    if (fragment.servizi == null || fragment.servizi?.size == 0) {
                        val title = fragment.getString(R.string.attenzione)
                        val message = fragment.getString(R.string.msg_errore_generico)
                        MaterialAlertDialogBuilder(it, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok") { DialogListener, _ ->
                                DialogListener.dismiss()
                            }
                            .create()
                            .let { alertDialog ->
                                alertDialog.setCancelable(false)
                                alertDialog.show()
                            }
                    } else {
                        fragment.populateList()
                    }
                }
            }
        }
    }


    companion object {
        /** Read by the menu's item click listener (kind 4). */
        const val DEFAULT_FLAG = 0

        /** The keys written here are the ones onCreate reads. */
        @JvmStatic
        fun newInstance(endpoint: String, cookie: String?, srcPortal: String, versioneApp: String) =
            MenuHomeFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_ENDPOINT", endpoint)
                    putString("KEY_Cookie", cookie)
                    putString("KEY_SRC_PORTAL", srcPortal)
                    putString("KEY_VERSIONE_APP", versioneApp)
                }
            }
    }
}
