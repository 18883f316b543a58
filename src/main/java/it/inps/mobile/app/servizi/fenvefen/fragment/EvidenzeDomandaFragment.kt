/*
 * Shows the evidences for one application. When the fragment is created it starts an AsyncTask
 * that posts a form request to urlSgw with the idDomanda taken from the navigation arguments and
 * parses the XML reply. Back on the UI thread, the task either fills the observable evidenze list
 * or shows one of three alert dialogs. The view is only a ComposeView whose EvidenzeContent
 * receives this fragment, so refilling the list drives recomposition. The web-service fields must
 * be assigned before the task's background step reads them. The outcome travels from
 * doInBackground to onPostExecute through flags on the task, and exactly one branch is chosen from
 * them.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.navArgs
import app.fenvefen.ui.BaseEvidenzeDomandaFragment
import app.fenvefen.ui.EvidenzeDomandaFragmentArgs
import app.click.DialogClickHandler
import app.click.DialogClickHandler2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.ComposeItemBinding
import app.dialog.DialogClickHandler as DialogActionHandler
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.Evidenza
import it.inps.mobile.app.tablet.R
import java.io.IOException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import org.xml.sax.SAXException
import theme.AppTheme
import app.xml9.EvidenzeSaxHandler
import app.xml9.SegnalazioneXmlHandler

/**
 * Fragment che visualizza l'elenco delle evidenze presenti per la domanda di assegno unico
 * selezionata.
 */
class EvidenzeDomandaFragment : BaseEvidenzeDomandaFragment() {
    private val tag: String = "EvidenzeDomandaFragment"

    /**
     * These are navigation arguments, resolved lazily. Their first access happens on the
     * background thread in doInBackground, so a missing or invalid arguments bundle surfaces there
     * and the final catch turns it into hasError.
     */
    private val viewModel by navArgs<EvidenzeDomandaFragmentArgs>()

    // variabili globali utilizzate per la comunicazione con i web service
    lateinit var urlSgw: String
    /**
     * This and the neighbouring lateinit fields are read only in doInBackground. If any is still
     * unassigned, the access throws UninitializedPropertyAccessException, which the generic catch
     * converts into the error dialog instead of a crash.
     */
    lateinit var serviceName: String
    lateinit var nomeMetodo: String
    lateinit var cookies: String
    lateinit var appVersion: String

    // evidenze
    val evidenze = mutableStateListOf<Evidenza>()

    // riferimento all'asynctask utilizzato per il caricamento dei dati
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * This is non-null only between onCreateView and onDestroyView. The !! uses in onCreateView
     * and onViewCreated rely on that window.
     */
    private var binding: ComposeItemBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The task starts once per fragment instance, before any view exists, so its result can
        // arrive after the view is gone. onPostExecute therefore writes only to evidenze and to
        // activity-level dialogs, never to binding.
        loadTask = EvidenzeDomandaLoadTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ComposeItemBinding.inflate(inflater, container)

        val view = binding!!.root

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null // imposto la variabile corrente a null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.composeView as ComposeView).apply {
            // The composition is disposed when the view's lifecycle owner is destroyed, which is
            // the same point at which onDestroyView drops binding.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AppTheme(withScaffold = true) {
                    // EvidenzeContent receives the fragment itself so it can observe evidenze.
                    // Because that is a snapshot state list, the clear and addAll in onPostExecute
                    // trigger recomposition.
                    EvidenzeContent(
                        this@EvidenzeDomandaFragment
                    )
                }
            }
        }
    }

    private inner class EvidenzeDomandaLoadTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * response keeps the raw reply so that the SAXException branch can parse it a second time.
         * The three flags are written on the worker thread and read in onPostExecute after the
         * background step ends.
         */
        var response: String = ""
        var sessionExpired = false
        var hasError = false
        var hasParseError = false
        /**
         * A fresh instance is created again in onPreExecute, so the evidenze copied in
         * onPostExecute come only from this run's parse.
         */
        private var parser = EvidenzeSaxHandler()
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(tag, "onPreExecute")

            // Visualizza il progress dialog
            val context = activity
            if (context != null) {
                // The dialog is shown under the tag that onPostExecute later looks up to remove
                // it. Nothing is shown when the fragment is not attached to an activity.
                ProgressDialogFragment //
                    .Factory.newInstance( //
                        context, //
                        loadTask, //
                        getString( //
                            R.string.caricamento //
                        ), //
                        true //
                    ).show( //
                        context.supportFragmentManager, //
                        "progressDialogFragmentForTask" //
                    )
            }

            // parser utilizzato
            parser = EvidenzeSaxHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")

            try {
                if (!isCancelled) {
                    val params = HashMap<String?, String?>()
                    params["Servizio"] = serviceName
                    params["Metodo"] = nomeMetodo
                    // Parameters are packed as name;value. For example, an idDomanda of 4711
                    // produces "idDomanda;4711".
                    params["Parametri"] =
                        "" + //
                                "idDomanda" + //
                                ";" + //
                                viewModel.idDomanda

                    response = HttpRequests.postForm( //
                        urlSgw, //
                        params, //
                        cookies, //
                        appVersion, //
                        "" //
                    )

                    // Cancellation is checked again after the network call, so a cancelled task
                    // skips parsing. The tracking call below sits outside this check and still
                    // runs in that case.
                    if (!isCancelled) {
                        // parsing
                        HttpRequests.parseXml( //
                            response, //
                            parser //
                        )
                    }

                    // tracciamento Piwik
                    HttpRequests.fetchEndpoint( //
                        activity, //
                        "piwik_auu_getelencodomande" //
                    )
                }
            } catch (e: IOException) { //
                response = ""
                hasError = true

                Log.e(tag, "IOException", e)
            } catch (e: SAXException) { // la risposta contiene una segnalazione
                // A SAXException means the reply is not the expected evidences document, so it is
                // reparsed as a Segnalazione. If that second parse also fails, hasError is set as
                // well, and the error branch wins in onPostExecute.
                hasParseError = true

                try {
                    val segnalazioneXmlHandler = SegnalazioneXmlHandler()

                    HttpRequests.parseXml( //
                        response, //
                        segnalazioneXmlHandler //
                    )

                    segnalazione = segnalazioneXmlHandler.buildSegnalazione()
                } catch (e1: Exception) {
                    hasError = true

                    Log.e(tag, "Exception1", e1)
                }

                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                // Only sessionExpired is set here. onPostExecute checks it after hasError and
                // before hasParseError.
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

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(tag, "onPostExecute")

            // When the fragment is no longer attached, the method returns without dismissing the
            // progress dialog, showing a dialog or touching the list.
            val context = activity ?: return
            val fragmentManager = context.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()

            // Dimissione del progress dialog
            val progressDialogFragment = fragmentManager //
                .findFragmentByTag("progressDialogFragmentForTask")

            // The dialog is removed through a transaction, using the tag from onPreExecute. If it
            // was never shown, only the branch selection below runs.
            if (progressDialogFragment != null) {
                transaction.remove(progressDialogFragment)
                transaction.commit()
            }

            // Exactly one branch runs, in this order: hasError, sessionExpired, hasParseError,
            // success. For example, a SAXException whose fallback parse also fails sets both
            // hasError and hasParseError, and the generic error dialog appears.
            if (hasError) { // errore
                // Visualizzazione del dialog di errore
                val dialogClickListener = DialogClickHandler( //
                    12, //
                    this@EvidenzeDomandaFragment //
                )

                val title = context.getString(R.string.attenzione)
                val message = context.getString(R.string.MessageDialogError)

                MaterialAlertDialogBuilder(context) //
                    .setTitle(title) //
                    .setMessage(message) //
                    .setCancelable(false) //
                    .setPositiveButton("Ok", dialogClickListener) //
                    .create() //
                    .show()
            } else if (sessionExpired) { // sessione scaduta
                // Visualizzazione del dialog
                val builder = AlertDialog //
                    .Builder( //
                        requireActivity(), //
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS //
                    )

                // DialogActionHandler is the imported alias of app.dialog.DialogClickHandler, a
                // different class from the app.click DialogClickHandler used in the error branch.
                val listener = DialogActionHandler(
                    11, this@EvidenzeDomandaFragment
                )

                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.sessione_utente_terminata)
                builder.setPositiveButton(android.R.string.ok, listener)
                builder.show()
            } else if (hasParseError) { // segnalazione dal servizio
                // If the service report carries no descrizione, the generic error text below
                // replaces it.
                var message = segnalazione.descrizione

                // Visualizzazione del dialog
                val listener = DialogClickHandler2(
                    10, this@EvidenzeDomandaFragment
                )

                val title = context.getString(R.string.attenzione)

                if (message == null) {
                    message = context.getString(R.string.MessageDialogError)
                }

                MaterialAlertDialogBuilder(context) //
                    .setTitle(title) //
                    .setMessage(message) //
                    .setCancelable(false) //
                    .setPositiveButton("Ok", listener) //
                    .create() //
                    .show()
            } else { // tutto ok

                // Riempie la lista con gli elementi recuperati dal parser
                val etichette = this@EvidenzeDomandaFragment.evidenze
                // Clearing before adding replaces the contents rather than appending, so the list
                // shows only this run's evidences.
                etichette.clear()
                etichette.addAll(parser.evidenze)
            }
        }
    }
}
