/*
 * Shows a worker's name and tax code, lets the user pick a year and a quarter, and hands that
 * choice to the host activity through RicercaPeriodoInterface, together with the relationship
 * code, the employer and worker JSON and the token. onCreate reads the arguments and loads the
 * endpoint from a private properties file. It starts CaricaRapportoTask only when the employer has
 * a non-empty name. The task posts the relationship code and token on a background thread and
 * records failures in flags. Back on the main thread it closes its progress dialog and shows at
 * most one error dialog. The spinners store the current choice in annoSelezionato and
 * trimestreSelezionato, which the search button reads.
 */
package app.pagamenti.fragments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.selnora.ui.DismissDialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.RapportiLavoroCessatiHandler
import app.ui.binding.RapportoLavoroBinding as PeriodSearchBinding
import selrilio.DialogClickListener
import selrilio.DialogClickListener2
import com.google.gson.Gson
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamentoldv2.model.Lavoratore
import it.inps.mobile.app.servizi.pagamentoldv2.model.RapportoLavoroAttivo
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Calendar
import java.util.LinkedList
import java.util.Properties
import com.google.gson.reflect.TypeToken
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RapportoLavoroFragment : SecureCacheFragment() {

    private val TAG = RapportoLavoroFragment::class.java.simpleName
    /** Read by the shared dialog dispatchers (app.melbelor.DialogClickHandler2/ListDialogClickHandler, app.ui.ItemClickListener2). */
    companion object {
        const val DEFAULT_STATE: Int = 0
    }

    /**
     * Argument keys for the worker JSON, the employer JSON and the token; the worker JSON is
     * stored under the key named RAPPORTO_LAVORO.
     */
    private val KEY_RAPPORTO_LAVORO = "RAPPORTO_LAVORO"
    private val KEY_DATORE = "DATORE"
    private val KEY_TOKEN = "TOKEN"

    /**
     * Set once in onCreate before the task can start; it is an empty string when the properties
     * file or its key is missing.
     */
    private var endpoint: String? = null

    //: Parameters to search
    private var cookie: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null
    /**
     * Starts empty but is replaced in onCreate by the argument value, which is null when the key
     * is absent.
     */
    var codiceRapporto: String? = ""
    /**
     * Filled in onViewCreated with the four quarter labels from string resources, first quarter
     * first.
     */
    private var trimestri: Array<String>? = null

    //: Views
    private var binding: PeriodSearchBinding? = null
    //: Task
    private var task: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Set in onAttach to the host activity; only the search button calls it.
     */
    var listener: RicercaPeriodoInterface? = null
    /**
     * Kept as the raw JSON strings so they can be passed back unchanged to the listener; the
     * parsed objects below are used for display and for the start check.
     */
    var lavoratoreJson: String? = null
    var datoreJson: String? = null
    private var lavoratore: Lavoratore? = null
    private var datoreLavoro: RapportoLavoroAttivo.DatoreLavoro? = null
    /**
     * Current calendar year, recomputed each time the view is created; the year spinner ends at
     * it.
     */
    private var anno: Int = 0
    /**
     * Written only by the spinner listeners; the search button needs both to be non-null.
     */
    var annoSelezionato: String? = null
    var trimestreSelezionato: String? = null
    var token: String? = null

    interface RicercaPeriodoInterface {
        fun onRicercaPeriodo(
            anno: String, trimestre: String, codiceRapporto: String,
            datoreJson: String, lavoratoreJson: String, token: String
        )
    }

    /**
     * The host activity must implement RicercaPeriodoInterface, otherwise attaching fails with a
     * ClassCastException that names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as RicercaPeriodoInterface
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString() + " must implement RicercaPeriodoInterface"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // Keeps this instance, its fields and the running task across configuration changes, so
        // onCreate and the load do not run again on rotation.
        retainInstance = true

        val args = arguments
        if (args != null) {
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            versioneApp = args.getString("KEY_VERSIONE_APP")
            codiceRapporto = args.getString("CODICE_RAPPORTO")
            lavoratoreJson = args.getString(KEY_RAPPORTO_LAVORO)
            // Gson returns null when the argument string is missing, so lavoratore and
            // datoreLavoro can stay null.
            lavoratore = Gson().fromJson(lavoratoreJson,
                LavoratoreTypeToken().type
            )
            datoreJson = args.getString(KEY_DATORE)
            datoreLavoro = Gson().fromJson(datoreJson,
                DatoreTypeToken().type
            )
            token = args.getString(KEY_TOKEN)
        }

        val context = requireActivity()
        // Any failure opening or reading the app-private file leaves endpoint empty instead of
        // breaking the screen.
        endpoint = try {
            val reader = context.openFileInput("endpoint.properties")
            val property = Properties()
            property.load(reader)
            property.getProperty("endpoint_pagamentild_rapportolavoro") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // With no employer or an empty employer name, no request is made and no progress dialog
        // appears.
        val nome = datoreLavoro?.nome
        if (nome != null && nome.isNotEmpty()) {
            task = CaricaRapportoTask().execute()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var binding = PeriodSearchBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here means binding!! is valid only between onCreateView and
        // onDestroyView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // String templates print the text null when the worker or one of its name fields is
        // missing.
        binding!!.userNameText.text = "${lavoratore?.cognome} ${lavoratore?.nome}"
        binding!!.fiscalCodeText.text = lavoratore?.codiceFiscale

        val primotrimestre = resources.getString(R.string.primotrim)
        val secondotrimestre = resources.getString(R.string.secondotrim)
        val terzotrimestre = resources.getString(R.string.terzotrim)
        val quartotrimestre = resources.getString(R.string.quartotrim)

        trimestri = arrayOf(primotrimestre, secondotrimestre, terzotrimestre, quartotrimestre)

        //Construct Trimester Spinner
        val arrayAdapter = ArrayAdapter(
            requireActivity(), R.layout.multiline_spinner_dropdown_item,
            trimestri!!
        )
        binding!!.trimesterSpinner.adapter = arrayAdapter
        binding!!.trimesterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Reads the label itself, not the index, so the listener receives the localized
                // quarter text.
                trimestreSelezionato = binding!!.trimesterSpinner.selectedItem.toString()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                //do nothing
            }
        }

        //Init Year - current year
        anno = Calendar.getInstance().get(Calendar.YEAR)

        //Construct Year Spinner
        val annoMin = anno - 100
        // Each year from the current one down to annoMin is added at the front, so the list ends
        // up ascending: for current year Y it holds Y-100 up to Y, 101 entries.
        val anni = LinkedList<String>()

        var a = anno
        while (a >= annoMin) {
            anni.addFirst((a).toString())
            a--
        }

        a = anno + 1
        while (a < anno) {
            anni.add((a).toString())
            a++
        }

        val arrayAdapter2 = ArrayAdapter(
            requireActivity(), R.layout.multiline_spinner_dropdown_item,
            anni
        )
        binding!!.yearSpinner.adapter = arrayAdapter2
        // Index 100 is the last of the 101 entries, the current year, so the spinner opens on it.
        binding!!.yearSpinner.setSelection(100)
        binding!!.yearSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                annoSelezionato = binding!!.yearSpinner.selectedItem.toString()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                //do nothing
            }
        }

        // Forwards the selection and all arguments with every value asserted non-null, so each
        // spinner must have reported a selection and the code, both JSON strings and the token
        // must be present.
        binding!!.searchButton.setOnClickListener(View.OnClickListener {
            listener!!.onRicercaPeriodo(
                annoSelezionato!!, trimestreSelezionato!!, codiceRapporto!!,
                datoreJson!!, lavoratoreJson!!, token!!
            )
        })
    }

    //: Worker Inner Class
    inner class CaricaRapportoTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Outcome flags set on the background thread and read in onPostExecute, which checks
         * errore first, then sessioneTerminata, then saxErrore.
         */
        private var errore: Boolean = false
        private var saxErrore: Boolean = false
        private var sessioneTerminata: Boolean = false
        private var xmlRisposta: String? = null
        private var parser: RapportiLavoroCessatiHandler = RapportiLavoroCessatiHandler()
        /**
         * Replaced by the server's report only when a SAXException occurs and the report parses.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                // Skips the request if cancelled before starting, and skips parsing if cancelled
                // while the request ran.
                if (isCancelled) return
                val params = HashMap<String, String>()
                // Only non-null values become form fields, so a missing code or token is left out
                // of the request.
                if (codiceRapporto != null) params["codiceRapportoLavoro"] = codiceRapporto!!
                if (token != null) params["token"] = token!!

                xmlRisposta = HttpRequests.postForm(
                    endpoint, params, cookie, versioneApp, srcPortal
                )

                if (isCancelled) return
                HttpRequests.parseXml(xmlRisposta, parser)

            } catch (e: IOException) {
                // Network failure: the response is emptied and only the generic error dialog
                // follows.
                xmlRisposta = ""
                errore = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // The response could not be parsed as relationship data, so the same XML is parsed
                // again with ResponseXmlHandler to extract the server's report for display. If
                // that second parse also fails, errore is set too, and onPostExecute then shows
                // the generic error instead.
                saxErrore = true//recupero segnalazione a partire dall'xml
                try {
                    val vResponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlRisposta, vResponseXmlHandler)
                    segnalazione = vResponseXmlHandler.report
                } catch (ex: Exception) {
                    errore = true
                    Log.e(TAG, "Exception1", ex)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                // Marks an ended user session; it gets its own dialog unless errore is also set.
                sessioneTerminata = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                xmlRisposta = ""
                errore = true
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")

            // When the fragment is no longer attached, nothing is closed or shown.
            val activity = activity ?: return

            val fragmentManager = activity.supportFragmentManager
            val ft = fragmentManager.beginTransaction()

            //Recupero e chiusura dialog
            val oldDialogFragment =
                activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            // Found by the same tag used in onPreExecute; commitAllowingStateLoss lets the removal
            // go through even after the activity has saved its state.
            if (oldDialogFragment != null) {
                ft.remove(oldDialogFragment)
                ft.commitAllowingStateLoss()
            }
            //se errore è true stampo un messaggio generico di errore
            if (errore) {
                // Not cancelable, so only the OK button dismisses it.
                val verrore = MaterialAlertDialogBuilder(activity, 0)
                verrore.setCancelable(false)
                verrore.setTitle(R.string.attenzione)
                verrore.setMessage(R.string.MessageDialogError)
                verrore.setPositiveButton(
                    android.R.string.ok,
                    DismissDialogClickListener(activity, 17)
                )
                verrore.show()
            } else {
                // Only one dialog is ever shown; a successful response sets no flag and shows
                // nothing here.
                if (sessioneTerminata) {
                    val verrore = MaterialAlertDialogBuilder(activity, 0)
                    verrore.setCancelable(false)
                    verrore.setTitle(R.string.attenzione)
                    verrore.setMessage(R.string.sessione_utente_terminata)
                    verrore.setPositiveButton(
                        android.R.string.ok,
                        DialogClickListener2(activity, 14)
                    )
                    verrore.show()
                } else if (saxErrore) {
                    val verrore = MaterialAlertDialogBuilder(activity, 0)
                    verrore.setCancelable(false)
                    verrore.setTitle(R.string.attenzione)
                    // Shows the description from the server's report extracted in doInBackground.
                    verrore.setMessage(segnalazione.descrizione)
                    verrore.setPositiveButton(
                        android.R.string.ok,
                        DialogClickListener(activity, 15)
                    )
                    verrore.show()
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            val activity = activity
            if (activity != null) {
                // Shown under the tag that onPostExecute looks up to remove it.
                val fragment = ProgressDialogFragment.Factory.newInstance(
                    activity, task, getString(R.string.caricamento), false
                )
                fragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            parser = RapportiLavoroCessatiHandler()
        }
    }

    /**
     * Give Gson the concrete target types for the two JSON arguments.
     */
    class LavoratoreTypeToken : TypeToken<Lavoratore>()
    class DatoreTypeToken : TypeToken<RapportoLavoroAttivo.DatoreLavoro>()
}
