/*
 * Loads one administrative-issue record over the network and shows its description in a retained
 * fragment. onCreate reads the request settings from the arguments and starts IssueLoadTask. The
 * task shows a progress dialog, posts a form and parses the XML reply in the background, then on
 * the main thread removes the dialog and either shows one of three error dialogs or stores the
 * parsed item in issue. The task may finish before or after the view exists, so showDescription is
 * called from both onViewCreated and onPostExecute, and it does nothing while binding is null. The
 * hosting activity must implement AdministrativeIssueListener.
 */
package app.photo

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.certificate.DialogClickListener as FragmentDialogListener
import app.model2.AdminProblemsXmlHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.StringUtils
import app.britefen.DialogClickListener
import app.britefen.DispatchingClickListener
import app.quota.DialogClickHandler
import app.ui.binding.DynamicContainerBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.segnalaunproblema.model.ProblematicaAmministrativaVO
import it.inps.mobile.app.tablet.R

class AdministrativeIssueFragment : SecureCacheFragment() {
    /** Default value of the code the dialog listeners read. */
    companion object { const val DEFAULT_FLAG = 0 }

    /**
     * The task started in onCreate; the same reference is handed to the progress dialog factory in
     * onPreExecute.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    var listener: AdministrativeIssueListener? = null
    var endpoint: String? = null
    var cookie: String? = null
    var srcPortal: String? = null
    var appVersion: String? = null
    /**
     * Stays null until a load succeeds with a parsed item; showDescription then falls back to the
     * R.string.nd text.
     */
    var issue: ProblematicaAmministrativaVO? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so code that outlives the view must
     * check it before use.
     */
    var binding: DynamicContainerBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here with a message naming the
        // requirement, not later at the first callback.
        try {
            this.listener = context as AdministrativeIssueListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnProblematicheAmministrativeListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(AdministrativeIssueFragment::class.java.getSimpleName(), "onCreate")

        // Because the instance is kept across configuration changes and onCreate is not called
        // again for it, the load runs once and its fields, including issue, survive recreation of
        // the activity.
        retainInstance = true

        // A missing key leaves its field null, and that null is passed as is to
        // HttpRequests.postForm.
        val arguments = getArguments()
        if (arguments != null) {
            endpoint = arguments.getString("KEY_ENDPOINT")
            cookie = arguments.getString("KEY_Cookie")
            srcPortal = arguments.getString("KEY_SRC_PORTAL")
            appVersion = arguments.getString("KEY_VERSIONE_APP")
        }

        loadTask = IssueLoadTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.segnalaunproblema_problematiche_amministrative, container, false)

        // Look up the required child views; the first missing one is reported below
        var missingId = R.id.btnApriTorvoLia
        val openButton = ViewBindings.findChildViewById<Button>(rootView, R.id.btnApriTorvoLia)
        if (openButton != null) {
            // missingId moves ahead to each id just before that id is looked up. For example, if
            // the button exists but the scroll view does not, missingId is R.id.scrollView1 when
            // the chain falls through, and the exception names that view.
            missingId = R.id.scrollView1
            val scrollView = ViewBindings.findChildViewById<ScrollView>(rootView, R.id.scrollView1)
            if (scrollView != null) {
                missingId = R.id.tvLabel
                val label = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvLabel)
                if (label != null) {
                    missingId = R.id.tvTestoTiConsigliamo
                    val suggestionView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvTestoTiConsigliamo)
                    if (suggestionView != null) {
                        // All four views were found, so the binding is built from them with the
                        // constant 5, and its root layout is returned.
                        val newBinding = DynamicContainerBinding(rootView as LinearLayout, openButton, scrollView,
                                label, suggestionView, 5)
                        binding = newBinding
                        return newBinding.asLinearLayout()
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding keeps the retained fragment from holding the old view tree;
        // showDescription returns early until a new view is created.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clicks on the first view go to DispatchingClickListener with code 5 and this fragment.
        binding!!.firstView.setOnClickListener(DispatchingClickListener(5, this))

        // Covers the case where the task finished while no view existed: issue was stored then,
        // but the text could only be set now.
        if (issue != null) {
            showDescription()
        }
    }

    /**
     * Can run before the load ends or after the view is gone: with no issue it passes null as the
     * description, and with no binding it returns without touching any view.
     */
    fun showDescription() {
        val descrizione = if (issue != null) issue!!.descrizione else null
        val currentBinding = binding ?: return
        (currentBinding.descriptionView as TextView).setText(StringUtils.valueOrDefault(activity, descrizione, getString(R.string.nd)))
    }

    interface AdministrativeIssueListener {
        fun onRequestProblems()
    }

    /**
     * Inner class, so it reads endpoint, cookie, appVersion and srcPortal from the fragment and
     * writes issue back to it.
     */
    inner class IssueLoadTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * failed marks a network or unexpected error; hasXmlError marks a reply that did not parse
         * as expected; report holds an error report parsed from that reply.
         */
        var failed: Boolean = false
        var response: AdminProblemsXmlHandler? = null
        var responseBody: String? = null
        var hasXmlError: Boolean = false
        var report = Segnalazione()

        public override fun onPreExecute() {
            super.onPreExecute()
            Log.d("d", "onPreExecute")

            val activity = getActivity()
            if (activity != null) {
                // The progress dialog is shown under the tag "progressDialogFragmentForTask",
                // which onPostExecute uses to find and remove it.
                val ab = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), true)
                ab.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // The handler is created on the main thread before the background work and is filled
            // by HttpRequests.parseXml.
            response = AdminProblemsXmlHandler()
        }

        public override fun doInBackground(vararg params: Unit): Unit {
            Log.d("d", "doInBackground")

            try {
                // Cancellation is checked before the request and again before parsing, so a task
                // cancelled while the post was in flight skips the parse.
                if (!this.isCancelled) {

                    // The form is posted with an empty parameter map; only the endpoint, cookie
                    // and header values vary.
                    val parameters = HashMap<String, String>()
                    responseBody = HttpRequests.postForm(endpoint, parameters, cookie, appVersion, srcPortal)

                    if (!this.isCancelled) {
                        HttpRequests.parseXml(responseBody, response)
                    }
                }

            } catch (e: IOException) {
                // The body is cleared and failed is set, so onPostExecute shows the generic error.
                responseBody = ""
                failed = true
                Log.e("d", "IOException", e)
            } catch (e: SAXException) {
                // The same body is parsed again with ResponseXmlHandler. If that works, its report
                // text is shown; if it also throws, failed is set as well, and because
                // onPostExecute tests failed first, the generic error wins.
                hasXmlError = true

                // The response may be an error report instead of the expected content
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, handler)
                    report = handler.report
                } catch (pe: Exception) {
                    failed = true
                    Log.e("d", "Exception", pe)
                }

                Log.e("d", "SAXException", e)
            } catch (e: Exception) {
                responseBody = ""
                failed = true
                Log.e("d", "Exception", e)
            }

            return Unit
        }

        public override fun onPostExecute(result: Unit) {

            super.onPostExecute(result)
            Log.d("d", "onPostExecute")

            // With no activity, the fragment is detached: neither the dialog removal nor the
            // result handling below runs, so issue is not updated.
            val activity = getActivity()
            if (activity != null) {
                val ft = activity.supportFragmentManager.beginTransaction()
                val prev = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    // commitAllowingStateLoss keeps the removal from throwing when the activity
                    // has already saved its state.
                    ft.commitAllowingStateLoss()
                }

                // Failures are checked in order: failed, then hasXmlError, then a missing parsed
                // item. Only when all three are absent is the description shown.
                if (failed) {

                    // Show generic error
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", DialogClickHandler(this@AdministrativeIssueFragment, 4))
                    builder.create().show()
                } else if (hasXmlError) {

                    // Show error
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    // A report without a description falls back to the generic error message.
                    builder.setMessage(report.descrizione ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", DialogClickListener(11, this@AdministrativeIssueFragment))
                    builder.create().show()

                } else {

                    // currentItem is the item the handler built while parsing; it is null when the
                    // reply contained none.
                    issue = if (response != null) response!!.currentItem else null

                    // A reply that parsed without error but had no item gets the generic error
                    // dialog, with listener code 19.
                    if (issue == null) {

                        val title = getString(R.string.attenzione)
                        val message = getResources().getString(R.string.msg_errore_generico)
                        val m = MaterialAlertDialogBuilder(activity, 0)
                        m.setTitle(title)
                        m.setMessage(message)
                        m.setCancelable(false)
                        m.setPositiveButton("Ok", FragmentDialogListener(this@AdministrativeIssueFragment, 19))
                        val alertDialog = m.create()
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                    } else {
                        showDescription()
                    }
                }
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so none of the result
         * handling above runs on that path.
         */
        public override fun onCancelled() {
            super.onCancelled()
            Log.d("d", "onCancelled")
        }
    }
}
