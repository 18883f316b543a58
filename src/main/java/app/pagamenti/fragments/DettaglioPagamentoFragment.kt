/*
 * Fetches a contribution calculation for one quarter and shows its figures, then passes the
 * computed quarter to the host when the user taps pay. onCreate reads the quarter, year, work
 * relationship and token from the arguments and loads the endpoint from a local properties file
 * before it starts CalcoloQuamevelTask. This order matters because the background work reads anno,
 * numeroTrimestre, rapporto and token. The task posts these as a form and parses the XML reply
 * with CalcoloQuamevelHandler. onPostExecute either shows one of several error dialogs or stores
 * the result in quamevel and fills the detail fields. The pay button uses quamevel, so it acts
 * only after a successful load.
 */
package app.pagamenti.fragments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.quamevel.xml.CalcoloQuamevelHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.PaymentDetailBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamentold.model.DatiDatoreSollaNex
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import it.inps.mobile.app.servizi.pagamentoldv2.model.CalcoloQuamevel
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Properties
import org.xml.sax.SAXException

class DettaglioPagamentoFragment: SecureCacheFragment() {

    companion object {
        const val defaultCode = 0
    }

    /**
     * Implemented by the host activity, which receives the quarter taken from the calculation
     * result.
     */
    interface TrimestreListener {
        fun onTrimestreSelected(trimestre: CalcoloQuamevel.DatiCalcoloQuamevel.Trimestre)
    }

    /**
     * Assigned in onAttach; a host without TrimestreListener fails there.
     */
    var listener: TrimestreListener? = null
    private var binding: PaymentDetailBinding? = null
    private val tag = DettaglioPagamentoFragment::class.java.simpleName
    /** The log tag under the name the shared dispatchers read. */
    val TAG: String get() = tag
    private var cookie: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null
    private var task: AsyncTask<Unit, Unit, Unit>? = null
    private var endpoint: String? = null
    /**
     * These are argument bundle keys shared with whoever builds this fragment.
     */
    private val tokenKey = "TOKEN"
    private val trimestreKey = "TRIMESTRE"
    private val annoKey = "ANNO"
    private val rapportoKey = "RAPPORTO"
    private val datoreKey = "DATORE"

    // param del bundle
    private var trimestre: String? = null
    private var annoText: String? = null
    private var rapportoJson: String? = null
    private var datoreJson: String? = null
    private var token: String? = null

    // result del fragment
    private var numeroTrimestre = 0
    private var anno = 0
    private var rapporto: RapportoSollaNex? = null
    /**
     * Null until the task succeeds; the pay button does nothing while it or its quarter is null.
     */
    var quamevel: CalcoloQuamevel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            listener = context as TrimestreListener
        } catch (exception: ClassCastException) {
            val msg = context.toString() + " must implement DettaglioPagamentoInterface"

            throw ClassCastException(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(tag, "onCreate")

        // Keeps this instance and its running task across configuration changes.
        retainInstance = true

        val args = arguments
        if (args != null) {
            val codiceContratto = args.getString("CODICE_RAPPORTO")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            versioneApp = args.getString("KEY_VERSIONE_APP")
            trimestre = args.getString(trimestreKey)
            annoText = args.getString(annoKey)
            rapportoJson = args.getString(rapportoKey)
            val rapportoType = object : TypeToken<RapportoSollaNex>() {}.type
            // Gson returns null for a null JSON string, so a missing relationship leaves rapporto
            // null, and the code is then simply not sent.
            rapporto = Gson().fromJson<Any>(rapportoJson, rapportoType) as RapportoSollaNex?
            datoreJson = args.getString(datoreKey)
            token = args.getString(tokenKey)
            val datoreType = object : TypeToken<DatiDatoreSollaNex>() {}.type
            val datore = Gson().fromJson<Any>(datoreJson, datoreType) as DatiDatoreSollaNex?
            numeroTrimestre = trimestre!!.substring(0, 1).toInt()
            // Throws NumberFormatException when the year argument is missing or not numeric.
            anno = Integer.parseInt(annoText)
        }

        val activity = requireActivity()
        // Any failure reading the properties yields an empty endpoint, and the task still starts.
        endpoint = try {
            val fis = activity.openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(fis)
            prop.getProperty("endpoint_pagamentild_calcolocontributi") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // execute() runs onPreExecute immediately on this thread.
        task = CalcoloQuamevelTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PaymentDetailBinding.inflate(inflater, container)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows a fixed information dialog and does not depend on the loaded data.
        binding!!.detailsButton.setOnClickListener {
            val builder = MaterialAlertDialogBuilder(requireActivity())
            builder.setTitle(R.string.attenzione)
            builder.setMessage(R.string.dettaglio_quamevel_info)
            builder.setPositiveButton(android.R.string.ok, null)
            builder.show()
        }

        binding!!.payButton.setOnClickListener {
            // Forwards only the quarter object from the calculation, not the one from the
            // arguments.
            quamevel?.datiCalcoloQuamevel?.trimestre?.let { listener?.onTrimestreSelected(it) }
        }
    }

    private inner class CalcoloQuamevelTask : AsyncTask<Unit, Unit, Unit>() {

        private var response: String? = null
        private var result = CalcoloQuamevelHandler()
        /**
         * Outcome flags set in doInBackground and read in onPostExecute on the main thread.
         */
        private var sessionExpired: Boolean = false
        private var hasError: Boolean = false
        private var xmlError: Boolean = false
        private var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(tag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                val progressDialogFragment = ProgressDialogFragment.newInstance(activity, task, getString(R.string.caricamento), false)
                val fragmentManager = activity.supportFragmentManager
                progressDialogFragment.show(fragmentManager, "progressDialogFragmentForTask")
            }

            // Each run parses into a new handler, so no result from an earlier run remains.
            result = CalcoloQuamevelHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")

            try {
                if (!isCancelled) {

                    val args = HashMap<String, String>()
                    // A local copy of the property allows a smart cast to a non-null String.
                    val token = token
                    if (token != null) {
                        args["token"] = token
                    }
                    // The relationship code is sent only when a relationship was parsed and has a
                    // code.
                    rapporto?.codiceRapporto?.let {
                        args["codiceRapportoLavoro"] = it
                    }
                    args["anno"] = anno.toString()
                    // Both numbers go out as decimal strings; numeroTrimestre 3 becomes "3".
                    args["numeroTrimestre"] = "$numeroTrimestre"

                    response = HttpRequests.postForm(endpoint, args, cookie, versioneApp, srcPortal)
                    HttpRequests.parseXml(response, result)
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The reply did not fit CalcoloQuamevelHandler, so it is parsed again as a
                // generic report to obtain a message. If that also fails, hasError wins.
                xmlError = true
                try {
                    val xmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, xmlHandler)
                    segnalazione = xmlHandler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1", e)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException is treated as an ended user session.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)

            Log.d(tag, "onPostExecute")
            val activity = activity
            // Without an activity, neither the progress dialog nor the result is handled.
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val ft = fragmentManager.beginTransaction()
                val fragment = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")

                if (fragment != null) {
                    ft.remove(fragment)
                    ft.commitAllowingStateLoss()
                }

                // Flags are checked in order hasError, sessionExpired, xmlError; for example, a
                // failed fallback parse sets both xmlError and hasError, and the generic error
                // wins.
                if (hasError) {
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setCancelable(false)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.MessageDialogError)
                    builder.setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
                    builder.show()
                } else if (sessionExpired) {
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setCancelable(false)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
                    builder.show()
                } else if (xmlError) {
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setCancelable(false)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(segnalazione.descrizione)
                    // Unlike the first file's report dialog, this one also closes the activity.
                    builder.setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
                    builder.show()
                } else {
                    quamevel = result.calcoloQuamevel
                    // A reply that parses but carries no calculation shows a generic error, and
                    // the fields below stay empty because dati is null.
                    if (quamevel == null) {
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setCancelable(false)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.msg_errore_generico)
                        builder.setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
                        builder.show()
                    }
                    // The calculation fills the quarter, the hours and the amounts, as the
                    // payments detail shows them.
                    val dati = quamevel?.datiCalcoloQuamevel
                    // A local copy of binding is null once the view is destroyed, and then the
                    // fields are left unfilled.
                    val binding = binding
                    if (dati != null && binding != null) {
                        // The quarter prints as number, slash, year; for example, numeroTrimestre
                        // "3" gives "3/" followed by the year.
                        binding.quarterText.text = dati.trimestre?.numeroTrimestre + "/" + dati.trimestre?.anno
                        binding.workedHoursText.text = dati.oreRetribuzione
                        // Each amount is shown as the server's text followed by a space and the
                        // currency string resource.
                        binding.salaryText.text = dati.retribuzioneOrariaEffettiva + " " + resources.getString(R.string.euro)
                        binding.amountText.text = dati.importoQuamevel + " " + resources.getString(R.string.euro)
                        binding.contributionsText.text = dati.importoQuotaAssociativa + " " + resources.getString(R.string.euro)
                        binding.totalAmountText.text = dati.importoTotale + " " + resources.getString(R.string.euro)
                    }
                }
            }
        }
    }
}
