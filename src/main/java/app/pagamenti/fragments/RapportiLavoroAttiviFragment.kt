package app.pagamenti.fragments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import adapter.RapportiAttiviAdapter
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.syvera.DialogClickListener
import app.quamevel.xml.RapportoLavoroAttivoHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.notifiche.DialogClickListener as DialogClickListener2
import app.melbelor.DialogClickHandler3
import app.ui.ItemClickDispatcher
import app.ui.binding.ListLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamentoldv2.model.RapportoLavoroAttivo
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Properties
import org.xml.sax.SAXException

/**
 * Mostra l'elenco dei rapporti di lavoro attivi, scaricato dal server tramite [RapportiLoadTask].
 *
 * @property[cookie] di tipo [String], contiene il Session Cookie che tiene aperta la sessione tra
 *           l'applicazione e il server;
 * @property[srcPortal] di tipo [String], contiene l'identificativo del portale inviato al server;
 * @property[appVersion] di tipo [String], contiene la versione dell'applicazione;
 * @property[token] di tipo [String], contiene il token per ricevere l'elenco;
 * @property[endpoint] di tipo [String], contiene l'indirizzo delle richieste destinate al server;
 * @property[binding] di tipo nullable [ListLayoutBinding?], contiene il binding della UI;
 * @property[loadTask] di tipo nullable [AsyncTask], contiene la richiesta HTTP verso il server;
 * @property[adapter] di tipo nullable [RapportiAttiviAdapter?], contiene l'adapter che popola la
 *           listview;
 * @property[listener] di tipo nullable [RapportiAttiviListener?], contiene il contesto ospitante;
 * @property[rapportiLavoro] contiene l'elenco dei rapporti di lavoro;
 * @property[datoreLavoro] contiene il datore di lavoro.
 */
class RapportiLavoroAttiviFragment : SecureCacheFragment() {
    val logTag: String = RapportiLavoroAttiviFragment::class.java.simpleName
    private var binding: ListLayoutBinding? = null
    private var loadTask: AsyncTask<Unit?, Unit?, Unit?>? = null
    var token: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var appVersion: String? = null
    var listener: RapportiAttiviListener? = null
    private var adapter: RapportiAttiviAdapter? = null
    private var endpoint: String? = null
    private val tag: String?

    private var rapportiLavoro: ArrayList<RapportoLavoroAttivo.RapportoLavoro>? = null

    private var datoreLavoro: RapportoLavoroAttivo.DatoreLavoro? = null
    /** The employer under the name the list's item dispatcher (app.ui.ItemClickDispatcher) reads. */
    val datiDatore: RapportoLavoroAttivo.DatoreLavoro? get() = datoreLavoro

    val tokenKey = "TOKEN"

    /**
     * Richiede che il contesto implementi [RapportiAttiviListener].
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement RapportiAttiviListener fails at attach, before any
            // request is sent.
            listener = context as RapportiAttiviListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ListaRapportiAttiviInterface")
        }
    }

    /**
     * Abilita il mantenimento dell'istanza ([retainInstance]), legge gli argomenti ricevuti
     * ([Bundle]), recupera l'endpoint dal file di configurazione ed esegue la richiesta lanciando
     * la task.
     *
     * @param[savedInstanceState] di tipo [Bundle], lo stato salvato dall'istanza precedente.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // With the instance retained, onCreate runs once, so the request below is sent once and
        // rapportiLavoro survives rotation. onViewCreated then attaches it to the rebuilt list
        // view.
        retainInstance = true

        var arguments = arguments

        if (arguments != null) {
            cookie = arguments.getString("KEY_Cookie")
            srcPortal = arguments.getString("KEY_SRC_PORTAL")
            appVersion = arguments.getString("KEY_VERSIONE_APP")
            token = arguments.getString(tokenKey)
        }

        // Richiede il file con l'indirizzo dell'endpoint
        val fileName = "endpoint.properties"
        // If the file is missing, unreadable or lacks the key, the endpoint stays empty and the
        // task is still started.
        var endpoint = ""
        val context = requireActivity()

        try {
            val inputStream = context.openFileInput(fileName)
            val properties = Properties()
            properties.load(inputStream)
            endpoint = properties.getProperty("endpoint_pagamentild_rapportilavoroattivi") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this@RapportiLavoroAttiviFragment.endpoint = endpoint
        // The task starts from onCreate rather than a view callback, so a rebuilt view does not
        // send a new request.
        loadTask = RapportiLoadTask().execute()
    }

    /**
     * Allestisce il layout di [RapportiLavoroAttiviFragment] tramite
     * [ListLayoutBinding.inflateList].
     *
     * @param[inflater] di tipo [LayoutInflater], inietta il layout richiesto;
     * @param[container] di tipo [ViewGroup], padre contenitore che ospita il frammento;
     * @param[savedInstanceState] di tipo [Bundle], lo stato salvato del fragment;
     *
     * @return la view radice del layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListLayoutBinding.inflateList(inflater, container)
        return binding!!.rootLayout
    }

    /**
     * Il metodo di rilascio rimuove il binder, libera la variabile.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Imposta il titolo, il listener della listview e, se l'elenco è già disponibile, l'adapter.
     *
     * @param[view] di tipo [View], contiene la view su cui operare;
     * @param[savedInstanceState] di tipo [Bundle], lo stato salvato del fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = getString(R.string.pagamentild_rapporti_di_lavoro_attivi)

        (binding!!.scrollView as TextView).text = title

        val listListener = ItemClickDispatcher(this, 8)
        (binding!!.listView as ListView).setOnItemClickListener(listListener)

        // Imposta la listview
        if (rapportiLavoro != null && rapportiLavoro!!.size > 0 && activity != null) {
            adapter = RapportiAttiviAdapter(requireActivity(), rapportiLavoro!!)
            (binding!!.listView as ListView).adapter = adapter
        }
    }

    /**
     * Task per la richiesta [RapportiLoadTask] all'end-point ([endpoint]) che estrae la lista dei
     * rapporti di lavoro.
     *
     * @property[responseXml] di tipo [String], contiene la risposta del server;
     * @property[parsedResponse] di tipo [RapportoLavoroAttivoHandler], contiene il risultato
     *           dell'analisi della risposta;
     * @property[isError] di tipo [Boolean], indica un errore nella richiesta;
     * @property[isXmlError] di tipo [Boolean], indica un errore nell'analisi dell'XML ricevuto;
     * @property[isSessionExpired] di tipo [Boolean], indica che la sessione è terminata;
     * @property[segnalazione] di tipo [Segnalazione], segnalazione letta in caso di errore
     *           ([isXmlError]).
     */
    private inner class RapportiLoadTask : AsyncTask<Unit?, Unit?, Unit?>() {

        private var responseXml: String? = null
        private var parsedResponse: RapportoLavoroAttivoHandler
        private var isError = false
        private var isXmlError = false
        private var isSessionExpired = false
        private var segnalazione: Segnalazione

        init {
            parsedResponse = RapportoLavoroAttivoHandler()
            segnalazione = Segnalazione()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val requestParams = HashMap<String, String>()
                    // A missing token is sent as an empty value, so the field is always present in
                    // the form.
                    requestParams["token"] = token ?: ""
                    responseXml = HttpRequests.postForm(endpoint, requestParams, cookie, appVersion, srcPortal)
                    // The cancellation flag is checked again after the network call, so a task
                    // cancelled meanwhile skips parsing.
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseXml, parsedResponse)
                    }
                }
            } catch (e: IOException) {
                responseXml = ""
                isError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The body is not the expected document, so it is reparsed as a generic server
                // response to read its segnalazione. If that also fails, isError is set, and
                // isError takes precedence in onPostExecute.
                isXmlError = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml, responseHandler)
                    segnalazione = responseHandler.report
                } catch (e1: Exception) {
                    isError = true
                    Log.e(tag, "Exception1", e1)
                }

                Log.e(tag, "SAXException", e)
            } catch (e: SessioneUtenteTerminataException) {
                isSessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                responseXml = ""
                isError = true
                Log.e(tag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        /**
         * Chiude il dialogo di caricamento e mostra l'elenco ricevuto oppure un messaggio di
         * errore.
         *
         * @param[result] di tipo [Unit?], risultato di doInBackground.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")

            // Without an activity, no dialog is dismissed or shown and the parsed result is not
            // stored.
            val activity = activity ?: return
            val fragmentManager = activity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()

            // This tag must match the one passed to show() in onPreExecute, or the progress dialog
            // is never removed.
            val fragment = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")

            // Controllo se il frammento esiste
            if (fragment != null) {
                transaction.remove(fragment)
                transaction.commitAllowingStateLoss()
            }

            val builder: MaterialAlertDialogBuilder

            // Flags are checked in this order: transport or unreadable-response error, then ended
            // session, then server segnalazione. The parsed list is used only when none of them is
            // set.
            if (isError) {
                val clickListener = DialogActionListener(activity, this@RapportiLavoroAttiviFragment, 3)
                val titoloMessaggio = activity.getString(R.string.attenzione)
                val bodyMessaggio = activity.getString(R.string.MessageDialogError)

                builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(titoloMessaggio)
                builder.setMessage(bodyMessaggio)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", clickListener)
                builder.create().show()
            } else if (isSessionExpired) {
                builder = MaterialAlertDialogBuilder(requireActivity())
                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.sessione_utente_terminata)
                builder.setPositiveButton(
                    android.R.string.ok,
                    DialogClickListener(29, this@RapportiLavoroAttiviFragment)
                )
                builder.show()
            } else if (isXmlError) {
                val xmlMessage = segnalazione.descrizione
                val clickListener = DialogClickListener2(activity, 22, this@RapportiLavoroAttiviFragment)

                val xmlInfoTitle = activity.getString(R.string.attenzione)
                // Falls back to the generic error text when the segnalazione carries no
                // description.
                val xmlInfoBody = xmlMessage ?: activity.getString(R.string.MessageDialogError)

                builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(xmlInfoTitle)
                builder.setMessage(xmlInfoBody)
                builder.setPositiveButton("Ok", clickListener)
                builder.setCancelable(false)
                builder.create().show()
            } else {
                datoreLavoro = parsedResponse.rapportoAttivo?.datoreLavoro
                rapportiLavoro = parsedResponse.rapportoAttivo?.listaRapportiLavoro

                // Costruisco il messaggio di avvertimento
                val responseBodyTitle = getString(R.string.attenzione)
                val responseBodyMessage = getString(R.string.msg_errore_generico)
                val clickListener = DialogClickHandler3(activity, 23, this@RapportiLavoroAttiviFragment)

                builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(responseBodyTitle)
                builder.setMessage(responseBodyMessage)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", clickListener)
                // The warning dialog is built on every successful response but shown only when the
                // response carries no list.
                val actionMessage = builder.create()

                actionMessage.setCancelable(false)

                // A non-null but empty list is still attached, which shows an empty list and no
                // warning.
                if (rapportiLavoro != null) {
                    val currentActivity = this@RapportiLavoroAttiviFragment.activity
                    if (currentActivity != null) {
                        adapter = RapportiAttiviAdapter(currentActivity, rapportiLavoro!!)
                        binding?.let { (it.listView as ListView).adapter = adapter }
                    }
                } else {
                    actionMessage.show()
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            val activityRef = activity

            if (activityRef != null) {
                ProgressDialogFragment.newInstance(
                    activityRef,
                    loadTask,
                    getString(R.string.caricamento),
                    false
                ).show(activityRef.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // A new handler is created before each run, so parsing always starts from an empty
            // result.
            parsedResponse = RapportoLavoroAttivoHandler()
        }
    }

    /**
     * Interfaccia che il contesto ospitante deve implementare.
     */
    interface RapportiAttiviListener {
        fun onRapportoSelected(
            token: String?,
            alias: String?,
            codFiscaleLavoratore: String?,
            clientId: String?
        )
    }

    /**
     * Inizializza il TAG usato per il logging.
     */
    init {
        // tag is declared without an initializer, so it gets its value here, before any lifecycle
        // callback logs with it.
        tag = RapportiLavoroAttiviFragment::class.java.simpleName
    }
}
