/*
 * Loads a list of Domanda records by posting a form request in a background AsyncTask, parses the
 * XML reply with a SAX handler and renders each record with Compose inside the fragment's view.
 * onCreate starts the task, which shows a progress dialog first. onPostExecute removes that
 * dialog, then shows exactly one error dialog or stores the parsed list in domande. The list and
 * the view binding appear on independent timelines, so whichever of onPostExecute and
 * onViewCreated finds both present calls setupContent.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import app.fenvefen.ui.BaseDomandeAltroGenitoreFragment
import app.click.DialogClickHandler
import app.click.DialogClickHandler2
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.ComposeItemBinding
import app.dialog.DialogClickHandler as DialogClickHandlerDialog
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import org.xml.sax.SAXException
import app.xml9.DomandaSaxHandler
import app.xml9.SegnalazioneXmlHandler

class DomandeAltroGenitoreFragment : BaseDomandeAltroGenitoreFragment() {
    val logTag = "DomandeAltroGenitoreFragment"

    /**
     * Request settings read by doInBackground. They must be assigned before the task reaches them,
     * because reading an uninitialized lateinit throws UninitializedPropertyAccessException, and
     * the generic catch turns that into ioError and the generic error dialog.
     */
    lateinit var serviceName: String
    lateinit var nomeMetodo: String
    lateinit var cookies: String
    lateinit var urlSgw: String
    lateinit var appVersion: String

    /**
     * Null until a load succeeds. It is a plain var, so Compose does not observe a new assignment,
     * and setupContent must run again after it changes.
     */
    var domande: SnapshotStateList<Domanda>? = null
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! relies on its caller
     * checking this window.
     */
    var binding: ComposeItemBinding? = null

    /**
     * One-shot load. Flags set in doInBackground are read in onPostExecute on the main thread to
     * pick a single outcome.
     */
    inner class LoadDomandeTask : AsyncTask<Unit, Unit, Unit>() {
        internal var ioError = false
        internal var xmlError = false
        internal var sessionExpired = false

        internal var response: String? = null
        internal var resultHolder = DomandaSaxHandler()
        internal var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // AsyncTask.execute calls onPreExecute before it returns, so on the first run
                // loadTask is still null and the task passes itself. The tag must match the one
                // onPostExecute looks up to remove the dialog.
                ProgressDialogFragment.Factory.newInstance(activity, loadTask ?: this, getString(R.string.caricamento), true)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            resultHolder = DomandaSaxHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                // Cancellation is checked before the request and again before parsing. If the task
                // is cancelled during the POST, the parse is skipped but fetchEndpoint is still
                // called.
                if (!isCancelled) {
                    val requestProperties = HashMap<String, String>()
                    requestProperties["Servizio"] = serviceName
                    requestProperties["Metodo"] = nomeMetodo
                    requestProperties["Parametri"] = "tipoSoggetto;2"
                    response = HttpRequests.postForm(urlSgw, requestProperties, cookies, appVersion, "")
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, resultHolder)
                    }
                    HttpRequests.fetchEndpoint(requireContext(), "piwik_auu_getelencodomande")
                }
            } catch (e: IOException) {
                // The reply text is cleared here, unlike in the SAX branch, which needs it for a
                // second parse.
                response = ""
                ioError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The reply is parsed a second time as a Segnalazione so its descrizione can be
                // shown. If that parse also throws, ioError is set too, and the generic dialog
                // wins in onPostExecute.
                xmlError = true
                try {
                    val segnalazioneHandler = SegnalazioneXmlHandler()
                    HttpRequests.parseXml(response, segnalazioneHandler)
                    segnalazione = segnalazioneHandler.buildSegnalazione()
                } catch (ee: Exception) {
                    ioError = true
                    Log.e(logTag, "Exception1", ee)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException is treated as an ended user session, and response keeps
                // whatever it held.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                ioError = true
                Log.e(logTag, "Exception", e)
            }

            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * Runs only when the task was not cancelled. With no activity attached nothing happens at
         * all: the progress dialog is not removed and domande stays unset.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            val activity = activity

            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val progressDialogFragment =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    ft.remove(progressDialogFragment)
                    ft.commit()
                }

                // Flags are checked in a fixed order: ioError, then sessionExpired, then xmlError.
                // For example, a SAX failure whose fallback parse also throws sets both xmlError
                // and ioError, and only the generic error dialog appears.
                if (ioError) {
                    val listener = DialogClickHandler(10, this@DomandeAltroGenitoreFragment)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                        .show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(
                            android.R.string.ok,
                            DialogClickHandlerDialog(9, this@DomandeAltroGenitoreFragment)
                        )
                        .show()
                } else if (xmlError) {
                    // A null descrizione falls back to the generic error text in the message
                    // below.
                    val descrizione = segnalazione.descrizione
                    val listener = DialogClickHandler2(8, this@DomandeAltroGenitoreFragment)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(descrizione ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                        .show()
                } else {
                    // A null list from the handler becomes an empty list, so a successful load
                    // always leaves domande non-null and can render the empty-state message.
                    domande = resultHolder.domande.orEmpty().toMutableStateList()
                    // Without a view (fragment on the back stack) onViewCreated builds it later.
                    if (binding == null) return
                    setupContent()
                }
            }
        }
    }

    /**
     * Precondition: binding is non-null. Each call replaces the whole composition, and
     * DisposeOnViewTreeLifecycleDestroyed disposes it when the view tree's lifecycle is destroyed.
     */
    fun setupContent() {
        (binding!!.composeView as ComposeView).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MdcTheme(setDefaultFontFamily = true) {
                    // Three states: a non-empty list renders one card per Domanda, a null list
                    // shows only the header text, and an empty list shows the empty message.
                    if (domande != null && domande!!.isNotEmpty()) {
                        Column {
                            // One entry per application, as its card shows it: number, each
                            // child's status, who submitted it, and the way to its detail.
                            LazyColumn {
                                items(domande!!) { domanda ->
                                    showMessages(
                                        getString(R.string.assegnotemporaneo_numero_domanda),
                                        StringUtils.valueOrDefault(requireContext(), domanda.idDomanda, null)
                                    )
                                    showMessages(
                                        getString(R.string.stato_domanda),
                                        if (domanda.schede.isNullOrEmpty()) {
                                            getString(R.string.nd)
                                        } else {
                                            // Each scheda becomes one line of the form cFFiglio,
                                            // colon, descrizioneDalreNex. Two schede give two such
                                            // lines joined by a newline, while a null or empty
                                            // list shows the nd string instead.
                                            domanda.schede!!.joinToString("\n") { it.cFFiglio + ": " + it.descrizioneDalreNex }
                                        }
                                    )
                                    showMessages(
                                        getString(R.string.assegnotemporaneo_presentata_da),
                                        StringUtils.valueOrDefault(requireContext(), domanda.utenteInserimento, null)
                                    )
                                    // The click handler is built per item and carries that item's
                                    // Domanda.
                                    TextButton(
                                        onClick = DomandeAltroGenitoreNavigateToDettaglio(this@DomandeAltroGenitoreFragment, domanda),
                                        content = DomandeAltroGenitoreComposables.buttonContent
                                    )
                                }
                            }
                        }
                    } else if (domande == null) {
                        Column {
                            showMessages(
                                getString(R.string.ad_elenco_domande_altro_genitore),
                                null
                            )
                        }
                    } else if (domande!!.isEmpty()) {
                        Column {
                            showMessages(
                                getString(R.string.ad_elenco_domande_altro_genitore_vuoto),
                                null
                            )
                        }
                    }
                }
            }
        }
    }

    // Up to two optional text rows followed by a divider.
    @Composable
    fun showMessages(primo: String? = null, secondo: String? = null) {
        // A null argument skips its row entirely, but the divider is drawn in every case, so
        // header-only callers pass null as the second text.
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            primo?.let {
                Row {
                    Text(
                        primo,
                        color = Color.Gray,
                    )
                }
            }

            secondo?.let {
                Row {
                    Text(
                        secondo,
                    )
                }
            }

            Divider(
                modifier = Modifier.padding(top = 8.dp),
                color = Color.LightGray,
                thickness = 1.dp
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts loading before any view exists. If the result arrives first, it waits in domande
        // until onViewCreated renders it.
        loadTask = LoadDomandeTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Once this binding is set, a later onPostExecute renders at once instead of leaving the
        // work to onViewCreated.
        binding = ComposeItemBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Covers a result that arrived while there was no view, including a view re-created after
        // onDestroyView. If the task is still running, onPostExecute renders instead.
        if (domande != null) setupContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding makes a later onPostExecute only store the list, without touching
        // the destroyed view.
        binding = null
    }

}
