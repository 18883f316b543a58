/*
 * Shows the list of counters for one office. onCreate reads connection settings and the office or
 * point identifiers from the arguments, reads lingua from the default shared preferences, and
 * starts LoadSportelliTask. The task sends the request through HttpRequests and parses the XML
 * reply into a SlotScheduleHandler. Back on the main thread it removes the progress dialog and
 * then either shows one of three error dialogs or builds a MelbelorAdapter and binds it to the
 * list. Because the instance is retained, the adapter outlives the view, and onViewCreated rebinds
 * it to any view created after loading has finished.
 */
package app.melbelor

import android.app.Dialog
import androidx.preference.PreferenceManager
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dettaglio.DialogClickListener
import app.dettaglio.FragmentDialogClickListener
import app.galrovex.adapter.MelbelorAdapter
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.ListLayoutBinding
import app.ui.listener.DialogClickListener2
import app.xml5.SlotScheduleHandler
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Fragment for displaying counters in a location
 */
class GalroVexFragment2 : SecureCacheFragment() {
    /**
     * Tag for every log call in the fragment and its task; logTag just returns it.
     */
    val TAG: String = GalroVexFragment2::class.java.getSimpleName()
    val logTag: String
        get() = TAG
    /**
     * Argument key for the office code. It is an instance property, so Factory reads it from the
     * new fragment before setting the arguments.
     */
    val KEY_CODICE = "CODICE"
    val KEY_LINGUA = "lingua"
    val KEY_IDPUNTOINPS = "KEY_IDPUNTOINPS"
    /**
     * Request URL, filled from KEY_ENDPOINT in onCreate. doInBackground overwrites it with
     * endpoint3 when searching by idPuntoInps.
     */
    var endpoint: String? = null
    /**
     * Passed unchanged, together with versioneApp and srcPortal, to every postForm call.
     */
    var cookie: String? = null
    var versioneApp: String? = null
    var srcPortal: String? = null
    /**
     * Read from the default shared preferences in onCreate and given to each SlotScheduleHandler.
     * It is an empty string when the preference is unset and stays null when there is no context.
     */
    var lingua: String? = null
    var codiceSede: String? = null
    /**
     * When non-empty, this switches the search from codiceSede on endpoint to the point id on
     * endpoint3.
     */
    var idPuntoInps: String? = null
    var endpoint3: String? = null

    /**
     * Built in onPostExecute. A non-null value lets onViewCreated refill a recreated view without
     * loading again.
     */
    var adapter: MelbelorAdapter? = null
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    var binding: ListLayoutBinding? = null
    /**
     * Result of filterSportelli(false) from the last load that had no errors.
     */
    var sportelli: List<MelbelorSedeVO>? = null


    /**
     * The host activity, cast in onAttach and passed to MelbelorAdapter so that selections reach
     * onSedeSelected.
     */
    var listener: OnGalroVexListener? = null

    /**
     * Function called when user selects a location
     */
    interface OnGalroVexListener {
        fun onSedeSelected(codiceSede: String?)
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)

        try {

            // A host that does not implement the interface fails here with a ClassCastException
            // naming the activity, instead of failing later when the adapter is built.
            listener = activity as OnGalroVexListener


        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement OnGalroVexListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // The fragment is retained across configuration changes, so onCreate, and therefore the
        // load, runs once per instance, while the adapter survives rotation.
        retainInstance = true

        val args: Bundle? = getArguments()

        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            versioneApp = args.getString("KEY_VERSIONE_APP")
            codiceSede = args.getString(KEY_CODICE)
            idPuntoInps = args.getString(KEY_IDPUNTOINPS)
            endpoint3 = args.getString("KEY_ENDPOINT_3")
        }

        val preferences: SharedPreferences? = getContext()?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        lingua = preferences?.getString(KEY_LINGUA, "")
        // Loading starts before any view exists. The result is bound in onPostExecute, or in
        // onViewCreated if the view is created after loading ends.
        loadTask = LoadSportelliTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListLayoutBinding.inflate(inflater, parent)
        // binding is valid only between onCreateView and onDestroyView. Clearing it stops the
        // retained fragment from holding the old view tree.
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        //check if we have data
        if (adapter != null) {
            //fill list with data
            populateList()
        }

        (binding!!.scrollView as TextView).setText(getString(R.string.GalroVex_lista_sportelli))
    }

    /**
     * Sets adapter and a new MelbelorItemClickListener on the list view. It needs a live view,
     * because binding is dereferenced with !!.
     */
    fun populateList() {
        (binding!!.listView as ListView).setAdapter(adapter)
        (binding!!.listView as ListView).onItemClickListener = MelbelorItemClickListener()

    }

    /**
     * Async task to load list of counters based on the office code or the INPS point id
     */
    inner class LoadSportelliTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Parser for the counters reply. onPreExecute replaces it so that each run starts empty,
         * using the current lingua.
         */
        var sportelliRepository: SlotScheduleHandler = SlotScheduleHandler(lingua)
        var xmlResponse: String? = null
        /**
         * Set in doInBackground and read in onPostExecute. hasIoError is checked first, so a SAX
         * failure whose error reply also cannot be parsed sets both flags and shows the generic
         * error dialog.
         */
        var hasSaxError: Boolean = false
        var hasIoError: Boolean = false
        /**
         * Replaced by the report parsed from an error reply after a SAXException; its descrizione
         * becomes the dialog message.
         */
        var segnalazione: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit?): Unit {
            Log.d(TAG, "doInBackground")


            try {
                //check that we're not cancelled
                if (!isCancelled()) {
                    // Exactly one of the two blocks below fills the map. A non-empty idPuntoInps
                    // gives idPuntoINPS with ricercaSportelliAbilitatoMobile=false on endpoint3. A
                    // null or empty one gives codsede with true on the original endpoint.
                    val map = HashMap<String, String>()
                    //search by INPS point on the second endpoint
                    if (!idPuntoInps.isNullOrEmpty()) {
                        endpoint = endpoint3
                        map["idPuntoINPS"] = idPuntoInps!!
                        map["ricercaSportelliAbilitatoMobile"] = "false"
                    }
                    if (idPuntoInps.isNullOrEmpty()) {
                        // If codiceSede is also null, this throws a NullPointerException, which
                        // the last catch turns into hasIoError.
                        map["codsede"] = codiceSede!!
                        map["ricercaSportelliAbilitatoMobile"] = "true"
                    }
                    // The returned string stays in xmlResponse so that the SAXException handler
                    // can parse it again as an error reply.
                    xmlResponse = HttpRequests.postForm(endpoint, map, cookie, versioneApp, srcPortal)

                    //check that we're not cancelled
                    if (!isCancelled()) {
                        // If the task was cancelled during the request, parsing is skipped and the
                        // repository stays empty.
                        HttpRequests.parseXml(xmlResponse, sportelliRepository)
                    }
                    // The tracking call runs even when parsing was skipped. Its key tells a point
                    // search apart from an office search.
                    if (!idPuntoInps.isNullOrEmpty()) {
                        HttpRequests.fetchEndpoint(getActivity(), "piwik_galrovex_lista_sportelli_byid")
                    } else {
                        HttpRequests.fetchEndpoint(getActivity(), "piwik_galrovex_lista_sportelli")
                    }
                }
            } catch (ex: IOException) {
                xmlResponse = ""
                hasIoError = true
                Log.e(TAG, "IOException", ex)
            } catch (ex: SAXException) {
                // The reply did not parse as counters, so it is parsed again with
                // ResponseXmlHandler to get the server's report. If that also fails, hasIoError
                // takes priority in onPostExecute.
                hasSaxError = true
                try {
                    val responseXmlHandler: ResponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (ex2: Exception) {
                    hasIoError = true
                    Log.e(TAG, "Exception", ex2)
                }
                Log.e(TAG, "SAXException", ex)
            } catch (ex: Exception) {
                // Any other failure, including the NullPointerException above, is handled like an
                // I/O error.
                xmlResponse = ""
                hasIoError = true
                Log.e(TAG, "Exception", ex)
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            // The dialog is shown under a fixed tag so that onPostExecute can find and remove it.
            // It is skipped when the fragment has no activity.
            val activity: FragmentActivity? = getActivity()

            if (activity != null) {
                //create a new progress dialog fragment and show it
                ProgressDialogFragment.Factory.newInstance(activity, loadTask,
                        getString(R.string.GalroVex_caricamento_sportelli_sede), true)
                        .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            //reinitialize parser
            sportelliRepository = SlotScheduleHandler(lingua)
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            //get the bound activity
            val activity: FragmentActivity? = getActivity()
            // With no activity, nothing is shown (no error dialogs either) and the list stays
            // unbound.
            if (activity != null) {
                //hide progress dialog if present
                val fm: FragmentManager = activity.supportFragmentManager
                val ft = fm.beginTransaction()

                //find fragment via tag
                val fragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragment != null) {
                    //remove old fragment if needed via transaction
                    ft.remove(fragment)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit would throw.
                    ft.commitAllowingStateLoss()
                }

                //error handling on request
                if (hasIoError) {
                    // Generic error message with a single non-cancelable Ok button handled by
                    // DialogClickListener.
                    val context: Context = getActivity()!!
                    val title = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val clickListener = DialogClickListener(activity, this@GalroVexFragment2, 27)
                    val alertDialogBuilder = MaterialAlertDialogBuilder(context, 0)
                    alertDialogBuilder.setTitle(title ?: context.getString(R.string.attenzione))
                    alertDialogBuilder.setMessage(context.getString(R.string.MessageDialogError))
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.setPositiveButton("Ok", clickListener)
                    alertDialogBuilder.create().show()
                } else if (hasSaxError) {
                    val context: Context = getActivity()!!
                    val title = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    // Uses the description from the server's report and falls back to the generic
                    // error text when it is null.
                    val descrizione = segnalazione.descrizione
                    val clickListener = FragmentDialogClickListener(activity, this@GalroVexFragment2, 25)
                    val alertDialogBuilder = MaterialAlertDialogBuilder(context, 0)
                    alertDialogBuilder.setTitle(title ?: context.getString(R.string.attenzione))
                    alertDialogBuilder.setMessage(descrizione ?: context.getString(R.string.MessageDialogError))
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.setPositiveButton("Ok", clickListener).show()
                } else {
                    //check that we have counters for this region
                    sportelli = sportelliRepository.filterSportelli(false)
                    // The adapter is built before the emptiness check, so the fields keep it even
                    // when the no-counters path returns early.
                    adapter = MelbelorAdapter(sportelli!!, activity, listener!!)

                    // The result counts as no counters when the list is null, empty, or its first
                    // entry has an empty denominazione (ignoring case). In that case a dialog is
                    // shown and the list is not bound.
                    if (sportelliRepository.filterSportelli(false) == null || sportelliRepository.filterSportelli(false)?.size == 0 || sportelliRepository.filterSportelli(
                                    false)!!.get(0).denominazione.equals("", ignoreCase = true)) {
                        val context: Context = getActivity()!!
                        val title = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        val message = getResources().getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
                        val clickListener = DialogClickListener2(activity, this@GalroVexFragment2, 18)
                        val alertDialogBuilder = MaterialAlertDialogBuilder(context, 0)
                        alertDialogBuilder.setTitle(title ?: context.getString(R.string.attenzione))
                        alertDialogBuilder.setMessage(message ?: context.getString(R.string.MessageDialogError))
                        alertDialogBuilder.setCancelable(false)

                        alertDialogBuilder.setPositiveButton("Ok", clickListener)

                        val alertDialog: Dialog = alertDialogBuilder.create()

                        alertDialog.setCancelable(false)
                        alertDialog.show() //show
                        return  //don't execute other lines
                    } else {
                        //fill
                        populateList()
                    }
                }
            }
        }
    } //end class LoadSportelliTask

    object Factory {
        /**
         * Stores each parameter under the same key that onCreate reads it from; a null parameter
         * is read back as null.
         */
        fun newInstance(codiceSede: String?, endpoint: String?, cookie: String?, appVersion: String?, srcPortal: String?,
                        idPuntoInps: String?, endpoint3: String?): GalroVexFragment2 {
            val f = GalroVexFragment2()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            args.putString(f.KEY_CODICE, codiceSede)
            args.putString(f.KEY_IDPUNTOINPS, idPuntoInps)
            args.putString("KEY_ENDPOINT_3", endpoint3)
            f.arguments = args
            return f
        }
    }

    companion object {
        const val STATE_IDLE = 0
    }
}
