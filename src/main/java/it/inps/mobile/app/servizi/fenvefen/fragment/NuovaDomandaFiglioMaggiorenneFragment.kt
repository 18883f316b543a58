/*
 * Loads two option lists from the server one after the other and shows each as a radio-button
 * group in Compose. LoadDisabilityTask posts a form naming the service and the disability-grade
 * method, then parses the XML reply into Lista entries. If it succeeds, it starts LoadNucleoTask,
 * which does the same with the household-status method. Each task shows a tagged progress dialog
 * before its request and removes it in onPostExecute. It then either fills a snapshot list, which
 * makes the Compose content recompose, or shows one error dialog chosen from its result flags.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.activityViewModels
import app.fenvefen.ui.PagamentoViewModel
import app.fenvefen.ui.ServizioFragment
import app.base.ResponseXmlHandler
import app.click.DialogClickHandler2 as ExpiredSessionClickHandler
import app.dialog.ActionClickListener
import app.dialog.DialogClickHandler
import app.dialog.DialogClickListener2 as ReportDialogClickListener
import app.dialog.DialogClickListener3 as SegnalazioneDialogClickListener
import app.login.spid.DispatchDialogClickListener
import app.xml9.ListaXmlHandler
import app.ui.binding.ComposeItemBinding
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException

class NuovaDomandaFiglioMaggiorenneFragment : ServizioFragment() {

    /**
     * Log tag shared by both inner tasks.
     */
    val logTag = "NuovaDomandaFiglioMaggiorenneFragment"
    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null assertion in onViewCreated
     * relies on running between those two calls.
     */
    private var binding: ComposeItemBinding? = null
    /**
     * Handle to the running load, passed to the progress dialog factory and replaced when the
     * disability task chains to the household task.
     */
    private var currentTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Read by both tasks in doInBackground. If it or the next two fields are still unassigned
     * there, the access throws UninitializedPropertyAccessException, which the generic catch turns
     * into the error dialog.
     */
    lateinit var urlSgw: String
    lateinit var cookies: String
    lateinit var appVersion: String
    /**
     * Scoped to the host activity, so selectedIndex is shared with other fragments of that
     * activity.
     */
    private val viewModel: PagamentoViewModel by activityViewModels()

    /**
     * Snapshot lists, so each clear/addAll done in onPostExecute on the main thread triggers
     * recomposition of the matching radio group.
     */
    private val disabilityItems = SnapshotStateList<Lista>()
    private val nucleoItems = SnapshotStateList<Lista>()
    private val busy = mutableStateOf(false)
    /** True while the two tax codes typed match, ignoring case (NuovaDomandaFiglioMaggiorenneTextChange). */
    val codiciFiscaliCoincidono = mutableStateOf(false)
    /**
     * Sent as the "Metodo" form field by the disability task, and nomeMetodoStatiNucleo by the
     * household task; serviceName goes in "Servizio" for both.
     */
    lateinit var nomeMetodoGradiDisabilita: String
    lateinit var nomeMetodoStatiNucleo: String
    lateinit var serviceName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before any view exists; results land in snapshot state, so content
        // composed later still shows them.
        currentTask = LoadDisabilityTask().execute()
        // Clears any selection the shared view model kept from an earlier use.
        viewModel.selectedIndex=""
    }

    /**
     * Second request of the chain, started only from the success branch of LoadDisabilityTask.
     */
    inner class LoadNucleoTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Per-run result flags, read in onPostExecute with the precedence hasError, then
         * sessionExpired, then hasXmlError, then success.
         */
        private var response: String = ""
        private var listaHandler = ListaXmlHandler()
        private var hasError = false
        private var hasXmlError = false
        private var sessionExpired = false
        private var segnalazione = Segnalazione()

        /**
         * Checks isCancelled both before posting and before parsing; a task cancelled mid-run gets
         * onCancelled instead of onPostExecute, so no list or dialog changes.
         */
        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val bodyExtra: MutableMap<String, String> = HashMap()
                    bodyExtra["Servizio"] = serviceName
                    bodyExtra["Metodo"] = nomeMetodoStatiNucleo
                    response = HttpRequests.postForm(urlSgw, bodyExtra, cookies, appVersion, "")
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, listaHandler)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(
                        response,
                        handler
                    )
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }
                Log.e(logTag, "SAXException", e)
            }  catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            }catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        /**
         * Runs on the main thread before doInBackground; shows the progress dialog under the tag
         * that onPostExecute later looks up.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    currentTask,
                    getString(R.string.caricamento),
                    true
                ).show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            // Fresh handler so the list read on success comes only from this run's reply.
            listaHandler=ListaXmlHandler()
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * If the fragment is no longer attached, the method returns before touching the progress
         * dialog or the lists.
         */
        override fun onPostExecute(unused: Unit?) {
            super.onPostExecute(unused)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity == null) {
                return
            }
            // Removes the progress dialog by the same tag used in onPreExecute, only if it is
            // still present.
            val manager = activity.supportFragmentManager
            val transaction = manager.beginTransaction()
            val progressDialogFragment = activity.supportFragmentManager
                .findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialogFragment != null) {
                transaction.remove(progressDialogFragment)
                transaction.commit()
            }
            if (hasError) {
                val spidClickListener: DialogInterface.OnClickListener = ActionClickListener(activity, 12, this@NuovaDomandaFiglioMaggiorenneFragment)
                val title = activity.getString(R.string.attenzione)
                val message = activity.getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", spidClickListener)
                builder.create().show()
            } else if (sessionExpired) {
                val builder = MaterialAlertDialogBuilder(
                    requireActivity(),
                    R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                )
                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.sessione_utente_terminata)
                builder.setPositiveButton(
                    android.R.string.ok,
                    DialogClickHandler(12, this@NuovaDomandaFiglioMaggiorenneFragment)
                )
                builder.show()
            } else if (hasXmlError) {
                val descrizione = segnalazione.descrizione
                val dialogListener: DialogInterface.OnClickListener =
                    ReportDialogClickListener(activity, 7, this@NuovaDomandaFiglioMaggiorenneFragment)
                val title = activity.getString(R.string.attenzione)
                // A report without descrizione falls back to the generic error text.
                val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", dialogListener)
                builder.create().show()
            } else {
                // Replaces rather than appends, so the group mirrors the latest reply; a reply
                // with no entries leaves it empty.
                val disponibili: SnapshotStateList<Lista> = nucleoItems
                disponibili.clear()
                disponibili.addAll(listaHandler.liste)
            }
        }
    }

    /**
     * Same request and error handling as LoadNucleoTask, but it asks for the disability-grade
     * method, fills disabilityItems, and on success starts the household load.
     */
    inner class LoadDisabilityTask : AsyncTask<Unit, Unit, Unit>() {
        private var response: String = ""
        private var listaHandler = ListaXmlHandler()
        private var hasError = false
        private var hasXmlError = false
        private var sessionExpired = false
        private var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val bodyExtra: MutableMap<String, String> = HashMap()
                    bodyExtra["Servizio"] = serviceName
                    bodyExtra["Metodo"] = nomeMetodoGradiDisabilita
                    response = HttpRequests.postForm(urlSgw, bodyExtra, cookies, appVersion, "")
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, listaHandler)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(
                        response,
                        handler
                    )
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }
                Log.e(logTag, "SAXException", e)
            }  catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            }catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // Qualified because the fragment's activity is meant, not a member of the task.
            val activity = this@NuovaDomandaFiglioMaggiorenneFragment.activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    currentTask,
                    getString(R.string.caricamento),
                    true
                ).show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            listaHandler=ListaXmlHandler()
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(unused: Unit?) {
            super.onPostExecute(unused)
            Log.d(logTag, "onPostExecute")
            val activity = this@NuovaDomandaFiglioMaggiorenneFragment.activity
            if (activity == null) {
                return
            }
            val manager = activity.supportFragmentManager
            val transaction = manager.beginTransaction()
            val progressDialogFragment = activity.supportFragmentManager
                .findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialogFragment != null) {
                transaction.remove(progressDialogFragment)
                transaction.commit()
            }
            // Same flag precedence as the household task, but each branch here passes its own
            // listener types and numbers.
            if (hasError) {
                val spidClickListener: DialogInterface.OnClickListener = DispatchDialogClickListener(activity, 6, this@NuovaDomandaFiglioMaggiorenneFragment)
                val title = activity.getString(R.string.attenzione)
                val message = activity.getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", spidClickListener)
                builder.create().show()
            } else if (sessionExpired) {
                val builder = MaterialAlertDialogBuilder(
                    requireActivity(),
                    R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                )
                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.sessione_utente_terminata)
                builder.setPositiveButton(
                    android.R.string.ok,
                    ExpiredSessionClickHandler(12, this@NuovaDomandaFiglioMaggiorenneFragment)
                )
                builder.show()
            } else if (hasXmlError) {
                val descrizione = segnalazione.descrizione
                val dialogListener: DialogInterface.OnClickListener =
                    SegnalazioneDialogClickListener(activity, 9, this@NuovaDomandaFiglioMaggiorenneFragment)
                val title = activity.getString(R.string.attenzione)
                val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", dialogListener)
                builder.create().show()
            } else {
                // Filled before the household request is sent, so the first group can appear while
                // the second is still loading.
                val disponibili: SnapshotStateList<Lista> = this@NuovaDomandaFiglioMaggiorenneFragment.disabilityItems
                disponibili.clear()
                disponibili.addAll(listaHandler.liste)
                // The household list is requested only after this one loads; any error branch
                // above leaves it unrequested and empty.
                currentTask = LoadNucleoTask().execute()
            }
        }
    }

    /**
     * Inflates the layout that hosts the ComposeView; the root is returned so the fragment can
     * attach it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ComposeItemBinding.inflate(inflater, container)
        return binding!!.root
    }

    /**
     * Drops the binding reference, while the fragment and its lists stay alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.composeView as androidx.compose.ui.platform.ComposeView).apply {
            // Disposes the composition together with the fragment's view, while the lists kept in
            // the fragment outlive it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MdcTheme(setDefaultFontFamily = true) { FiglioMaggiorenneContent() }
            }
        }
    }

    /**
     * Selections live only in this composition through remember, so they start empty again
     * whenever the view is recreated, and they are not written to the view model.
     */
    @Composable
    private fun FiglioMaggiorenneContent() {
        val disabilitaSelezionata = remember { mutableStateOf("") }
        val nucleoSelezionato = remember { mutableStateOf("") }
        Column {
            // Two independent groups, each with its own selection state.
            ListaOpzioni(disabilityItems, disabilitaSelezionata)
            ListaOpzioni(nucleoItems, nucleoSelezionato)
        }
    }

    // One radio button per entry; the entry whose codice equals the state value is selected.
    @Composable
    fun ListaOpzioni(
        liste: List<Lista> = emptyList(),
        selezione: MutableState<String> = mutableStateOf("")
    ) {
        Column {
            for (lista in liste) {
                Row {
                    RadioButton(
                        selected = lista.codice == selezione.value,
                        onClick = { selezione.value = lista.codice.orEmpty() },
                        colors = RadioButtonDefaults.colors(selectedColor = colorResource(R.color.colorPrimary))
                    )
                    // The TextView is built once in factory, which sets its text from the entry at
                    // creation time.
                    AndroidView(factory = { context -> TextView(context).apply { text = lista.descrizione } })
                }
            }
        }
    }

}
