/*
 * A fragment that loads a service description over the network and shows it, with a button whose
 * clicks go to ClickDispatcher2. onCreate reads endpoint, cookie, portal and version from the
 * arguments and starts LoadDescrizioneTask straight away. The task shows a progress dialog, posts
 * the form, and parses the XML reply. Back on the main thread it removes the dialog and then
 * either shows one of three error dialogs or stores servizio and fills the text. The load can end
 * before or after the view exists, so both onPostExecute and onViewCreated call fillDescrizione,
 * which returns early without a binding.
 */
package app.certificate

import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.notifiche.DialogClickListener
import app.velledex.xml.VelledexDescrizioneHandler
import app.melbelor.ClickDispatcher2
import app.melbelor.DialogClickHandler3
import app.ui.binding.DescrizioneBinding
import app.ui.listener.DialogClickListener2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class DescrizioneFragment : SecureCacheFragment() {
    private val tag: String = DescrizioneFragment::class.java.simpleName
    private var binding: DescrizioneBinding? = null
    private var servizio: DescrizioneServizio? = null
    /**
     * Set in onAttach from the host context, which must implement OnAvantiListener.
     */
    var listener: OnAvantiListener? = null
    /**
     * Holds the task that onCreate starts, so the fragment keeps a reference to the running load.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null

    private inner class LoadDescrizioneTask : AsyncTask<Unit, Unit, Unit>() {
        private var xmlContent: String? = null
        private var result: VelledexDescrizioneHandler? = null
        private var segnalazione = Segnalazione()
        /**
         * The two flags are written on the background thread and read in onPostExecute. When both
         * are set, failed is checked first and wins.
         */
        private var saxError: Boolean = false
        private var failed: Boolean = false

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        /**
         * The checks run in a fixed order: failed, then saxError, then a missing servizio, and
         * only then fillDescrizione. Each error branch returns after showing its dialog.
         */
        override fun onPostExecute(value: Unit?) {
            super.onPostExecute(value)
            Log.d(tag, "onPostExecute")
            val currentActivity = activity
            // Once the fragment is detached there is no activity, so nothing runs: the progress
            // dialog is not removed here and no result is shown.
            if (currentActivity != null) {
                val sfm = currentActivity.supportFragmentManager
                val pdf = sfm.beginTransaction()
                val pdf2 = sfm.findFragmentByTag("progressDialogFragmentForTask")
                if (pdf2 != null) {
                    pdf.remove(pdf2)
                    // This commit does not throw if the activity has already saved its state.
                    pdf.commitAllowingStateLoss()
                }
                // failed covers an IOException, any other exception in the background (including a
                // null argument hitting !!), and a failed fallback parse.
                if (failed) {
                    val listener: DialogInterface.OnClickListener =
                        DialogClickListener2(currentActivity, this@DescrizioneFragment, 27)
                    val nomeCognome: String? = currentActivity.getString(R.string.attenzione)
                    val messaggio: String? = currentActivity.getString(R.string.MessageDialogError)
                    val dialogBuilder = MaterialAlertDialogBuilder(currentActivity, 0)
                    dialogBuilder.setTitle(nomeCognome)
                    dialogBuilder.setMessage(messaggio)
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", listener)
                    dialogBuilder.create().show()
                    return
                }
                // The reply could not be parsed as a description. The report from the fallback
                // parse supplies the message, and if it has no description the generic error text
                // is used instead.
                if (saxError) {
                    val description: String? = segnalazione.descrizione
                    val listener2 =
                        DialogClickListener(currentActivity, 11, this@DescrizioneFragment)
                    val nomeCognome2: String? = currentActivity.getString(R.string.attenzione)
                    val messaggio2: String? =
                        if (description == null) currentActivity.getString(R.string.MessageDialogError) else description
                    val dialogBuilder2 = MaterialAlertDialogBuilder(currentActivity, 0)
                    dialogBuilder2.setTitle(nomeCognome2)
                    dialogBuilder2.setMessage(messaggio2)
                    dialogBuilder2.setCancelable(false)
                    dialogBuilder2.setPositiveButton("Ok", listener2)
                    dialogBuilder2.create().show()
                    return
                }
                // result is created fresh in onPreExecute. servizio stays null when the handler
                // found no service in the reply, which leads to the generic error dialog.
                servizio = result?.servizio
                if (servizio == null) {
                    val nomeCognome3: String? = getString(R.string.attenzione)
                    val messaggio3: String? = getString(R.string.msg_errore_generico)
                    val listener3 = app.melbelor.DialogClickHandler3(currentActivity, 8, this@DescrizioneFragment)
                    val dialogBuilder3 = MaterialAlertDialogBuilder(currentActivity, 0)
                    dialogBuilder3.setTitle(if (nomeCognome3 == null) currentActivity.getString(R.string.attenzione) else nomeCognome3)
                    dialogBuilder3.setMessage(if (messaggio3 == null) currentActivity.getString(R.string.MessageDialogError) else messaggio3)
                    dialogBuilder3.setCancelable(false)
                    dialogBuilder3.setPositiveButton("Ok", listener3)
                    val create2 = dialogBuilder3.create()
                    create2.setCancelable(false)
                    create2.show()
                    return
                }
                fillDescrizione()
            }
        }

        /**
         * This runs on the main thread before doInBackground. It shows the progress dialog under
         * the same tag that onPostExecute later looks up and removes.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val currentActivity = activity
            if (currentActivity != null) {
                val reference = ProgressDialogFragment.activityRef
                ProgressDialogFragment.Factory.newInstance(activity!!, loadTask, getString(R.string.caricamento), true).show(
                    currentActivity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            // A new handler is made for each run, so results from an earlier run are never reused.
            result = VelledexDescrizioneHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(tag, "doInBackground")
            try {
                // Cancellation is checked only once, before the request; a cancel after that point
                // does not stop the request or the parse.
                if (!isCancelled) {
                    val formParams = HashMap<String, String>()
                    // The form is posted with no parameters; only the endpoint, cookie, version
                    // and portal from the arguments go with it.
                    xmlContent = HttpRequests.postForm(endpoint!!, formParams, cookie!!, appVersion!!, srcPortal!!)
                    HttpRequests.parseXml(xmlContent!!, result)
                }
            } catch (ioe: IOException) {
                // After a failure xmlContent is cleared, so nothing is left from the failed run.
                xmlContent = ""
                failed = true
                Log.e(tag, "IOException")
            } catch (sax: SAXException) {
                saxError = true
                // The same content is parsed again with ResponseXmlHandler to pull out a report
                // whose description can be shown to the user.
                try {
                    val xmlResponseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlContent!!, xmlResponseHandler)
                    segnalazione = xmlResponseHandler.report
                } catch (handlerEx: Exception) {
                    failed = true
                    Log.e(tag, "Exception1")
                }
                Log.e(tag, "SAXException")
            } catch (e: Exception) {
                xmlContent = ""
                failed = true
                Log.e(tag, "Exception")
            }
        }
    }

    private fun fillDescrizione() {
        // The task may end after the view was destroyed: there is nothing to fill then.
        if (binding == null) return
        servizio?.let {
            // A null or blank description leaves the text view unchanged.
            if (!it.descrizione.isNullOrBlank()) {
                binding!!.descriptionText.setText(it.descrizione)
            }
        }
    }

    interface OnAvantiListener {
        fun onAvanti()
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        listener = try { activity as OnAvantiListener } catch (e: ClassCastException) { throw ClassCastException("$activity must implement OnAvantiListener") }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // A retained fragment does not run onCreate again on a configuration change, so the load
        // starts once and servizio survives.
        retainInstance = true
        arguments?.let {
            // Each of the four keys must hold a non-null string, as newInstance writes them; the
            // !! throws in onCreate otherwise, including for a null cookie.
            endpoint = it.getString("KEY_ENDPOINT")!!
            cookie = it.getString("KEY_Cookie")!!
            srcPortal = it.getString("KEY_SRC_PORTAL")!!
            appVersion = it.getString("KEY_VERSIONE_APP")!!
        }
        // The task starts before any view exists, which is why the result is stored in servizio
        // rather than written straight to the view.
        loadTask = LoadDescrizioneTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DescrizioneBinding.inflateServiceDescription(inflater, container)
        this.binding = binding
        return binding.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.firstView as Button).setOnClickListener(ClickDispatcher2(this, 15))
        // This covers a load that ended while no view existed, for example after the view was
        // rebuilt for a retained instance.
        servizio?.let { fillDescrizione() }
    }

    companion object {
        private const val DEFAULT_VALUE = 0

        /** The service description, its arguments under the keys onCreate reads. */
        fun newInstance(endpoint: String, cookie: String?, appVersion: String, srcPortal: String): DescrizioneFragment {
            val fragment = DescrizioneFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            fragment.arguments = args
            return fragment
        }
    }
}
