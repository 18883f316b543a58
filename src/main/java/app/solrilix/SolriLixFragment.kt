/*
 * Loads a service description from the server and shows its title and text. onCreate reads the
 * endpoint, cookie, portal and app version from the arguments and starts CertificatiLoadTask at
 * once. The task shows a progress dialog, posts an empty form, and parses the reply with
 * DescrizioneServizioHandler; then, on the main thread, it either stores and shows the description
 * or shows an error dialog. The task may finish before or after the view exists, so the
 * description is kept in a field and shown by whichever of onPostExecute or onViewCreated runs
 * while a binding is present.
 */
package app.solrilix

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.DialogClickHandler2
import app.dialog.ActionClickListener2
import app.dialog.DialogClickListener3
import app.login.spid.DispatchDialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.parser2.DescrizioneServizioHandler
import app.ui.binding.ListItemBinding
import app.ui.UiHelpers as DialogButtonHelper
import app.ui.UiHelpers as AlertDialogUtils
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException
import java.util.HashMap

class SolriLixFragment : SecureCacheFragment(){

    val TAG = SolriLixFragment::class.java.simpleName
    /** The log tag under the name the shared dispatchers read. */
    val logTag: String get() = TAG

    /**
     * Set only in onCreate from the arguments, and read by the task on its background thread.
     */
    private lateinit var urlToService: String
    private var cookies: String? = null
    private var binding: ListItemBinding? = null
    private var descrizioneServizio: DescrizioneServizio? = null
    private lateinit var versioneApp: String
    private lateinit var srcPortal: String
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Set in onAttach to the host activity; the cast there enforces the interface.
     */
    var listener: OnAvantiListener? = null

    companion object {
        /** The description screen for SolriLixActivity, its arguments under the keys onCreate reads. */
        fun newFragmentWithArgs(endpoint: String, cookie: String?, srcPortal: String, versioneApp: String): SolriLixFragment {
            val fragment = SolriLixFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Does nothing while no description is stored. A stored description with empty text counts as
     * a failed load and shows a generic error dialog in place of the text.
     */
    private fun showDescrizioneServizio() {

        if (descrizioneServizio != null) {

            if (descrizioneServizio!!.descrizione.length > 0) {
                // Without a view, onViewCreated shows the stored description later.
                if (binding == null) return

                (binding!!.secondView as TextView).text = descrizioneServizio?.titolo?:getString(R.string.nd)
                binding!!.descriptionText.text = descrizioneServizio?.descrizione?:getString(R.string.nd)

            } else {

                // activity!! assumes the fragment is attached; this branch is reached from
                // onPostExecute after its activity check and from onViewCreated.
                val builder = MaterialAlertDialogBuilder(activity!!, 0)
                builder.setTitle(getString(R.string.attenzione))
                builder.setMessage(getString(R.string.msg_errore_generico))
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", DialogClickHandler2(25, this))
                val dialog = builder.create()
                // Non-cancelable on both the builder and the dialog, so back and outside taps
                // leave it open until Ok is pressed.
                dialog.setCancelable(false)
                dialog.show()

            }

        }
    }

    /**
     * Fails fast, with the context named in the message, if the host does not implement
     * OnAvantiListener.
     */
    @Throws(ClassCastException::class)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // A retained instance survives activity recreation, so onCreate and the load run once per
        // fragment rather than on each rotation.
        retainInstance = true
        val args = arguments
        if (args != null) {
            // Only the cookie may be null; a missing key throws here. With no arguments at all, the
            // lateinit fields stay unset and the task fails in its catch-all, showing the generic
            // error.
            urlToService = args.getString("KEY_ENDPOINT")!!
            cookies = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            versioneApp = args.getString("KEY_VERSIONE_APP")!!
        }
        // The load starts before any view exists, and its result waits in descrizioneServizio
        // until a view can show it.
        loadTask = CertificatiLoadTask(this).execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding exists from here until onDestroyView, and showDescrizioneServizio checks it
        // before touching any view.
        binding = ListItemBinding.inflate(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the view references keeps a late task result from writing to a destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.firstView as Button).setOnClickListener(ActionClickListener2(17, this))
        // Covers a task that finished while no view existed, such as before onCreateView or during
        // a rotation.
        if (descrizioneServizio != null) {
            showDescrizioneServizio()
        }
    }

    /**
     * Nested class holding the fragment directly. Its flags are written in doInBackground and read
     * in onPostExecute, and AsyncTask runs these in that order.
     */
    class CertificatiLoadTask(val fragment: SolriLixFragment) : AsyncTask<Unit, Unit, Unit>() {
        var hasSegnalazioneError: Boolean = false
        var hasError: Boolean = false
        var segnalazione: Segnalazione
        var xmlResponse: String? = null
        var responseVo: DescrizioneServizioHandler? = null

        init {
            // Starts empty, so onPostExecute can read descrizione even when the report parse
            // fails.
            segnalazione = Segnalazione()
        }

        override fun doInBackground(vararg params: Unit?): Unit? {
            Log.d(fragment.TAG, "doInBackground")
            try {
                // Cancellation is checked only once, before the request is sent.
                if (!isCancelled) {
                    // The reply is kept as text so it can be parsed a second time if the first
                    // parse throws.
                    xmlResponse = HttpRequests.postForm(fragment.urlToService, HashMap<String, String>(),
                        fragment.cookies, fragment.versioneApp, fragment.srcPortal)
                    HttpRequests.parseXml(xmlResponse!!, responseVo)
                    // Runs only after the parse succeeded and only while an activity is attached.
                    fragment.activity?.let { HttpRequests.fetchEndpoint(it, "piwik_solrilix_descrizione_servizio") }
                }

            } catch (e: IOException) {
                xmlResponse = ""
                this.hasError = true
                Log.e(fragment.TAG, "IOException")

            } catch (e: SAXException) {
                // A SAXException is taken as a server report: the same text is parsed again with
                // ResponseXmlHandler and its report is kept. If that second parse fails, hasError
                // is set as well.
                this.hasSegnalazioneError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, responseXmlHandler)
                    segnalazione = responseXmlHandler.report

                } catch (e1: Exception) {
                    this.hasError = true
                    Log.e(fragment.TAG, "Exception1")
                }

                Log.e(fragment.TAG, "SAXException")

            } catch (e: Exception) {
                xmlResponse = ""
                this.hasError = true
                Log.e(fragment.TAG, "Exception")
            }
            return Unit
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(fragment.TAG, "onPreExecute")
            val context = fragment.activity
            if (context != null) {
                // Shown under the tag that onPostExecute later looks up in order to remove it.
                ProgressDialogFragment.Factory.newInstance(fragment.activity!!, fragment.loadTask,
                    fragment.getString(R.string.caricamento), true)
                    .show(context.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Created on the main thread before doInBackground passes it to the parser.
            responseVo = DescrizioneServizioHandler()
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(fragment.TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(fragment.TAG, "onPostExecute")
            val activity = fragment.activity
            // If the fragment is detached, nothing is stored or shown and the result is dropped.
            if (activity != null) {
                val fm: FragmentManager = activity.supportFragmentManager
                val supportFragmentTransaction = fm.beginTransaction()
                // This local fragment shadows the task's property. Below, this.fragment is used to
                // reach the SolriLixFragment.
                val fragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragment != null) {
                    supportFragmentTransaction.remove(fragment)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    supportFragmentTransaction.commitAllowingStateLoss()
                }

                // hasError is checked first, so when both flags are true (a report whose second
                // parse failed), the generic error message is shown.
                if (this.hasError) {
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    AlertDialogUtils.show(builder, "Ok", DialogClickListener3(activity, 24, this.fragment))

                } else if (this.hasSegnalazioneError) {
                    val message = this.segnalazione.descrizione
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    // A report without a description, including the empty default Segnalazione,
                    // falls back to the generic error message.
                    builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    DialogButtonHelper.showWithPositiveButton(builder, "Ok",
                        DispatchDialogClickListener(activity, 21, this.fragment))

                } else {
                    // The description is stored first, so onViewCreated can still show it if no
                    // view exists now.
                    this.fragment.descrizioneServizio = responseVo?.currentDescrizione
                    this.fragment.showDescrizioneServizio()
                }
            }
        }
    }

    interface OnAvantiListener {
        fun onAvanti()
    }
}
