/*
 * Loads a list of problem entries from a configured endpoint in the background and shows their
 * descriptions in a spinner, or shows an alert dialog when the request fails, the reply cannot be
 * parsed, or the list is empty. onCreate reads the endpoint, cookie, portal and version from the
 * arguments and starts LoadTask. LoadTask shows a progress dialog, posts and parses off the main
 * thread, then on the main thread removes the dialog and either shows one of three alerts or calls
 * showProblematiche. Because the instance is retained, problematiche outlives view recreation, and
 * onViewCreated refills the spinner from it.
 */
package app.photo

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.certificate.DialogClickListener
import app.model2.ProblemsXmlHandler
import app.network.HttpRequests
import app.network.PiwikUtils
import app.network.ProgressDialogFragment
import app.britefen.DispatchingClickListener as ButtonClickDispatcher
import app.britefen.DispatchingClickListener
import app.quota.DialogClickHandler
import app.ui.binding.SpinnerFragmentBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.segnalaunproblema.model.ProblematicaVO
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.IOException
import org.xml.sax.SAXException

class SegnalaUnProblemaHomeFragment : SecureCacheFragment() {
    /** Default value of the code the dialog listeners read. */
    companion object { const val NONE = 0 }
    /**
     * Non-null only between onCreateView and onDestroyView; showProblematiche and onViewCreated
     * dereference it with !!.
     */
    var binding: SpinnerFragmentBinding? = null
    /**
     * These four request values stay null when there are no arguments or a key is absent.
     */
    var appVersion: String? = null
    var cookie: String? = null
    var endpoint: String? = null
    var srcPortal: String? = null
    private var adapter: ArrayAdapter<String>? = null
    var listener: Listener? = null
    /**
     * Replaced as a whole by a successful LoadTask; the retained instance keeps it across view
     * recreation.
     */
    var problematiche = ArrayList<ProblematicaVO>()
    /**
     * Holds the task returned by execute() in onCreate and is handed to the progress dialog
     * factory.
     */
    private var task: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Runs one request: onPreExecute and onPostExecute on the main thread, doInBackground on a
     * worker thread, sharing state through the fields below.
     */
    internal inner class LoadTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Created fresh in onPreExecute, filled by parseXml in doInBackground, and read for items
         * in onPostExecute.
         */
        private var result: ProblemsXmlHandler? = null
        /**
         * Keeps the raw body so the SAXException branch can parse it a second time as an error
         * report.
         */
        private var response: String? = null
        /**
         * When both flags are set, failed wins, because onPostExecute tests it first.
         */
        var failed: Boolean = false
        var parseFailed: Boolean = false
        /**
         * Starts empty and is replaced only when the error reply parses as a report.
         */
        var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d("g", "onPreExecute")
            val activity: FragmentActivity? = getActivity()
            if (activity != null) {
                val loadTask: AsyncTask<Unit, Unit, Unit>? = task
                val string: String = getString(R.string.caricamento)
                // The tag given here is the one onPostExecute looks up to remove this dialog.
                ProgressDialogFragment.Factory.newInstance(activity, loadTask, string, true)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = ProblemsXmlHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d("g", "doInBackground")
            try {
                if (!isCancelled) {
                    // The form map is empty, so postForm gets only the endpoint, cookie, version
                    // and portal values.
                    val requestParams: HashMap<String, String?> = HashMap<String, String?>()
                    val responseText: String? = HttpRequests.postForm(
                        endpoint, requestParams,
                        cookie, appVersion, srcPortal
                    )
                    response = responseText
                    // Checked a second time so a cancel that arrives during the network call skips
                    // parsing.
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseText, result)
                    }
                }
            } catch (io: IOException) {
                response = ""
                failed = true
                Log.e("g", "IOException", io)
            } catch (sax: SAXException) {
                parseFailed = true
                try {
                    val handler: ResponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e: Exception) {
                    failed = true
                    Log.e("g", "Exception", e)
                }
                Log.e("g", "SAXException", sax)
            } catch (e: Exception) {
                response = ""
                failed = true
                Log.e("g", "Exception", e)
            }
        }

        override fun onPostExecute(unit: Unit?) {
            super.onPostExecute(unit)

            Log.d("g", "onPostExecute")
            // The fragment may no longer be attached when the task ends; with no activity, no UI
            // is touched.
            val activity: FragmentActivity? = getActivity()
            if (activity != null) {
                val mgr: FragmentManager = activity.supportFragmentManager
                val ft = mgr.beginTransaction()
                val fragment: Fragment? = activity.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
                if (fragment != null) {
                    ft.remove(fragment)
                    // commitAllowingStateLoss avoids the IllegalStateException that commit throws
                    // once the activity has saved its state.
                    ft.commitAllowingStateLoss()
                }
                // Order of cases is failed, then parseFailed, then success. For example, if the
                // SAX parse and the report parse both throw, both flags are true and the generic
                // dialog is shown.
                if (failed) {
                    // The three dialogs pass codes 5, 10 and 20 with this fragment to their Ok
                    // listeners.
                    val onOk = DialogClickHandler(
                        this@SegnalaUnProblemaHomeFragment,
                        5
                    )
                    val title: String? = activity.getString(R.string.attenzione)
                    val message: String? = activity.getString(R.string.MessageDialogError)
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(message)
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", onOk)
                    dialogBuilder.create().show()
                } else if (parseFailed) {
                    // Shows the server's report text, or the generic error text when the report
                    // had none.
                    var message2: String? = segnalazione.descrizione
                    val onOk = app.britefen.DialogClickListener(
                        10,
                        this@SegnalaUnProblemaHomeFragment
                    )
                    val title2: String? = activity.getString(R.string.attenzione)
                    if (message2 == null) {
                        message2 = activity.getString(R.string.MessageDialogError)
                    }
                    val dialogBuilder2 = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder2.setTitle(title2)
                    dialogBuilder2.setMessage(message2)
                    dialogBuilder2.setCancelable(false)
                    dialogBuilder2.setPositiveButton("Ok", onOk)
                    dialogBuilder2.create().show()
                } else {
                    // On success the parsed items replace the whole list.
                    problematiche = result?.items!!
                    // A reply that parsed but has no entries gets an alert instead of an empty
                    // spinner.
                    if (problematiche.size < 1) {
                        var title3: String? = getString(R.string.attenzione)
                        var message3: String? =
                            getResources().getString(R.string.msg_errore_generico)
                        val onOk = DialogClickListener(
                            this@SegnalaUnProblemaHomeFragment,
                            20
                        )
                        if (title3 == null) {
                            title3 = activity.getString(R.string.attenzione)
                        }
                        if (message3 == null) {
                            message3 = activity.getString(R.string.MessageDialogError)
                        }
                        val dialogBuilder3 = MaterialAlertDialogBuilder(activity, 0)
                        dialogBuilder3.setTitle(title3)
                        dialogBuilder3.setMessage(message3)
                        dialogBuilder3.setCancelable(false)
                        dialogBuilder3.setPositiveButton("Ok", onOk)
                        val dialog: Dialog = dialogBuilder3.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        showProblematiche()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d("g", "onCancelled")
        }
    }

    /**
     * Builds the descriptions in list order, so spinner position i matches problematiche[i]. An
     * empty list leaves the spinner's current adapter in place.
     */
    fun showProblematiche() {
        if (!problematiche.isEmpty()) {
            val list: ArrayList<String> = ArrayList<String>()
            val iterator: Iterator<*> = problematiche.iterator()
            while (iterator.hasNext()) {
                val problematica = iterator.next() as ProblematicaVO
                // Each entry must have a description here.
                val descrizione: String = problematica.descrizione!!
                list.add(descrizione)
            }
            adapter = ArrayAdapter<String>(
                requireActivity(),
                R.layout.multiline_spinner_dropdown_item,
                list as List<String>
            )
            (binding!!.spinnerProblematica as Spinner).adapter = adapter
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement Listener; otherwise attaching throws with a message
        // naming the context.
        listener = try {
            context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnSegnalaUnProblemaHListener")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d("g", "onCreate")
        // With the instance retained, onCreate is not run again on a configuration change, so the
        // request is not repeated.
        setRetainInstance(true)
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            endpoint = arguments.getString("KEY_ENDPOINT")
            cookie = arguments.getString("KEY_Cookie")
            srcPortal = arguments.getString("KEY_SRC_PORTAL")
            appVersion = arguments.getString("KEY_VERSIONE_APP")
        }
        // The task starts before any view exists; onViewCreated fills the spinner if the data is
        // already there.
        task = LoadTask().execute()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Each required view is looked up in turn, and i always holds the id being checked. If
        // spinnerProblematica is absent, i equals R.id.spinnerProblematica and the exception
        // message gives that resource name.
        val inflate: View = layoutInflater.inflate(R.layout.segnalaunproblema_home, viewGroup, false)
        var i = R.id.btn_avanti
        val button = inflate.findViewById<Button>(R.id.btn_avanti)
        if (button != null) {
            i = R.id.scrollView1
            val scrollView = inflate.findViewById<ScrollView>(R.id.scrollView1)
            if (scrollView != null) {
                i = R.id.spinnerProblematica
                val spinner = inflate.findViewById<Spinner>(R.id.spinnerProblematica)
                if (spinner != null) {
                    i = R.id.tvLabel
                    val tvLabel = inflate.findViewById<TextView>(R.id.tvLabel)
                    if (tvLabel != null) {
                        i = R.id.tvTestoIntroduttivo
                        val tvTestoIntroduttivo = inflate.findViewById<TextView>(R.id.tvTestoIntroduttivo)
                        if (tvTestoIntroduttivo != null) {
                            // The cast requires the layout's root to be a LinearLayout.
                            binding = SpinnerFragmentBinding(
                                inflate as LinearLayout,
                                button,
                                scrollView,
                                spinner,
                                tvLabel,
                                tvTestoIntroduttivo
                            )
                            return binding!!.getRoot()
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + (
                inflate.getResources().getResourceName(i)
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old views; the retained fragment outlives them.
        binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Track usage of this feature
        lifecycleScope.launch(Dispatchers.IO) {
            PiwikUtils.sendPiwik("Funzionalita", "SegnalaUnProblema")
        }
        // The Next button gets a dispatcher built with code 7 and this fragment.
        binding!!.btnAvanti.setOnClickListener(
            ButtonClickDispatcher(
                7,
                this
            )
        )
        // This covers a view recreated after the list has loaded, when the spinner would otherwise
        // be empty.
        if (!problematiche.isEmpty()) {
            showProblematiche()
        }
    }

    /**
     * Implemented by the host; onAttach enforces this, and position indexes the spinner and
     * problematiche alike.
     */
    interface Listener {
        fun onProblemaSelected(position: Int)
    }
}
