/*
 * Shows one notification in detail. On creation it reads the gateway endpoint and the service
 * method names from the activity component. It then loads at once when the session cookie carries
 * the newSCCS marker and the app spent under 15 minutes in background; otherwise it sends the user
 * to login first and loads when request code 111 returns. LoadNotificheTask posts a form to the
 * gateway, parses the XML list and keeps only entries whose ids match the notification from the
 * intent extras. Its result sets two Compose state flags that switch the screen between the
 * detail, a mismatch warning and nothing. UpdateStatoTask posts a state change for a notification
 * pair and only logs the outcome, and both tasks share the progress dialog tag, the session cookie
 * and the same order of network, session and SAX failure handling.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.activity

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import base.NotificationsBaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import selrilio.ErrorDialogListener
import app.domande.DialogClickListener
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.model.Notification
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import it.inps.mobile.app.servizi.pagamentold.activity.PagamentiLDActivity
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.io.Serializable
import java.util.Date
import java.util.HashMap
import app.logging.AppLogger
import app.logging.LogEntry
import app.ui.NotificheMenuClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.network.TimeoutSession
import org.xml.sax.SAXException
import app.notifiche2.EsitoXmlHandler
import app.notifiche2.NotificheXmlHandler
import app.ui.listener.DialogClickListener2
import it.inps.mobile.app.home.ServizioLauncher
import theme.AppTheme
import app.base.ResponseXmlHandler
import app.di.HomeActivityComponent

class MostraNotificheInpsActivity : NotificationsBaseActivity() {
    val TAG = "MostraNotificheInpsActivity"

    /**
     * Set in onCreate before either task can start. The tasks read these four on their background
     * thread, and reading one before onCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var serviceName: String
    lateinit var nomeMetodo: String
    lateinit var urlSgw: String
    lateinit var nomeMetodoUpdateStato : String
    /**
     * Read from the intent's "notification" extra. When it is absent, the load sends idNotifica -1
     * with sorgenteId 1, and the login relaunch assumes authentication is required.
     */
    var notification: Notification? = null

    /**
     * First entry of the filtered list from the last load. It stays null until a load finds a
     * match, and it is read by the Compose content and by the login and payment result branches.
     */
    var selectedNotifica: Notifica? = null

    /**
     * Compose state that becomes true once a load finds a matching entry, switching the content
     * area to the detail view.
     */
    private val hasNotifiche = mutableStateOf(false)

    /**
     * Compose state set at the end of every onPostExecute, whether the load failed or not, so the
     * content area recomposes.
     */
    private val loadCompleted = mutableStateOf(false)

    /**
     * The most recent load task; the Compose content reads its status to decide whether to show
     * the mismatch warning.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    private val LOGIN_REQUEST_CODE = 112
    val srcPortal = ""

    init {
        // state holders that this screen creates but never reads
        mutableStateOf(0)
        mutableStateOf(false)
    }

    /**
     * Handles three return paths through separate ifs. Code 111 is the login started by onCreate
     * and triggers the load. Code 72353 opens the payments screen with the selected notification's
     * payment data. LOGIN_REQUEST_CODE either relaunches the service or asks for login again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 111 && resultCode == RESULT_OK) {
            loadTask = LoadNotificheTask().execute()
        }

        if (requestCode == 72353) {

            val intent = Intent(this, PagamentiLDActivity::class.java)
            intent.putExtra("SRC_PORTAL", srcPortal)
            // The explicit null is cast to Serializable so that putExtra resolves to the
            // Serializable overload instead of being ambiguous.
            intent.putExtra("KEY_SERVIZIO_SELEZIONATO", null as Serializable?)
            intent.putExtra("KEY_EXTRA_VAL", 0)
            // With no selected notification or no payment data, these three extras carry null.
            intent.putExtra("codRdl", selectedNotifica?.datiPagamento?.codiceRdl)
            intent.putExtra("trimestre", selectedNotifica?.datiPagamento?.trimestre)
            intent.putExtra("anno", selectedNotifica?.datiPagamento?.anno)
            startActivity(intent)
        }


        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                val cookie = getCookie()

                // With a valid session marker, the screen closes and the notification's service
                // opens through ServizioLauncher. It falls back to the app name and an empty code
                // name when no notification was selected.
                if (cookie?.contains("newSCCS") == true) {
                    finish()
                    val errorDialogRetryListener =
                        ServizioLauncher()
                    errorDialogRetryListener.apriServizio(
                        Servizio(
                            selectedNotifica?.serviceName ?: getString(R.string.app_name),
                            selectedNotifica?.Codename ?: "",
                            isAuthRequired = notification ?.isAuthRequired ?: true
                        ), this@MostraNotificheInpsActivity, "", 0)

                } else {
                    val intent = Intent(this, LoginActivityV2::class.java)
                    startActivityForResult(intent, 123)
                }
            } else {
                // Login was cancelled or failed, so the screen closes without loading.
                finish()
            }
        }

    }

    /**
     * Back always returns to the notifications management screen, finishing this one first instead
     * of popping the stack.
     */
    override fun onBackPressed() {
        val intent = Intent(this, GestioneNotificheInpsActivity::class.java)
        finish()
        startActivity(intent)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The gateway and the notification service's method names, from the activity component as
        // NotificheActivityComponent.injectActivity gives them; nothing else sets them.
        val component = generatedComponent() as HomeActivityComponent
        urlSgw = component.appComponent.endpoint.get()
        serviceName = component.notificheServizioUrl.get()
        nomeMetodo = component.notificheElencoUrl.get()
        nomeMetodoUpdateStato = component.notificheUpdateStatoUrl.get()

        supportActionBar?.hide()

        TimeoutSession(this)
        val bundle = intent.extras
        if (bundle != null) {
            notification = bundle.getSerializable("notification") as Notification?
        }

        // Impostazioni holds pauseTimestamp. When the key is missing, the default is the current
        // time, so the elapsed time is 0 and the session counts as fresh.
        val sp = getSharedPreferences("Impostazioni", MODE_PRIVATE)

        val pauseTimestamp = sp.getLong("pauseTimestamp", Date().time)
        // Integer division floors to whole minutes. A pause 899,999 ms ago gives 14 and still
        // loads directly, while 900,000 ms gives 15 and forces login.
        val minutiInBackground = (Date().time - pauseTimestamp) / 1000 / 60


        val msg = "L'app è stata messa in background $minutiInBackground minuti fa"

        Log.i(TAG, msg)

       val cookie = getCookie()
        // Both conditions must hold to load directly. Otherwise the login result under code 111
        // starts the load in onActivityResult.
        if (cookie?.contains("newSCCS") == true && minutiInBackground < 15) {
            loadTask = LoadNotificheTask().execute()
        } else {
            val intent = Intent(this, LoginActivityV2::class.java)
            startActivityForResult(intent, 111)
        }

        // The content is set after the task is started, but onPostExecute runs on the main thread
        // only after onCreate returns, so the composition sees every state the task writes.
        setContent {

            AppTheme(
                isTablet = true
            ) {

                // The close action mirrors onBackPressed: it finishes this screen and opens the
                // management screen.
                Scaffold(
                        topBar = {
                            TopAppBar(title = {
                                Text(text = stringResource(id = R.string.notifiche))
                            },
                            actions = {
                                IconButton(onClick = {
                                    val intent =
                                        Intent(this@MostraNotificheInpsActivity, GestioneNotificheInpsActivity::class.java)
                                    finish()
                                    startActivity(intent)
                                }) {
                                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                                }
                            }
                        , backgroundColor = colorResource(id = R.color.primaryColor)
                    )
                }
                ) {
                    // selectedNotifica is set in the same main-thread call as hasNotifiche, before
                    // recomposition runs, so the non-null assertion holds whenever this branch is
                    // taken.
                    if (hasNotifiche.value) {
                        MostraNotificheContent(selectedNotifica!!)
                    } else {
                        // The mismatch warning is shown only once the load task has finished.
                        // While the task is running, or while it has not started because login is
                        // pending, the area stays empty.
                        // loadCompleted is Compose state, so reading it recomposes this area when
                        // the load ends; the task status alone would not trigger that.
                        if (loadCompleted.value) {
                            if (loadTask?.status == AsyncTask.Status.FINISHED) {
                                WarningMessage(message = stringResource(id = R.string.notifica_incongruenza)
                                )
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Adds a notifications action that is always shown in the bar, with clicks going to
     * NotificheMenuClickListener with code 1. The menu is returned through super so default
     * handling still applies.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        val item = menu.add(getString(R.string.notifiche))
        item.icon = ContextCompat.getDrawable(this, R.drawable.ic_notifications)
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        item.setOnMenuItemClickListener(NotificheMenuClickListener(1, this))

       return super.onCreateOptionsMenu(menu)

    }

    companion object {

        const val DEFAULT_VALUE = 0
    }

    /**
     * Loads the notification list for the current notification id. Fields are written in
     * doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the main
     * thread.
     */
    inner class LoadNotificheTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Replaced in onPreExecute so every run parses into a fresh handler.
         */
        var notificheHolder: NotificheXmlHandler = NotificheXmlHandler(this@MostraNotificheInpsActivity)

        /**
         * Each failure path sets one flag. The exception is a SAX error whose fallback parse also
         * fails, which sets both hasSaxError and hasError.
         */
        private var hasSaxError = false
        private var hasError = false
        private var sessionExpired = false

        private var responseBody: String? = null
        /**
         * Filled by a fallback parse of the same body when the list parse raises SAXException; its
         * descrizione becomes the dialog message.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")

            try {
                if (!isCancelled) {
                    val body = HashMap<String, String>()
                    body["Servizio"] = serviceName
                    body["Metodo"] = nomeMetodo
                    // For example, a notification from App IO with idNotifica 42 sends
                    // "idNotifica;42|sorgenteId;0". With no notification, the parameters are
                    // "idNotifica;-1|sorgenteId;1".
                    val value = if (notification?.isFromAppIO == true) "|sorgenteId;0" else "|sorgenteId;1"
                    body["Parametri"] = "idNotifica;${notification?.idNotifica ?: "-1"}" + value
                    val cookieSessione = getCookie()
                    responseBody =
                        HttpRequests.postForm(
                            urlSgw,
                            body,
                            cookieSessione,
                            appVersion,
                            ""
                        )

                    // A cancel during the request skips parsing, leaving the handler empty.
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseBody, notificheHolder)
                    }

                    // The endpoint fetch runs only after a successful parse, because an exception
                    // from postForm or parseXml jumps straight to a catch block.
                    HttpRequests.fetchEndpoint(
                            this@MostraNotificheInpsActivity,
                            "piwik_gestione_notifiche_metodo_getelenconotifiche"
                    )
                }
            } catch (e: IOException) {
                // An IOException from the post clears the body and leads to the generic error
                // dialog in onPostExecute.
                responseBody = ""
                hasError = true
                Log.e(TAG, "IOException", e)
                AppLogger.tracker.log(
                    LogEntry.create(
                        TAG + "/GetElencoNotifiche",
                        exception = e.stackTraceToString()
                    )
                )
            } catch (e: SAXException) {
                // The body is parsed again as a service report. If that parse also fails, hasError
                // is set and the generic dialog takes precedence in onPostExecute.
                hasSaxError = true
                try {
                    val segnalazioneHolder = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, segnalazioneHolder)
                    segnalazione = segnalazioneHolder.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                    AppLogger.tracker.log(
                        LogEntry.create(
                            TAG + "/GetElencoNotifiche",
                            exception = e1.stackTraceToString()
                        )
                    )
                }

                Log.e(TAG, "SAXException", e)
                AppLogger.tracker.log(
                    LogEntry.create(
                        TAG + "/GetElencoNotifiche",
                        exception = e.stackTraceToString()
                    )
                )
            } catch (e: SessioneUtenteTerminataException) {
                // An ended session is not sent to the tracker and does not set hasError;
                // onPostExecute shows the session dialog instead.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Any other failure is treated like an IOException, leading to the generic dialog.
                responseBody = ""
                hasError = true
                Log.e(TAG, "Exception", e)
                AppLogger.tracker.log(
                    LogEntry.create(TAG + "/GetElencoNotifiche", exception = e.stackTraceToString())
                )
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(TAG, "onPostExecute")

            // Removes the progress dialog started in onPreExecute, found by its shared tag. If no
            // such fragment exists, the transaction is never committed.
            val ft = supportFragmentManager.beginTransaction()
            // dialog scompare al termine dell'esecuzione in background
            val progressDialogFragment =
                supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialogFragment != null) {
                ft.remove(progressDialogFragment)
                ft.commit()
            }

            // Set before the outcome is checked. The task reports FINISHED once onPostExecute
            // returns, and recomposition runs after that, so a failed load shows the warning area
            // as well as its dialog.
            loadCompleted.value = true

            // Outcomes are checked in order of priority: generic error, then session expiry, then
            // the service report, then the list.
            if (hasError) {
                val dialogClickListener = ErrorDialogListener(
                    this@MostraNotificheInpsActivity,
                    this@MostraNotificheInpsActivity,
                   29
                )
                val title = getString(R.string.attenzione)
                val message = getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(this@MostraNotificheInpsActivity)
                val alertDialog =
                    builder.setTitle(title).setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", dialogClickListener)
                        .create()
                alertDialog.show()
            } else if (sessionExpired) {
                val builder = MaterialAlertDialogBuilder(this@MostraNotificheInpsActivity)
                builder.setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setPositiveButton(android.R.string.ok,
                        DialogClickListener(6, this@MostraNotificheInpsActivity)
                    )
                    .show()

            } else {
                // When descrizione is null, the dialog falls back to the generic error text.
                if (hasSaxError) {
                    val errorDescription =
                            segnalazione.descrizione
                    val dialogClickListener2 = DialogClickListener2(
                        this@MostraNotificheInpsActivity, this@MostraNotificheInpsActivity,
                       11
                    )
                    val title2 = getString(R.string.attenzione)
                    val message2 = errorDescription ?: getString(R.string.MessageDialogError)
                    val builder2 = MaterialAlertDialogBuilder(this@MostraNotificheInpsActivity)
                    val alertDialog2 =
                        builder2
                            .setTitle(title2)
                            .setMessage(message2)
                            .setCancelable(false)
                            .setPositiveButton("Ok", dialogClickListener2)
                            .create()
                    alertDialog2.show()

                } else {
                    // A null list from the handler is treated as empty, which ends in the mismatch
                    // warning.
                    val notifiche = notificheHolder.notifiche.orEmpty()

                    // Keeps entries whose trimmed IdPNC or IdVista equals the intent
                    // notification's idNotifica; only the first match is shown.
                    val notificheFiltered = notifiche.filter {
                        it.IdPNC?.trim() == notification?.idNotifica ?: -1 ||
                                it.IdVista?.trim() == notification?.idNotifica ?: -1

                    }
                    // An empty filtered list leaves hasNotifiche false and selectedNotifica null,
                    // so the screen shows the mismatch warning.
                    hasNotifiche.value = notificheFiltered.isNotEmpty()
                    selectedNotifica = notificheFiltered.firstOrNull()


                }
            }
        }

        /**
         * Shows the progress dialog under the tag that onPostExecute removes, then resets the
         * handler before the background work starts.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            ProgressDialogFragment.newInstance(
                this@MostraNotificheInpsActivity,
                loadTask,
                getString(R.string.caricamento),
                true
            ).show(supportFragmentManager, "progressDialogFragmentForTask")

            notificheHolder = NotificheXmlHandler(this@MostraNotificheInpsActivity)
        }
    }

    /**
     * Asks the service to set state 0 for a notification pair. It changes no screen state and only
     * logs failures.
     */
    inner class UpdateStatoTask(val  idNotificaPNC: String, val idNotificaIO: String) : AsyncTask<Unit, Unit, Unit>() {
        var updateResultHolder: EsitoXmlHandler = EsitoXmlHandler()

        private var hasSaxError = false
        private var hasError = false
        private var sessionExpired = false

        private var responseBody: String? = null
        private var segnalazione: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val body = HashMap<String, String>()
                    body["Servizio"] = serviceName
                    body["Metodo"] = nomeMetodoUpdateStato

                    // For example, ids " A1 " and "B2" give
                    // "idNotifica;A1$B2|idStato;0|idNotificaPNC;A1|idNotificaIO;B2", with the
                    // spaces trimmed in every slot.
                    body["Parametri"] = "idNotifica;" +  idNotificaPNC.trim() + "$" + idNotificaIO.trim() + "|idStato;0|idNotificaPNC;" + idNotificaPNC.trim() + "|idNotificaIO;" + idNotificaIO.trim()

                    val cookieSessione = getCookie()
                    responseBody = HttpRequests.postForm(
                            urlSgw,
                            body,
                            cookieSessione,
                            appVersion,
                            ""
                    )

                    if (!isCancelled) {
                        HttpRequests.parseXml(responseBody, updateResultHolder)
                    }

                    HttpRequests.fetchEndpoint(
                            this@MostraNotificheInpsActivity,
                            "piwik_gestione_notifiche_metodo_updatestatonotifiche"
                    )
                }
            } catch (e: IOException) {
                responseBody = ""
                hasError = true
                Log.e(TAG, "IOException", e)
                AppLogger.tracker.log(
                    LogEntry.create(TAG + "/UpdateStatoTask", exception = e.stackTraceToString())
                )
            } catch (e: SAXException) {
                hasSaxError = true
                try {
                    val segnalazioneHolder = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, segnalazioneHolder)
                    segnalazione = segnalazioneHolder.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                    AppLogger.tracker.log(
                        LogEntry.create(
                            TAG + "/UpdateStatoTask",
                            exception = e1.stackTraceToString()
                        )
                    )
                }

                Log.e(TAG, "SAXException", e)
                AppLogger.tracker.log(
                    LogEntry.create(TAG + "/UpdateStatoTask", exception = e.stackTraceToString())
                )
            } catch (e: SessioneUtenteTerminataException) {
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                responseBody = ""
                hasError = true
                Log.e(TAG, "Exception", e)
                AppLogger.tracker.log(
                    LogEntry.create(TAG + "/UpdateStatoTask", exception = e.stackTraceToString())
                )
            }
        }
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(TAG, "onPostExecute")

            val ft = supportFragmentManager.beginTransaction()
            // dialog scompare al termine dell'esecuzione in background
            val progressDialogFragment =
                    supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialogFragment != null) {
                ft.remove(progressDialogFragment)
                ft.commit()
            }

            // Outcomes are only logged here; unlike LoadNotificheTask, no dialog is shown.
            if (hasError) {
                Log.e(TAG, "errorService UpdateStatoNotifiche")
            } else if (sessionExpired) {
                Log.e(TAG, "errorSessioneTerminata UpdateStatoNotifiche")
            } else if (hasSaxError) {
                Log.e(TAG, "erroreSegnalazione")
                Log.e(TAG, segnalazione.descrizione)
            }

        }

        /**
         * Uses the same tag as the load task, so the onPostExecute of either task removes a dialog
         * shown with that tag.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            ProgressDialogFragment.newInstance(
                    this@MostraNotificheInpsActivity,
                    loadTask,
                    getString(R.string.caricamento),
                    true
            ).show(supportFragmentManager, "progressDialogFragmentForTask")

            // Creates a fresh result handler for each run, as the load task does.
            updateResultHolder = EsitoXmlHandler()
        }
    }
}
