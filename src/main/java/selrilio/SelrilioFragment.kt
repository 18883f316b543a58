/*
 * Loads a list of InfoPrevidenziale items for a date range and shows it in a list view. The
 * service, method, dates and connection data come from the fragment arguments. onCreate builds the
 * parameter string and starts SelrilioTask. The task's onPreExecute shows a progress dialog and
 * creates the XML handler, doInBackground posts the form and parses the reply, and onPostExecute
 * removes the progress dialog and then shows an error dialog, a report dialog or the filled list.
 * selrilioList is shared by the task and populateList, so onViewCreated can redraw a list that is
 * already loaded.
 */
package selrilio

import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.selnora.ui.DismissDialogClickListener
import app.syvera.adapter.SyveraSelrilioAdapter
import app.ui.ItemClickListener
import app.ui.binding.ListLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.consultazioneconguagli.model.InfoPrevidenziale
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import xmlparse.ElencoSelrilioHandler

class SelrilioFragment : SecureCacheFragment() {
    private var binding: ListLayoutBinding? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private var endpoint: String? = null
    private var cookie: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null
    private var metodo: String? = null
    private var servizio: String? = null
    private var dataDa: String? = null
    private var dataA: String? = null
    private var adapter: SyveraSelrilioAdapter? = null
    var listener: OnAvantiDettaglioListener? = null
    private var selrilioList: ArrayList<InfoPrevidenziale>? = ArrayList()
    /**
     * Template for the request parameters: "*" is replaced by dataDa and "#" by dataA. With dataDa
     * "03/2020" and dataA "06/2020" it becomes "PeriodoDa;01/03/2020|PeriodoA;01/06/2020".
     */
    private var parametri = "PeriodoDa;01/*|PeriodoA;01/#"


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast fails when the host does not implement the interface, and the exception is
            // rethrown with a message naming the context.
            listener = context as OnAvantiDettaglioListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiDettaglioListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Retaining the instance keeps the task and selrilioList across configuration changes.
        // onCreate does not run again, so the request is not sent a second time.
        retainInstance = true
        // ottenere parametri
        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            versioneApp = it.getString("KEY_VERSIONE_APP")
            metodo = it.getString("KEY_METODO")
            servizio = it.getString("KEY_SERVIZIO")
            dataDa = it.getString("DATA_DA")
            dataA = it.getString("DATA_A")
            // Both dates are needed, otherwise the template is sent with its placeholders still in
            // it.
            if (dataDa != null && dataA != null) {
                parametri = parametri.replace("*", dataDa!!)
                parametri = parametri.replace("#", dataA!!)
            }
        }

        // avvio richiesta
        loadTask = SelrilioTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListLayoutBinding.inflateList(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped together with the view, and onCreateView creates a new one.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.mescrollview as TextView).text = ""
        (binding!!.mlistview as ListView).onItemClickListener = ItemClickListener(this,  4)

        // When the view is first created selrilioList is the empty initial list, so nothing is
        // drawn until the task ends. A recreated view is refilled here from the list already
        // loaded.
        populateList()
    }

    /**
     * popola listview selrilio
     */
    private fun populateList() {
        // A null or empty list leaves the view as onViewCreated set it, with a blank title and no
        // adapter.
        if (!selrilioList.isNullOrEmpty()) {
            adapter = SyveraSelrilioAdapter(requireActivity(), selrilioList!!)
            (binding!!.mlistview as ListView).setAdapter(adapter)
            val txt = getString(R.string.consultazioneconguagli_titleLista)
            val params = arrayOf(dataDa, dataA)
            // The title resource is formatted with dataDa first and dataA second.
            val title = java.lang.String.format(txt, *params)
            (binding!!.mescrollview as TextView).text = title
        }
    }

    /**
     * The host activity must implement this interface, and onAttach checks that it does.
     */
    interface OnAvantiDettaglioListener {
        fun onPrevidenzialeSelected(infoPreviedenziale: InfoPrevidenziale?)
    }

    /**
     * Task richiesta lista selrilio
     */
    private inner class SelrilioTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Created in onPreExecute on the main thread, so it is already set when doInBackground and
         * onPostExecute use it.
         */
        private var result : ElencoSelrilioHandler? = null
        private var xmlResponse : String? = null
        /**
         * Holds a default instance until an error reply is parsed into a report.
         */
        private var segnalazione : Segnalazione = Segnalazione()
        /**
         * failed is checked before hasSegnalazione in onPostExecute, so a general error takes
         * precedence over a report.
         */
        private var failed = false
        private var hasSegnalazione = false

        override fun doInBackground(vararg params: Unit?) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val parameters = HashMap<String, String>()
                    // A missing service or method is sent as an empty string. A missing endpoint,
                    // cookie, version or portal makes !! throw, and the generic catch turns that
                    // into failed.
                    parameters["Servizio"] = servizio ?: ""
                    parameters["Metodo"] = metodo ?: ""
                    parameters["Parametri"] = parametri

                    xmlResponse = HttpRequests.postForm(
                        endpoint!!,
                        parameters,
                        cookie!!,
                        versioneApp!!,
                        srcPortal!!
                    )

                    // Cancellation is checked again after the network call, so a task cancelled
                    // during the request does not parse the reply.
                    if(!isCancelled) {

                        // estraggo i dati xml
                        HttpRequests.parseXml(xmlResponse!!, result!!)

                    }
                    // Runs whether or not parsing took place, as long as the task was not
                    // cancelled before the request.
                    HttpRequests.fetchEndpoint(activity, "piwik_consultazioneconguagli_elenco")
                }
            } catch (ex: IOException) {
                // An I/O error is shown later as the general error dialog.
                xmlResponse = ""
                Log.e(TAG, "IOException", ex)
                failed = true
            } catch (se: SAXException) {
                // The reply did not fit the list format. It is parsed again as a report. If that
                // parse also fails, failed is set and the general error dialog replaces the
                // report.
                hasSegnalazione = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, handler)
                    segnalazione = handler.report
                } catch (e: Exception) {
                    Log.e(TAG, "Exception", e)
                    failed = true
                }
                Log.e(TAG, "SAXException", se)
            } catch (e: Exception) {
                // Any other error, including the null checks above, ends in the general error
                // dialog.
                xmlResponse = ""
                Log.e(TAG, "Exception", e)
                failed = true
            }
        }

        override fun onPostExecute(unused: Unit) {
            super.onPostExecute(unused)
            Log.d(TAG, "onPostExecute")
            // The fragment can be detached while the task runs. In that case nothing is removed or
            // shown.
            val activity : FragmentActivity? = this@SelrilioFragment.activity
            if (activity != null) {

                val fTran = activity.supportFragmentManager.beginTransaction()
                // The tag has to match the one used when onPreExecute shows the dialog.
                val pdf = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    fTran.remove(pdf)
                    fTran.commit()
                }

                if (failed) { // Exception
                    showAlertDialog(activity.getString(R.string.MessageDialogError), activity,
                        DialogClickListener(activity, 1))
                    Log.i(TAG, "errore 1")
                } else if (hasSegnalazione) { // SAX Exception
                    val segnalazioneDescrizione: String? = segnalazione.descrizione
                    // The report text goes through showAlertDialog, which falls back to the
                    // general error text when the description is null.
                    showAlertDialog(segnalazioneDescrizione, activity, DismissDialogClickListener(activity, 4))
                    Log.i(TAG, "segnalazione")
                } else {
                    // A null list means the reply parsed but held no list, which is treated
                    // differently from an empty list.
                    selrilioList = result!!.selrilio

                    when {
                        // Shows a generic error whose Ok button uses DialogClickListener2 with id
                        // 0, which only writes a log line.
                        selrilioList == null -> {

                                // errore
                                showAlertDialog2(getString(R.string.attenzione),
                                    resources.getString(R.string.msg_errore_generico), activity)

                        }
                        // An empty list gets the "no items" message rather than an error.
                        selrilioList!!.isEmpty() -> {

                                // nessun conguaglio
                                showAlertDialog3(getString(R.string.attenzione),
                                    resources.getString(R.string.no_congugagli), activity)

                        }
                        else -> {

                                // Draws the loaded list in the current view.
                                populateList()

                        }
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            // The dialog tag is the key onPostExecute uses to find and remove it. fm!! requires
            // the fragment to be attached to an activity.
            val pd = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), true)
            val fm = activity?.supportFragmentManager
            pd.show(fm!!, "progressDialogFragmentForTask")

            result = ElencoSelrilioHandler()
        }


        /**
         * onPostExecute does not run for a cancelled task, so only this log line runs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }
    }

    /**
     * Neither back nor an outside tap closes the dialog, so the Ok listener always decides what
     * happens next.
     */
    private fun showAlertDialog(footerText: String?, activity: FragmentActivity, listener: DialogInterface.OnClickListener) {
        // Errore
        MaterialAlertDialogBuilder(activity)
                .setTitle(activity.getString(R.string.attenzione))
                .setMessage(footerText ?: activity.getString(R.string.MessageDialogError))
                .setCancelable(false)
                .setPositiveButton("Ok", listener).create().show()
    }

    /**
     * Cancellation is turned off on both the builder and the built dialog.
     */
    private fun showAlertDialog2(title: String?, footerText: String?, activity: FragmentActivity) {
        // Errore
        val dialog = MaterialAlertDialogBuilder(activity)
                .setTitle(title ?: activity.getString(R.string.attenzione))
                .setMessage(footerText ?: activity.getString(R.string.MessageDialogError))
                .setCancelable(false)
                .setPositiveButton("Ok", DialogClickListener2(activity, 0)).create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Same as showAlertDialog2, but Ok is handled by DialogClickListener with id 2.
     */
    private fun showAlertDialog3(title: String?, footerText: String?, activity: FragmentActivity) {
        // Errore
        val dialog = MaterialAlertDialogBuilder(activity)
                .setTitle(title ?: activity.getString(R.string.attenzione))
                .setMessage(footerText ?: activity.getString(R.string.MessageDialogError))
                .setCancelable(false)
                .setPositiveButton("Ok", DialogClickListener(activity, 2)).create()
        dialog.setCancelable(false)
        dialog.show()
    }

    companion object {
        /**
         * Used as the log tag here and also by DialogClickListener2 for its id 0 log line.
         */
        val TAG: String = javaClass.simpleName
    }
}
