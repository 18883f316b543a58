/*
 * Loads a set of label values for the service home screen and stores them in the
 * PagamentoViewModel shared with the host activity. Creating the fragment starts an AsyncTask that
 * posts a form to urlSgw asking for codiciEtichette and parses the XML reply with
 * EtichetteSaxHandler. On the UI thread, the task then either copies each label into
 * viewModel.fieldValues or shows an error, session-expired or service-report dialog. The screen
 * itself is a ComposeView running HomeFragmentContent with this fragment. The web-service fields
 * must be assigned before the background step reads them, and activityResultLauncher is registered
 * at construction.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import app.fenvefen.ui.BaseHomeFragment
import app.fenvefen.ui.PagamentoViewModel
import app.callback.CallbackHandler as ActivityResultHandler
import app.click.DialogClickHandler2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.ComposeItemBinding
import app.dialog.DialogClickListener3
import app.base.ResponseXmlHandler
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import app.login.spid.DispatchDialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import org.xml.sax.SAXException
import theme.AppTheme
import app.xml9.EtichetteSaxHandler

class HomeFragment : BaseHomeFragment() {
    private val tag: String = "HomeFragment"
    /**
     * This gives code outside the class read-only access to the private tag.
     */
    val logTag get() = tag

    /**
     * The view model is scoped to the host activity, so label values written here are visible to
     * any other fragment of that activity that requests PagamentoViewModel.
     */
    internal val viewModel by activityViewModels<PagamentoViewModel>()

    /**
     * Registering in a field initializer meets the AndroidX rule that registerForActivityResult
     * must be called before the fragment is started. Results go to an ActivityResultHandler built
     * with 5 and this fragment.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(5, this)
        )

    // variabili globali utilizzate per la comunicazione con i web service
    lateinit var urlSgw: String
    /**
     * This and the other lateinit web-service fields are read only in doInBackground. An
     * unassigned one throws UninitializedPropertyAccessException there, which the final catch
     * reports as a generic error.
     */
    lateinit var serviceName: String
    lateinit var nomeMetodo: String
    lateinit var cookies: String

    /** The session cookie the fragment was injected with (CallbackHandler kind 5 checks it for newSCCS). */
    @JvmName("injectedSessionCookie")
    fun getSessionCookie(): String = cookies
    /**
     * appVersion is sent with the cookies on each postForm call made by the load task.
     */
    lateinit var appVersion: String

    // riferimento all'asynctask utilizzato per il caricamento dei dati
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * This is non-null only between onCreateView and onDestroyView. The !! uses in onCreateView
     * and onViewCreated depend on that.
     */
    private var binding: ComposeItemBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The task runs once per fragment instance, so a recreated fragment issues a new request.
        // Its results go to the shared viewModel, never to the view, which may not exist yet.
        loadTask = HomeLoadTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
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
            // The composition is disposed when the view's lifecycle owner is destroyed, which
            // matches the point at which onDestroyView clears binding.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AppTheme(withScaffold = true) {
                    // HomeFragmentContent receives the fragment itself, giving it access to
                    // viewModel and activityResultLauncher.
                    HomeFragmentContent(
                        this@HomeFragment
                    )
                }
            }
        }
    }

    private inner class HomeLoadTask : AsyncTask<Unit, Unit, Unit>() {

        var response: String = ""
        var sessionExpired = false
        var hasError = false
        var hasParseError = false
        /**
         * The parser is recreated in onPreExecute, so the etichetten read in onPostExecute reflect
         * only this run's reply.
         */
        private var parser = EtichetteSaxHandler()
        var segnalazione = Segnalazione()


        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(tag, "onPreExecute")

            // Visualizza il progress dialog
            val context = activity
            if (context != null) {
                // The dialog is shown under the tag that onPostExecute looks up to remove it. It
                // is skipped when no activity is attached.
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
            parser = EtichetteSaxHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")

            try {
                if (!isCancelled) {
                    val params = HashMap<String?, String?>()
                    params["Servizio"] = serviceName
                    params["Metodo"] = nomeMetodo
                    // Parametri carries only the name codiciEtichette followed by ';', with no
                    // value after it.
                    params["Parametri"] = //
                        "" + "codiciEtichette" + ";"

                    response = HttpRequests.postForm( //
                        urlSgw,  //
                        params,  //
                        cookies,  //
                        appVersion,  //
                        ""  //
                    )

                    // Cancellation is checked again after the network call, so a task cancelled
                    // meanwhile leaves the parser empty.
                    if (!isCancelled) {
                        // parsing
                        HttpRequests.parseXml( //
                            response, //
                            parser //
                        )
                    }

                }
            } catch (e: IOException) { //
                response = ""
                hasError = true

                Log.e(tag, "IOException", e)
            } catch (e: SAXException) { // la risposta contiene una segnalazione
                // A SAXException triggers a second parse of response with ResponseXmlHandler,
                // whose report becomes segnalazione. If that parse fails too, hasError is also set
                // and the generic error dialog is shown instead.
                hasParseError = true

                try {
                    val segnalazioneXmlHandler = ResponseXmlHandler()

                    HttpRequests.parseXml( //
                        response, //
                        segnalazioneXmlHandler //
                    )

                    segnalazione = segnalazioneXmlHandler.report
                } catch (e1: Exception) {
                    hasError = true

                    Log.e(tag, "Exception1", e1)
                }

                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                // Only sessionExpired is set here. onPostExecute tests it after hasError.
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

            // When the fragment is detached, nothing is dismissed, shown or stored.
            val context = activity ?: return
            val fragmentManager = context.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()

            // Dimissione del progress dialog
            val progressDialogFragment = fragmentManager //
                .findFragmentByTag("progressDialogFragmentForTask")

            // The dialog is found by the tag used in onPreExecute and removed in a transaction. If
            // it is absent, the method goes straight to the branches.
            if (progressDialogFragment != null) {
                transaction.remove(progressDialogFragment)

                transaction.commit()
            }

            // Branches are checked in a fixed order: hasError, sessionExpired, hasParseError, then
            // success. Only the first true flag is acted on.
            if (hasError) { // errore
                // Visualizzazione del dialog di errore
                val dialogClickListener = DispatchDialogClickListener( //
                    context, //
                    5, //
                    this@HomeFragment //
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
                val builder = MaterialAlertDialogBuilder( //
                    requireActivity(), //
                    R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                )

                val listener = DialogClickHandler2(
                    11, this@HomeFragment
                )

                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.sessione_utente_terminata)
                builder.setPositiveButton(android.R.string.ok, listener)
                builder.show()
            } else if (hasParseError) { // segnalazione dal servizio
                // A null descrizione falls back to the generic error text through the elvis
                // operator below.
                val message = segnalazione.descrizione

                MaterialAlertDialogBuilder(context) //
                    .setTitle(context.getString(R.string.attenzione)) //
                    .setMessage(message ?: context.getString(R.string.MessageDialogError)) //
                    .setCancelable(false) //
                    .setPositiveButton( //
                        "Ok", //
                        DialogClickListener3( //
                            context, //
                            8, //
                            this@HomeFragment //
                        ) //
                    ) //
                    .create() //
                    .show()
            } else { // tutto ok

                // Salva nel viewmodel i valori delle etichette recuperate
                val etichette = parser.etichetten

                // Null names and values become empty strings. For example, a label with neither
                // field is stored under key "" with value "".
                for (etichetta in etichette) {
                    viewModel.fieldValues.put(etichetta.nomeLabel.orEmpty(), etichetta.valore.orEmpty())
                }
            }
        }
    }
}
