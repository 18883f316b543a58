/*
 * Fetches a list of RapportoSollaNex entries for the code passed under codiceKey from a remote
 * endpoint, shows it in a list, and reports each kind of failure in a dialog. onCreate reads the
 * session values from the arguments, resolves the endpoint from a local properties file and starts
 * LoadRapportiTask at once. The task posts a form in the background, parses the XML into a
 * RapportiLavoroCessatiHandler, and on the main thread copies the entries and the employer into
 * this fragment's fields. Both onViewCreated and onPostExecute build the adapter from that shared
 * list. A tap forwards the employer and the chosen entry to the host.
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
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.RapportiLavoroCessatiHandler
import app.ui.binding.ListLayoutBinding
import adapter.RapportiCessatiAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamentold.model.DatiDatoreSollaNex
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Properties
import org.xml.sax.SAXException

class RapportiListFragment : SecureCacheFragment() {

    private val TAG = RapportiListFragment::class.java.simpleName
    /** Read by the shared dialog dispatchers (app.melbelor.DialogClickHandler2/ListDialogClickHandler, app.ui.ItemClickListener2). */
    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    private var binding: ListLayoutBinding? = null

    private var cookie: String? = null
    private var srcPortal: String? = null
    private var versioneApp: String? = null

    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private var endpointRapportiLavoro: String? = null

    private var codiceRapportoLavoro: String? = null
    val codiceKey = "CODICE"
    var token: String? = null
    val tokenKey = "TOKEN"

    var listener: ListaRapportiInterface? = null
    /**
     * Null until a successful onPostExecute sets it. onViewCreated and the click handler both
     * tolerate null.
     */
    private var rapporti: ArrayList<RapportoSollaNex>? = null
    private var rapportiAdapter: RapportiCessatiAdapter? = null
    /**
     * Comes from the same response as rapporti. Each of its fields falls back to an empty string
     * when passed to the listener.
     */
    var datoreLavoro: DatiDatoreSollaNex? = null

    interface ListaRapportiInterface {
        fun onRapportoSelected(codiceDatore: String, codiceRapporto: String, cognomeDatore: String, nomeDatore: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Throws ClassCastException with a descriptive message when the host activity does not
            // implement ListaRapportiInterface.
            listener = context as ListaRapportiInterface
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement ListaRapportiInterface")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // Keeps this instance across configuration changes, together with the loaded rapporti.
        // onViewCreated then rebuilds the adapter from the list it kept.
        retainInstance = true

        // Every argument is optional. A missing key leaves its field null, and a null code or
        // token is simply left out of the request.
        arguments?.let {
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            versioneApp = it.getString("KEY_VERSIONE_APP")
            codiceRapportoLavoro = it.getString(codiceKey)
            token = it.getString(tokenKey)
        }

        val activity = requireActivity()

        // A missing file, a read failure or an absent endpoint_pagamentild_rapportolavoro property
        // all yield an empty string instead of an exception.
        endpointRapportiLavoro = try {
            val inputStream = activity.openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            properties.getProperty("endpoint_pagamentild_rapportolavoro") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }


        // The request starts before any view exists. For that reason either onViewCreated or
        // onPostExecute may be the one that installs the adapter.
        loadTask = LoadRapportiTask().execute() as AsyncTask<Unit, Unit, Unit>?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListLayoutBinding.inflateList(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.scrollView as android.widget.TextView).let {
            it.text = getString(R.string.pagamentild_rapporti_di_lavoro_cessati)
        }
        (binding!!.listView as android.widget.ListView).let {
            // position indexes rapporti directly because the adapter is built from that same list.
            // When the employer or the entry is missing, empty strings are sent, so an unloaded
            // list passes "" as codiceRapporto.
            it.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>, view: View?, position: Int, id: Long ->
                view?.let {
                    listener?.onRapportoSelected(datoreLavoro?.codiceFiscale ?: "",
                                                rapporti?.get(position)?.codiceRapporto ?: "",
                                                datoreLavoro?.cognome ?: "",
                                                datoreLavoro?.nome ?: "")
                }
            }
        }

        // Covers a view recreated after the task has already finished, since onPostExecute will
        // not run again. A null or empty list leaves the list view without an adapter.
        rapporti?.let {
            if (it.size > 0) {
                activity?.let {
                    rapportiAdapter = RapportiCessatiAdapter(it, rapporti!!)
                    (binding!!.listView as android.widget.ListView).adapter = rapportiAdapter
                }
            }
        }
    }


    /**
     * doInBackground sets the result flags and only onPostExecute reads them. They are checked in
     * the order hasError, sessionExpired, hasXmlError, so when several are set the earliest one
     * decides which dialog appears.
     */
    inner class LoadRapportiTask: AsyncTask<Unit, Unit, Unit>() {

        private var responseXml: String? = null
        private var hasError = false
        private var hasXmlError = false
        private var sessionExpired = false

        private var segnalazione: Segnalazione = Segnalazione()
        private var risposta = RapportiLavoroCessatiHandler()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            activity?.let {
                ProgressDialogFragment.Factory.newInstance(
                        it,
                        loadTask,
                        getString(R.string.caricamento),
                        false
                ).show(
                        it.supportFragmentManager,
                        "progressDialogFragmentForTask"
                )
            }

            // Gives each run a fresh handler, so parsing never adds to results from an earlier
            // parse.
            risposta = RapportiLavoroCessatiHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")

            try {
                // Cancellation is checked here and again after the network call, so a task
                // cancelled during the request skips parsing.
                if (!isCancelled) {

                    val parameters: HashMap<String, String> = hashMapOf()

                    // Only non-null values become form fields.
                    codiceRapportoLavoro?.let { parameters["codiceRapportoLavoro"] = it }
                    token?.let { parameters["token"] = it }

                    responseXml = HttpRequests.postForm(endpointRapportiLavoro, parameters, cookie, versioneApp, srcPortal)

                    if (!this.isCancelled) {
                        HttpRequests.parseXml(responseXml, risposta)
                    }
                }

            } catch (e: IOException) {
                hasError = true
                responseXml = ""
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // Reparses the same response as a server report. If that also fails, hasError is
                // set as well, and because hasError is checked first, the generic error dialog is
                // shown instead of the report text.
                hasXmlError = true
                try {
                    val xmlHandler = ResponseXmlHandler() //vedo che messaggio di errore mi ha restituito il server
                    HttpRequests.parseXml(responseXml, xmlHandler)
                    segnalazione = xmlHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", ex)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                // Kept separate from the other failures so that its dialog finishes the activity
                // instead of only dismissing.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                hasError = true
                responseXml = ""
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            activity?.let {
                // Removes the progress dialog using the tag given in onPreExecute.
                // commitAllowingStateLoss avoids an exception when the activity state is already
                // saved, and nothing is committed when no dialog is found.
                it.supportFragmentManager.beginTransaction()
                        .also { transaction ->
                            val fragment = it.supportFragmentManager.findFragmentByTag(
                                    "progressDialogFragmentForTask"
                            )
                            if (fragment != null) {
                                transaction.remove(fragment)
                                transaction.commitAllowingStateLoss()
                            }
                        }
            }

            activity?.let {

                if (hasError) {
                    MaterialAlertDialogBuilder(it)
                            .setCancelable(false)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.MessageDialogError)
                            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                            .show()

                } else if (sessionExpired) {
                    MaterialAlertDialogBuilder(it)
                            .setCancelable(false)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(android.R.string.ok) { _, _ -> it.finish() }
                            .show()

                } else if (hasXmlError) {
                    MaterialAlertDialogBuilder(it)
                            .setCancelable(false)
                            .setTitle(R.string.attenzione)
                            .setMessage(segnalazione.descrizione)
                            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                            .show()

                } else {
                    // Reached only when all three flags are false.
                    with(risposta) {
                        this@RapportiListFragment.rapporti = risposta.rapporti
                        this@RapportiListFragment.datoreLavoro = risposta.datore
                    }

                    // Built here but shown only when the list is empty or missing. Confirming it
                    // finishes the host activity.
                    val dialog = MaterialAlertDialogBuilder(it)
                            .setCancelable(false)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.msg_errore_generico)
                            .setPositiveButton(android.R.string.ok) { _, _ -> it.finish() }
                            .create()


                    // unit is null only when rapporti is null. An empty list shows the dialog
                    // inside let, which returns Unit. A non-empty list installs the adapter. A
                    // null list skips let, so the elvis below shows the dialog.
                    val unit: Unit? = rapporti?.let {
                        if (rapporti!!.size == 0) {
                            dialog.show()
                        } else {
                            activity?.let {
                                rapportiAdapter = RapportiCessatiAdapter(it, rapporti!!)

                                (binding!!.listView as android.widget.ListView).adapter = rapportiAdapter
                            }
                        }
                    }

                    unit ?: dialog.show()
                }
            }
        }
    }
}
