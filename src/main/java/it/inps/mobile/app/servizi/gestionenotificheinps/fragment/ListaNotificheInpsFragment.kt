/*
 * Shows the notification list in a Compose screen hosted by a fragment, loading it through a form
 * POST whose XML reply is parsed on an AsyncTask. GetElencoNotificheTask fills notifiche and
 * derives filteredNotifiche from filterIndex. It also stores the list in the static cache
 * GestioneNotificheInpsActivity.notifiche, which onCreate reuses instead of calling the network
 * again. The companion's overlay draws the filter dialog while isLoading is true, and its radio
 * rows write filterIndex and the "filtro_notifiche" preference. UpdateStatoNotificheTask posts a
 * state change for one notification and only logs failures. Both tasks show, then remove, a
 * progress dialog under one shared tag.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.notifiche.DialogClickListener as ErroreDialogListener
import base.ServizioFragment
import app.ui.binding.ContainerBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.preference.PreferenceManager
import app.syvera.DialogClickListener
import app.notifiche2.EsitoXmlHandler
import app.notifiche2.NotificheXmlHandler
import it.inps.mobile.app.home.activity.MainActivity
import it.inps.mobile.app.home.activity.SplashScreenActivity
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.notifiche.NotificheSettingsActivity
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.GestioneNotificheInpsActivity
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Locale
import app.notifiche.ApplyFilterAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import java.util.Properties
import app.ui.listener.DialogClickListener2
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.TimeoutSession
import org.xml.sax.SAXException
import app.base.ResponseXmlHandler
import theme.AppTheme
import viewmodel.NotificheViewModel

class ListaNotificheInpsFragment : ServizioFragment() {

    /**
     * Used as the Log tag and as the prefix of every AppLogger entry the tasks write.
     */
    private val tag = "ListaNotificheInpsFragment"
    val logTag get() = tag

    /**
     * Assigned in onCreate; FilterSelector writes into it, so the dialog must not compose before
     * onCreate has run.
     */
    lateinit var settings: SharedPreferences
    /**
     * Holds the list-loading task started in onCreate; both tasks hand this reference to the
     * progress dialog factory.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated dereferences it with !!.
     */
    var binding: ContainerBinding? = null

    /**
     * None of these lateinit values is assigned in this class, so they must be set before a task
     * runs. An unset one throws UninitializedPropertyAccessException in doInBackground, which the
     * generic catch turns into the error dialog.
     */
    lateinit var cookies: String
    lateinit var urlSgw: String
    lateinit var appVersion: String
    lateinit var serviceName: String
    lateinit var nomeMetodo: String
    lateinit var nomeMetodoUpdateStato: String

    /**
     * Snapshot-state lists, so Compose recomposes when they change; notifiche is the full server
     * list and filteredNotifiche is the subset chosen by filterIndex.
     */
    val notifiche = mutableStateListOf<Notifica>()
    val filteredNotifiche = mutableStateListOf<Notifica>()
    /**
     * Drives the filter dialog's visibility in onViewCreated; dismissing the dialog sets it back
     * to false.
     */
    val isLoading = mutableStateOf(false)

    /** The selected filter (0 mobile, 1 IO, 2 all), as the filter dialog's ApplyFilterAction reads it. */
    fun getFilterIndex(): Int = filterIndex.value
    lateinit var swipeRefreshState: MutableState<Boolean>
    /**
     * Starts at 0 for every new fragment instance, so the first load keeps only notifications
     * whose origin is mobile.
     */
    val filterIndex = mutableStateOf(0)

    /**
     * Nullable; the success path clears its loading flag only when a view model has been assigned.
     */
    var viewModel: NotificheViewModel? = null
    var isFirstLoad = true

    /**
     * Radio list for the filter dialog. Choosing an option only updates filterIndex and the stored
     * preference; filteredNotifiche is left as it is, so the shown list changes only when the
     * dialog's confirm action runs.
     */
    @Composable
    private fun FilterSelector() {
        val fragment = this
        val filterOptions = listOf(
            stringResource(R.string.gestionenotificheinps_filtro_mostra_solo_mobile),
            stringResource(R.string.gestionenotificheinps_filtro_mostra_solo_appio),
            stringResource(R.string.gestionenotificheinps_filtro_mostra_tutto)
        )
        // remember has no key, so the initial selection is read from filterIndex once, when the
        // dialog enters composition, and later changes made elsewhere are not picked up.
        var selectedOption by remember { mutableStateOf(filterOptions[getFilterIndex(fragment)]) }
        Column(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                // Each index matches a filterIndex value, so the order of filterOptions must stay
                // mobile, IO, all.
                filterOptions.forEachIndexed { index, option ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = (option == selectedOption),
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                                enabled = true,
                                role = null,
                                onClick = {
                                    selectedOption = filterOptions[index]
                                    fragment.filterIndex.value = index
                                    fragment.settings.edit()
                                        .putInt("filtro_notifiche", getFilterIndex(fragment))
                                        .apply()
                                }
                            )
                    ) {
                        // Repeats the row's click handler, so tapping either the circle or the
                        // label selects the same way; apply() writes the preference
                        // asynchronously.
                        RadioButton(
                            selected = (option == selectedOption),
                            onClick = {
                                selectedOption = filterOptions[index]
                                fragment.filterIndex.value = index
                                fragment.settings.edit()
                                    .putInt("filtro_notifiche", getFilterIndex(fragment))
                                    .apply()
                            },
                            modifier = Modifier.padding(8.dp),
                            colors = RadioButtonDefaults.colors(
                                selectedColor = colorResource(R.color.colorPrimary)
                            )
                        )
                        Text(text = option, modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // The private "Impostazioni" file, separate from the default preferences that
        // doInBackground reads for ID_PROVINCIA.
        settings = requireActivity().getSharedPreferences("Impostazioni", android.content.Context.MODE_PRIVATE)

        // A cached list from an earlier visit skips the network call and the progress dialog
        // entirely.
        if (GestioneNotificheInpsActivity.notifiche == null) {
            loadTask = GetElencoNotificheTask().execute()
        } else {
            // Both lists get the full cached list, so after reuse the screen shows every
            // notification whatever filterIndex holds. Example: a cache of 3 items, one of them
            // from IO, shows all 3 even with filterIndex 0.
            notifiche.clear()
            notifiche.addAll(GestioneNotificheInpsActivity.notifiche!!)
            filteredNotifiche.clear()
            filteredNotifiche.addAll(notifiche)
        }

        // Tied to the fragment's lifecycle, so it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Saves the current list so the next instance of this fragment reuses it in
                    // onCreate.
                    GestioneNotificheInpsActivity.notifiche = notifiche
                    if (isEnabled) {
                        // Disabled before forwarding, otherwise the dispatcher would route the
                        // back press to this same callback again.
                        isEnabled = false
                        requireActivity().onBackPressed()
                    }
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_gestione_notifiche_inps, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.home -> {
                // When this activity is the only one in its task, the app restarts from the splash
                // screen instead of returning to a main activity that is not there.
                if (requireActivity().isTaskRoot) {
                    val i = Intent(requireActivity(), SplashScreenActivity::class.java)
                    i.putExtra("from_lista_notifiche", true)
                    startActivity(i)
                    requireActivity().finish()
                } else {
                    val i = Intent(requireActivity(), MainActivity::class.java)
                    // Clearing the task means MainActivity becomes the only activity left, so this
                    // fragment's activity and any others below it are dropped.
                    i.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    i.putExtra("from_lista_notifiche", true)
                    // Counts notifications whose IdStato is not "0". Example: states "0", "1", "2"
                    // give numNotifiche 2.
                    val notifiche = ArrayList<Notifica>()
                    for (not in this.notifiche) {
                        if (not.IdStato != "0") notifiche.add(not)
                    }
                    i.putExtra("numNotifiche", notifiche.size)
                    startActivity(i)
                    requireActivity().finish()
                }
                true
            }
            R.id.settings -> {
                val intent = Intent(requireActivity(), NotificheSettingsActivity::class.java)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val inflate = layoutInflater.inflate(R.layout.gestionenotificheinps_lista_notifiche, viewGroup, false)
        val containerBinding = ContainerBinding.bind(inflate)
        this.binding = containerBinding
        return containerBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TimeoutSession(requireActivity())

        // The layout's container view must be a ComposeView, or this cast throws
        // ClassCastException.
        val composeView = binding!!.container as ComposeView
        // Disposes the composition when the view's lifecycle owner is destroyed, matching the
        // fragment's view lifecycle instead of its window.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            AppTheme(withSurface = true) {
                ListaNotificheScreen(
                    fragment = this@ListaNotificheInpsFragment,
                    container = composeView
                )

                // Drawn after the screen so the dialog sits on top of the list when isLoading is
                // true.
                ListaNotificheOverlay(
                    fragment = this@ListaNotificheInpsFragment,
                    showFilterDialog = isLoading.value,
                    onDismissDialog = { isLoading.value = false }
                )
            }
        }
    }

    /**
     * Loads the notification list. The three flags set in doInBackground decide which dialog
     * onPostExecute shows, and only a run with none of them set updates the lists and the cache.
     */
    inner class GetElencoNotificheTask : AsyncTask<Unit, Unit, Unit>() {

        private var hasGenericError = false
        private var hasParseError = false
        private var sessionExpired = false

        private var response: String? = null
        /**
         * Built once here, which needs an attached fragment, and replaced with a fresh handler in
         * onPreExecute before each run.
         */
        private var loader: NotificheXmlHandler =
            NotificheXmlHandler(requireActivity())

        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(tag, "onPreExecute")

            val activity = activity
            activity?.let {
                // Shown only while the fragment has an activity; onPostExecute finds it again by
                // the same tag to remove it.
                ProgressDialogFragment.Factory.newInstance(
                    it,
                    loadTask,
                    getString(R.string.caricamento),
                    true
                ).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            
            loader = NotificheXmlHandler(requireActivity())
        }

        override fun doInBackground(vararg params: Unit) {

            Log.d(tag, "doInBackground")

            try {
                // A task cancelled before it starts skips the request, and onCancelled runs
                // instead of onPostExecute.
                if (isCancelled) return

                // Parametri is a pipe-separated list of name;value pairs. Example: ID_PROVINCIA
                // "12" and topic "t" give "idRegione;12|idTipoApp;1|tipologiaDispositivo;t". A
                // missing province or topic leaves an empty value after the semicolon.
                val request = hashMapOf(
                    "Servizio" to serviceName,
                    "Metodo" to nomeMetodo,
                    "Parametri" to "idRegione" +
                            ";" + (PreferenceManager.getDefaultSharedPreferences(requireActivity())
                        .getString(
                            "ID_PROVINCIA",
                            ""
                        ) ?: "") + "|idTipoApp" + ";1" + "|tipologiaDispositivo" + ";" +
                            ((try {
                                // A missing or unreadable endpoint.properties file is caught and
                                // logged, and the device type is then sent empty instead of
                                // failing the request.
                                requireActivity().openFileInput("endpoint.properties").let {
                                    val props = Properties()
                                    props.load(it)
                                    val topic = props.getProperty("endpoint_nome_topic")
                                    topic
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }) ?: ""))

                response = HttpRequests.postForm(urlSgw, request, cookies, appVersion, "")

                // The XML is parsed only while the task is still active, so a cancelled task
                // leaves the loader empty.
                if (!isCancelled) {
                    HttpRequests.parseXml(response, loader)
                }
                // Runs after a successful request, even if the task was cancelled during it; any
                // exception it throws falls into the generic catch.
                HttpRequests.fetchEndpoint(activity, "piwik_gestione_notifiche_metodo_getelenconotifiche")

            } catch (e: IOException) {
                response = ""
                hasGenericError = true
                Log.e(tag, "IOException", e)
                AppLogger.log(
                    LogEntry.create("$tag/GetElencoNotificheTask", exception = e.stackTraceToString())
                )
            } catch (e: SAXException) {
                // A reply the list handler cannot parse is read again as a report. If its
                // description is found, onPostExecute shows it. If this second parse fails too,
                // the generic error flag is also set and takes priority.
                hasParseError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e2: Exception) {
                    hasGenericError = true
                    Log.e(tag, "Exception1", e2)
                    AppLogger.log(
                        LogEntry.create("$tag/GetElencoNotificheTask", exception = e2.stackTraceToString())
                    )
                }
                Log.e(tag, "SAXException", e)
                AppLogger.log(
                    LogEntry.create("$tag/GetElencoNotificheTask", exception = e.stackTraceToString())
                )
            } catch (e: ResponseException) {
                // A ResponseException is handled as an ended user session, with no stack trace
                // logged.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasGenericError = true
                Log.e(tag, "Exception", e)
                AppLogger.log(
                    LogEntry.create("$tag/GetElencoNotificheTask", exception = e.stackTraceToString())
                )
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(tag, "onPostExecute")

            // With no activity attached, nothing runs: the progress dialog stays and the lists are
            // not updated.
            val activity = activity
            activity?.let {
                val f = it.supportFragmentManager
                val transaction = f.beginTransaction()
                val progressDialog = f.findFragmentByTag("progressDialogFragmentForTask")
                // The removal is committed only when the dialog is found; the unused transaction
                // is dropped otherwise.
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commit()
                }

                // Checked in this order, so a generic error hides a parse error set during the
                // same run.
                if (hasGenericError) {
                    val descrizioneErrore = it.getString(R.string.MessageDialogError)
                    val listener = DialogClickListener2(it, this@ListaNotificheInpsFragment, 12)
                    val title = it.getString(R.string.attenzione)
                    MaterialAlertDialogBuilder(it)
                        .setTitle(title)
                        .setMessage(descrizioneErrore)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                        .show()
                    return
                } else if (sessionExpired) {
                    val builder = MaterialAlertDialogBuilder(it)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(
                        android.R.string.ok,
                        DialogClickListener(11, this@ListaNotificheInpsFragment)
                    )
                    builder.show()
                } else if (hasParseError) {
                    // Falls back to the generic message when the parsed report has no description.
                    val descrizioneErrore =
                        segnalazione.descrizione ?: it.getString(R.string.MessageDialogError)
                    val listener = ErroreDialogListener(it, 0, this@ListaNotificheInpsFragment)
                    val title = it.getString(R.string.attenzione)
                    MaterialAlertDialogBuilder(it)
                        .setTitle(title)
                        .setMessage(descrizioneErrore)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                        .show()
                } else {
                    // Replaces the whole list, so notifications missing from the new reply
                    // disappear.
                    notifiche.clear()
                    notifiche.addAll(loader.getNotifiche())

                    val filterIdx = getFilterIndex(this@ListaNotificheInpsFragment)
                    // Origins are compared in lower case. Example: "AppIO" becomes "appio" and is
                    // kept only for index 1. A null origin is kept only for index 2. Any other
                    // index leaves filteredNotifiche unchanged.
                    when (filterIdx) {
                        0 -> {
                            filteredNotifiche.clear()
                            filteredNotifiche.addAll(
                                notifiche.filter { it.Provenienza?.lowercase(Locale.ROOT) == "mobile" }
                            )
                        }
                        1 -> {
                            filteredNotifiche.clear()
                            filteredNotifiche.addAll(
                                notifiche.filter { it.Provenienza?.lowercase(Locale.ROOT) == "appio" }
                            )
                        }
                        2 -> {
                            filteredNotifiche.clear()
                            filteredNotifiche.addAll(notifiche)
                        }
                    }

                    Log.d(tag, "filtered size -> ${filteredNotifiche.size}")

                    // Caches the state list itself, so later edits to notifiche are also seen
                    // through the cache.
                    GestioneNotificheInpsActivity.notifiche = notifiche
                    viewModel?.loading?.value = false
                }
            }
        }

    }

    /**
     * Sends state "0" for one notification, given by its two identifiers. The result is parsed
     * into an EsitoXmlHandler but never read here, and failures are only logged, so the user sees
     * no outcome.
     */
    inner class UpdateStatoNotificheTask(
        private val idNotifica: String,
        private val idNotificaIo: String
    )
        : AsyncTask<Unit, Unit, Unit>() {

        private var hasServiceError = false
        private var hasValidationError = false
        private var sessionExpired = false

        private var response: String? = null
        private var result = EsitoXmlHandler()

        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            val activity = activity
            activity?.let {
                // The dialog is given loadTask, the list task's reference, not this update task.
                ProgressDialogFragment.Factory.newInstance(
                    it,
                    loadTask,
                    getString(R.string.caricamento),
                    true
                ).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }

            result = EsitoXmlHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")

            try {
                if (isCancelled) return

                // Example: ids " 5 " and "a" give
                // "idNotifica;5$a|idStato;0|idNotificaPNC;5|idNotificaIO;a"; both ids are trimmed
                // everywhere they appear.
                val request = hashMapOf(
                    "Servizio" to serviceName,
                    "Metodo"   to nomeMetodoUpdateStato,
                    "Parametri" to "idNotifica" + ";" + idNotifica.trim() + "$" +
                            idNotificaIo.trim() + "|idStato" + ";" + 0 + "|idNotificaPNC" +
                            ";" + idNotifica.trim() + "|idNotificaIO" + ";" +
                            idNotificaIo.trim()
                )

                response = HttpRequests.postForm(urlSgw, request, cookies, appVersion, "")

                // Same cancellation rule as the list task: the reply is parsed only while the task
                // is still active.
                if (!isCancelled) {
                    HttpRequests.parseXml(response, result)
                }
                HttpRequests.fetchEndpoint(activity, "piwik_gestione_notifiche_metodo_updatestatonotifiche")

            } catch (e: IOException) {
                response = ""
                hasServiceError = true
                Log.e(tag, "IOException", e)
                AppLogger.log(
                    LogEntry.create("$tag/UpdateStatoTask", exception = e.stackTraceToString())
                )
            } catch (e: SAXException) {
                hasValidationError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e2: Exception) {
                    hasServiceError = true
                    Log.e(tag, "Exception1", e2)
                    AppLogger.log(
                        LogEntry.create("$tag/UpdateStatoTask", exception = e2.stackTraceToString())
                    )
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasServiceError = true
                Log.e(tag, "Exception", e)
                AppLogger.log(
                    LogEntry.create("$tag/UpdateStatoTask", exception = e.stackTraceToString())
                )
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(tag, "onPostExecute")
            val activity = activity

            activity?.let {
                val f = it.supportFragmentManager
                val transaction = f.beginTransaction()
                val progressDialog = f.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commit()
                }

                // Only logs, in priority order; no dialog is shown and the lists are not changed
                // in any case.
                if (hasServiceError) {
                    Log.e(tag, "errorService UpdateStatoNotifiche")
                } else if (sessionExpired) {
                    Log.e(tag, "errorSessioneTerminata UpdateStatoNotifiche")
                } else if (hasValidationError) {
                    Log.e(tag, "erroreSegnalazione")
                    Log.e(tag, segnalazione.descrizione.toString())
                }
            }
        }
    }

    /**
     * Holds the overlay composable and the static filter accessor used by the task and the dialog.
     */
    companion object{
        /**
         * Shows the filter dialog only while showFilterDialog is true. Dismissing it calls
         * onDismissDialog, and the dismiss button slot is left empty, so only the confirm button
         * closes the dialog from inside.
         */
        @Composable
        private fun ListaNotificheOverlay(fragment: ListaNotificheInpsFragment, showFilterDialog: Boolean, onDismissDialog: () -> Unit) {
            if (showFilterDialog) {
                AlertDialog(
                    onDismissRequest = { onDismissDialog() },
                    confirmButton = {
                        // Applies the chosen filter to the shown list and closes the dialog.
                        TextButton(onClick = ApplyFilterAction(fragment)) {
                            Text(text = stringResource(R.string.applica).uppercase(Locale.ROOT), fontWeight = FontWeight.Bold)
                        }
                    },
                    dismissButton = {},
                    title = {
                        Text(
                            stringResource(R.string.gestionenotificheinps_filtra), Modifier.fillMaxWidth(),
                            colorResource(R.color.colorPrimary), 22.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                        )
                    },
                    text = { fragment.FilterSelector() }
                )

            }
        }

        // 0 filtro mobile,  1 filtro io,  2 tutto
        internal fun getFilterIndex(fragment: ListaNotificheInpsFragment): Int = fragment.filterIndex.value
    }
}
