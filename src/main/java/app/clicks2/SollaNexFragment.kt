/*
 * Lets the user pick a quarter and a year for one worker relationship and reports the choice to
 * the host. Arguments built by SollaNexFragmentFactory carry connection values, the relationship
 * and employer as JSON, a token and an optional preset period. onCreate decodes these with Gson,
 * may start LoadRapportoTask, and forwards a complete preset period at once. LoadRapportoTask
 * shows a progress dialog, posts the relationship code and token, parses the XML reply, then
 * removes the dialog and shows at most one error dialog chosen by its flags. The spinners keep
 * trimestre and anno current for the search button.
 */
package app.clicks2

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.descrizione.DialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.RapportiLavoroCessatiHandler
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import app.ui.binding.PeriodSearchBinding
import com.google.gson.Gson
import it.inps.mobile.app.model.DatiDatoreSollaNex
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.estrattocontold.model.RapportoSollaNex
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedList
import com.google.gson.reflect.TypeToken
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SollaNexFragment : SecureCacheFragment() {
    val TAG = SollaNexFragment::class.java.simpleName
    /**
     * Instance keys shared with SollaNexFragmentFactory, which reads them from the fragment it
     * builds so that the bundle and onCreate agree.
     */
    val KEY_RAPPORTO = "RAPPORTO_LAVORO"
    val KEY_DATORE = "DATORE"
    val KEY_TOKEN = "TOKEN"

    var endpoint: String? = null
    var cookie: String? = null
    var versioneApp: String? = null
    var srcPortal: String? = null

    /**
     * Quarter labels, first to fourth, loaded from resources in onViewCreated; a spinner position
     * equals the index into this array.
     */
    var trimesters: Array<String>? = null

    var binding: PeriodSearchBinding? = null

    /**
     * Handle of the load task, which is also handed to the progress dialog in onPreExecute.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    var listener: RicercaPeriodoListener? = null

    var rapportoJson: String? = null
    var datoreJson: String? = null
    var rapporto: RapportoSollaNex? = null
    var datore: DatiDatoreSollaNex? = null
    var currentYear = 0
    /**
     * Preset from the arguments in onCreate, then overwritten by the year spinner.
     */
    var anno: String? = null
    /**
     * Preset from the arguments in onCreate, then overwritten by the quarter spinner with the
     * label text rather than its index.
     */
    var trimestre: String? = null
    var token: String? = null

    interface RicercaPeriodoListener {
        fun onPeriodoSelected(trimestre: String?, anno: String?, rapportoJson: String?, datoreJson: String?, token: String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement RicercaPeriodoListener makes attach fail with a
        // ClassCastException.
        if (context is RicercaPeriodoListener) {
            listener = context
        } else {
            throw ClassCastException("$context must implement OnPagamentiLDRicercaPeriodoListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // retain this fragment
        retainInstance = true

        // With no arguments every field stays null, so the load task is not started and no preset
        // period is sent.
        if (arguments != null) {
            endpoint = requireArguments().getString("KEY_ENDPOINT")
            cookie = requireArguments().getString("KEY_Cookie")

            srcPortal = requireArguments().getString("KEY_SRC_PORTAL")
            versioneApp = requireArguments().getString("KEY_VERSIONE_APP")

            rapportoJson = requireArguments().getString(KEY_RAPPORTO)
            // Gson returns null for a null JSON string, so a missing argument leaves rapporto null
            // instead of failing here.
            rapporto = Gson().fromJson(rapportoJson, object : TypeToken<RapportoSollaNex>() {}.type)
            datoreJson = requireArguments().getString(KEY_DATORE)
            datore = Gson().fromJson(datoreJson, object : TypeToken<DatiDatoreSollaNex>() {}.type)
            token = requireArguments().getString(KEY_TOKEN)

            trimestre = arguments?.getString("trimestre")
            anno = arguments?.getString("anno")
        }

        // The load runs only for an employer with a non-empty name; a null datore or a name of ""
        // skips it.
        if (datore?.nome != null && (datore?.nome?.length ?: 0) > 0) {
            loadTask = LoadRapportoTask().execute()
        }

        // Both preset values must be non-empty, so a set trimestre with an empty anno sends
        // nothing. The callback fires during onCreate, before any view exists.
        if (!trimestre.isNullOrEmpty() && !anno.isNullOrEmpty()) {
            listener?.onPeriodoSelected(trimestre!!, anno!!, rapportoJson, datoreJson, token)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PeriodSearchBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.userNameText.text = "${rapporto?.cognomeLavoratore} ${rapporto?.nomeLavoratore}"
        binding!!.fiscalCodeText.text = rapporto?.codiceFiscale
        trimesters = arrayOf(
            resources.getString(R.string.primotrim),
            resources.getString(R.string.secondotrim),
            resources.getString(R.string.terzotrim),
            resources.getString(R.string.quartotrim))
        val trimestriAdapter = ArrayAdapter(requireActivity(), R.layout.multiline_spinner_dropdown_item, trimesters!!)
        binding!!.trimesterSpinner.adapter = trimestriAdapter
        // Spinners report their initial selection once laid out, so trimestre becomes the first
        // label even without a user tap, replacing any preset value.
        binding!!.trimesterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                trimestre = binding!!.trimesterSpinner.selectedItem.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        currentYear = Calendar.getInstance()[Calendar.YEAR]
        // Each year from the current one back 100 years is added at the front, so the list is
        // ascending with 101 entries: for current year Y, index 0 is Y-100 and index 100 is Y.
        val anni = LinkedList<String>()
        for (yr in currentYear downTo currentYear - 100)
            anni.addFirst("$yr")
        // This range starts above its end, so it is empty and adds nothing.
        for (yr in currentYear + 1 until currentYear)
            anni.add("$yr")
        val anniAdapter = ArrayAdapter(requireActivity(), R.layout.multiline_spinner_dropdown_item, anni)
        binding!!.yearSpinner.adapter = anniAdapter
        // Index 100 is the current year in the list built above.
        binding!!.yearSpinner.setSelection(100)
        binding!!.yearSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                anno = binding!!.yearSpinner.selectedItem.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The search button goes through a click dispatcher built with code 0 and this fragment.
        binding!!.searchButton.setOnClickListener(ClickDispatcher(0, this))
    }

    /**
     * Inner class, so it can read the fragment's endpoint, token and rapporto and reach its
     * activity; its three flags are set in the background and read once in onPostExecute.
     */
    inner class LoadRapportoTask : AsyncTask<Unit, Unit, Unit>() {
        var xmlHandler = RapportiLavoroCessatiHandler()
        var segnalazione = Segnalazione()

        var hasError = false
        var hasXmlError = false
        var sessionExpired = false

        /**
         * Raw reply body, kept so that the SAXException branch can parse it a second time.
         */
        var response: String? = null

        override fun doInBackground(vararg params: Unit?) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val parameters: MutableMap<String, String> = HashMap()
                    // A null rapporto, codiceRapporto or token throws NullPointerException here,
                    // which the final catch turns into hasError.
                    parameters["codiceRapportoLavoro"] = rapporto?.codiceRapporto!!
                    parameters["token"] = token!!
                    response = HttpRequests.postForm(
                        endpoint,
                        parameters,
                        cookie,
                        versioneApp,
                        srcPortal
                    )

                    // Cancellation is checked again after the request, so a task cancelled during
                    // the network call skips parsing.
                    if (!isCancelled)
                        HttpRequests.parseXml(response, xmlHandler)
                }
            } catch (e: IOException) {
                // A network failure clears the reply and selects the generic error dialog.
                response = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // The reply did not fit RapportiLavoroCessatiHandler, so it is parsed again as a
                // report whose description can be shown. If that also fails, hasError is set too,
                // and because hasError is tested first the generic dialog is the one shown.
                hasXmlError = true
                try {
                    val responseXml = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseXml)
                    segnalazione = responseXml.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", ex)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                // ResponseException is taken as the end of the user session and selects the
                // session dialog.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
        }

        /**
         * After a cancel, AsyncTask calls this instead of onPostExecute, so neither the progress
         * dialog removal nor any error dialog runs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            // A detached fragment has no activity; in that case nothing is removed or shown.
            if (activity != null) {
                val fm2 = requireActivity().supportFragmentManager
                val ft = fm2.beginTransaction()
                // The dialog is found by the same tag used in onPreExecute;
                // commitAllowingStateLoss lets the removal go through even after the activity
                // state is saved.
                val progressDialogByTask = fm2.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogByTask != null) {
                    ft.remove(progressDialogByTask)
                    ft.commitAllowingStateLoss()
                }
                when {
                    // Only the first true flag is shown, in the order hasError, sessionExpired,
                    // hasXmlError; with no flag set the task ends silently, and xmlHandler is not
                    // read here.
                    hasError -> {
                        val okListener = DialogClickListener3(requireActivity(), 21, this@SollaNexFragment)
                        val builder = MaterialAlertDialogBuilder(requireActivity(), 0)
                        builder.setTitle(requireActivity().getString(R.string.attenzione))
                        builder.setMessage(requireActivity().getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", okListener)
                        builder.create().show()
                    }
                    sessionExpired -> {
                        AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(android.R.string.ok, DialogClickListener(5, this@SollaNexFragment))
                            .show()
                    }
                    hasXmlError -> {
                        val descrizione = segnalazione.descrizione
                        val okListener = DialogClickHandler3(requireActivity(), 19, this@SollaNexFragment)
                        val builder = MaterialAlertDialogBuilder(requireActivity(), 0)
                        builder.setTitle(requireActivity().getString(R.string.attenzione))
                        // Falls back to the generic error text when the report carries no
                        // description.
                        builder.setMessage(descrizione ?: requireActivity().getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", okListener).show()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            activity?.let { activity ->
                val progressDialogFragment = ProgressDialogFragment.newInstance(requireActivity(), loadTask, getString(R.string.caricamento), false)
                val fm = activity.supportFragmentManager
                progressDialogFragment.show(fm, "progressDialogFragmentForTask")
            }

            // Each run gets a new handler rather than one left over from an earlier run.
            xmlHandler = RapportiLavoroCessatiHandler()
        }
    }

    /**
     * Builds the fragment with every value onCreate reads; srcPortal is the one non-null
     * parameter, and the others may be null and are stored as such.
     */
    object SollaNexFragmentFactory {
        fun newInstance(rapportoJson: String?, datoreJson: String?, token: String?,
                        endpoint: String?, cookie: String?, versioneApp: String?, srcPortal: String,
                        trimestre: String?, anno: String?): SollaNexFragment {
            val fragment = SollaNexFragment()
            val args = Bundle()

            args.putString(fragment.KEY_DATORE, datoreJson)
            args.putString(fragment.KEY_RAPPORTO, rapportoJson)
            args.putString(fragment.KEY_TOKEN, token)

            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)

            // Optional preset period; when both values are non-empty, onCreate reports them to the
            // host straight away.
            args.putString("trimestre", trimestre)
            args.putString("anno", anno)

            fragment.arguments = args
            return fragment
        }
    }
}
