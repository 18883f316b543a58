/*
 * Loads a list of problems from a server and offers them in a spinner, handing the picked entry to
 * the host activity. onCreate reads the endpoint, cookie, app version and portal from the
 * arguments and starts LoadProblematicheTask. The task posts an empty form, parses the XML reply
 * into altreProblematiche, and then either fills the spinner or shows an error dialog. Because the
 * instance is retained, the list survives a view rebuild, and onViewCreated refills the spinner
 * from it without a new request. The host activity must implement OnAvantiListener, or attaching
 * fails.
 */
package app.photo

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.UiHelpers as FragmentTransactions2
import app.descrizione.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.certificate.DialogClickListener as DialogButtonListener
import app.model2.OtherProblemsXmlHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.quota.DialogClickHandler
import app.ui.binding.AltreProblematicheBinding as CheckboxFormBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.segnalaunproblema.model.AltreProblematicheVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

class AltreProblematicheFragment : SecureCacheFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists;
     * populateSpinner checks for that.
     */
    var binding: CheckboxFormBinding? = null

    /**
     * The four request values below come from the argument bundle in onCreate and stay null if no
     * bundle was given.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var versioneApp: String? = null
    var srcPortal: String? = null

    /**
     * The host activity, cast in onAttach; it receives the selected entry when the header view is
     * clicked.
     */
    var listener: OnAvantiListener? = null
    var adapter: ArrayAdapter<String>? = null
    /**
     * Filled by the load task from the parsed reply. Its order matches the spinner entries, so a
     * spinner position indexes straight into it.
     */
    var altreProblematiche = ArrayList<AltreProblematicheVO>()

    /**
     * Implemented by the host activity to move on with the chosen problems, an index and a
     * delete-confirmation flag.
     */
    interface OnAvantiListener {
        fun onAvanti(result: ArrayList<AltreProblematicheVO>, index: Int, confermaCancellazione: Boolean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = CheckboxFormBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that does not implement the interface ends attachment with a
            // ClassCastException naming the context.
            listener = context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(AltreProblematicheFragment::class.java.simpleName, "onCreate")
        // Keeps this fragment across configuration changes, so the loaded list outlives a
        // recreated activity.
        retainInstance = true

        val bundle = arguments
        if (bundle != null) {
            endpoint = bundle.getString("KEY_ENDPOINT")
            cookie = bundle.getString("KEY_Cookie")
            srcPortal = bundle.getString("KEY_SRC_PORTAL")
            versioneApp = bundle.getString("KEY_VERSIONE_APP")
        }

        // The load starts once per fragment creation; a rebuilt view alone does not trigger a new
        // request.
        taskCorrente = LoadProblematicheTask().execute()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.headerView.setOnClickListener {
            val listaProblematicheSelezionate = ArrayList<AltreProblematicheVO>()

            // The selected position indexes altreProblematiche directly, because populateSpinner
            // built the adapter from that list in the same order.
            val posizioneSelezionata = binding!!.firstCheckBox.getSelectedItemPosition()

            listaProblematicheSelezionate.add(altreProblematiche[posizioneSelezionata])

            // Always sends a one-item list, with index 0 and confirmation set to true.
            listener!!.onAvanti(listaProblematicheSelezionate, 0, true)
        }

        binding!!.subtitleText.setOnCheckedChangeListener { _, isChecked ->
            val params = binding!!.scrollView1.layoutParams
            val layoutParams = params as LinearLayout.LayoutParams
            // When checked, the bottom margin of scrollView1 is removed; when unchecked, it is set
            // to 200 pixels.
            layoutParams.setMargins(0, 0, 0, if (isChecked) 0 else 200)
            binding!!.scrollView1.layoutParams = layoutParams
        }

        // After a view rebuild, the retained list is already loaded, so the spinner is refilled
        // here. On first creation the list is still empty, and the task fills the spinner later.
        if (altreProblematiche.size > 0) {
            populateSpinner()
        }
    }

    /**
     * Inner class, so it can reach the fragment's request values and list. The flags errore and
     * erroreXml decide which outcome onPostExecute shows.
     */
    inner class LoadProblematicheTask : AsyncTask<Unit, Unit, Unit>() {
        private var risultato: OtherProblemsXmlHandler? = null
        private var xmlResponse: String? = null
        private var errore: Boolean = false
        private var erroreXml: Boolean = false
        /**
         * Receives the server's error report when the reply cannot be parsed as the expected list.
         */
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d("a", "onPreExecute")
            val fragment = this@AltreProblematicheFragment
            val activity = fragment.activity
            if (activity != null) {
                // Shown only while an activity is attached; onPostExecute removes it by the same
                // tag.
                ProgressDialogFragment.Factory.newInstance(activity,
                    taskCorrente,
                    fragment.getString(R.string.caricamento),
                    true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Created on the main thread before doInBackground fills it.
            this.risultato = OtherProblemsXmlHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d("a", "doInBackground")
            try {

                // Cancellation is checked before the request and again before parsing, so a
                // cancelled task skips the remaining work.
                if (!isCancelled) {
                    // The form body is empty; only the header values taken from the arguments go
                    // with the request.
                    val postVars = HashMap<String, String>()
                    val fragment = this@AltreProblematicheFragment

                    xmlResponse = HttpRequests.postForm(fragment.endpoint, postVars, fragment.cookie, fragment.versioneApp, fragment.srcPortal)

                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse, risultato)
                    }
                }
            } catch (e: IOException) {
                // On a network failure the reply is cleared and errore is set, which onPostExecute
                // turns into the generic error dialog.
                xmlResponse = ""
                errore = true
                Log.e("a", "IOException", e)
            } catch (e: SAXException) {
                // A parse failure sets erroreXml and then re-parses the same reply with
                // ResponseXmlHandler to read the report. If that also fails, errore is set as
                // well.
                erroreXml = true
                try {
                    val mReportXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, mReportXmlHandler)
                    segnalazione = mReportXmlHandler.report
                } catch (e1: Exception) {
                    errore = true
                    Log.e("a", "Exception", e1)
                }

                Log.e(LoadProblematicheTask::class.java.simpleName, "SAXException", e)
            } catch (e: Exception) {
                xmlResponse = ""
                errore = true
                Log.e(LoadProblematicheTask::class.java.simpleName, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d("a", "onPostExecute")
            val fragment = this@AltreProblematicheFragment
            val activity = fragment.activity

            // Without an attached activity nothing is shown and the loaded list is not stored.
            if (activity != null) {
                //Rimuovi ProgressDialog
                val transaction = FragmentTransactions2.beginTransaction(activity.supportFragmentManager, activity.supportFragmentManager)
                val f = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (f != null) {
                    transaction.remove(f)
                    transaction.commitAllowingStateLoss()
                }


                // errore is tested first, so it takes precedence when both flags were set.
                if (errore) {
                    val clickListener = DialogClickListener(19, fragment)
                    val title = activity.getString(R.string.attenzione)
                    val desc = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    // d = titolo, f = messaggio, m = cancellabile
                    builder.setTitle(title)
                    builder.setMessage(desc)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else if (erroreXml) {
                    var desc: String? = segnalazione.descrizione
                    val clickListener = DialogButtonListener(fragment, 18)
                    val title = activity.getString(R.string.attenzione)
                    // Falls back to the generic message when the report carries no description.
                    if (desc == null) {
                        desc = activity.getString(R.string.MessageDialogError)
                    }
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(desc)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else {

                    // Reached only when no exception was caught. An empty result leads to the
                    // dialog below instead of the spinner.
                    fragment.altreProblematiche = risultato?.items!!

                    if (fragment.altreProblematiche.size < 1) {
                        val title: String? = fragment.getString(R.string.attenzione)
                        val desc: String? = fragment.resources.getString(R.string.msg_errore_generico)
                        val clickHandler = DialogClickHandler(fragment, 3)
                        val dialogTitle = title ?: activity.getString(R.string.attenzione)
                        val dialogDesc = desc ?: activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(dialogTitle)
                        builder.setMessage(dialogDesc)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickHandler)
                        val newDialog = builder.create()
                        newDialog.setCancelable(false)
                        newDialog.show()
                    } else {
                        fragment.populateSpinner()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d("a", "onCancelled")
        }
    }

    /**
     * Builds one spinner entry per problem from its descrizione, in list order, and sets the
     * adapter on firstCheckBox. It returns early without a view, and leaves the spinner unchanged
     * when the list is empty.
     */
    fun populateSpinner() {
        // A task finishing while the view is gone leaves the spinner to onViewCreated.
        if (binding == null) return
        if (altreProblematiche.isNotEmpty()) {
            val listaAltreProblematiche = ArrayList<String>()

            for (problematica in altreProblematiche) {
                // Each descrizione must be non-null here.
                listaAltreProblematiche.add(problematica.descrizione!!)
            }

            adapter = ArrayAdapter(requireActivity(), it.inps.mobile.app.tablet.R.layout.multiline_spinner_dropdown_item, listaAltreProblematiche)
            binding!!.firstCheckBox?.setAdapter(adapter)
        }
    }

    companion object {

        /**
         * Shared by all instances through the companion object. It holds the task started by the
         * latest onCreate and is read by onPreExecute when creating the progress dialog.
         */
        var taskCorrente: AsyncTask<Unit, Unit, Unit>? = null
    }
}
