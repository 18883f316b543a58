/*
 * Runs the login screen: it chooses the first screen of a navigation graph, takes the results of
 * SPID, CIE, PIN/biometric and PIN-setup callbacks, and runs a chain of background tasks that load
 * the user's data before returning a Login to the caller. After an SPID or CIE login, UserDataTask
 * fetches the user profile and writes it to the "Impostazioni" preferences. ElencoWeltaTiaTask
 * then stores the web meeting list and either finishes or opens PIN selection. A saved-PIN login
 * first runs UserMenuTask to refresh cookies and then joins the same chain. The steps share the
 * device token, the `login` field set by UserDataTask and the inherited progressDialog that each
 * step shows and dismisses. Each path that ends the login sets RESULT_OK, emits AuthEvent.LOGIN
 * and calls finish.
 */
package it.inps.mobile.app.home.activity.login.activity

import android.content.Context

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import it.inps.mobile.app.home.activity.login.CieActivity
import pinresult.PinResult
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseActivity
import app.base.ResponseXmlHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.ui.binding.LinearContainerBinding
import auth.events.AuthEvent
import auth.events.AuthEventBus
import androidx.navigation.findNavController
import app.network.HttpRequests
import app.network.SessioneUtenteTerminataException
import newauth.NewAuthUtils
import app.parser.UserHandler
import app.push.PushTopicManager
import app.melbelor.xml.WeltaTiaListHandler
import it.inps.mobile.app.home.activity.login.LoginActivity
import it.inps.mobile.app.home.activity.login.fragment.ChoosePinFragment
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.home.activity.login.fragment.VerifyPinFragment
import it.inps.mobile.app.home.model.Login
import it.inps.mobile.app.model.Regione
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.notifiche.NotificheSettingsActivity
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.io.IOException
import java.io.Serializable
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.Properties
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

/**
 * Acts as the listener for every login fragment and for NewAuthUtils. Results from those sources
 * come back here and then enter the task chain defined at the bottom of the class.
 */
class LoginActivityV2 : BaseActivity(),
    NewAuthUtils.AuthCallback, // La callback per il NuovoLogin
    ChoosePinFragment.OnFragmentInteractionListener, // Schermata di scelta PIN
    VerifyPinFragment.VerifyPinListener, // La callback per la verifica del PIN
    LoginWithSavedPinFragment.LoginWithPinInterface // Schermata di login con PIN salvato
    , NewAuthUtils.TipoLoginInterface // Esiti di PIN/biometria, CIE e SPID dalla schermata con PIN salvato
{
    companion object {
        /**
         * Passed as the theme override to every MaterialAlertDialogBuilder in this class; zero
         * means the dialog takes its theme from the activity context.
         */
        const val DEFAULT_CODE = 0
    }

    private val tag: String = LoginActivityV2::class.java.simpleName

    // Inflated lazily with no parent. onCreate then sets its root as the content view, so the
    // layout exists before the NavHostFragment lookup that follows.
    private val binding by lazy { LinearContainerBinding(layoutInflater.inflate(R.layout.activity_login_v2, null) as LinearLayout) }

    // Configurazione
    private val preferences by lazy { this.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE) }
    // Starts empty and is filled asynchronously by the token callback in onCreate. If UserDataTask
    // runs before the callback arrives, it sends an empty idDevice.
    private var deviceToken = ""

    // Risultato del login
    lateinit var login: Login

    // Starts the push token fetch, sets up the action bar title, picks the start destination of
    // the login graph and fires a page-tracking request.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Registrazione per le notifiche
        val pushNotification = PushTopicManager(this)
        // The callback only stores the token in deviceToken; nothing waits for it here. A failure
        // resets the token to empty rather than leaving a stale value.
        pushNotification.fetchToken(object : PushTopicManager.TokenCallback {
            override fun onSuccess(token: String) {
                deviceToken = token
            }
            override fun onFailure() {
                Log.e("TOKEN", "error")
                deviceToken = ""
            }
        })

        // ActionBar
        val actionBar = supportActionBar
        // Hides the default title and shows the custom view instead; textView1 gets app_name_home
        // formatted with the literal argument.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayShowCustomEnabled(true)
            val customView = actionBar.customView
            val titleView = customView.findViewById<AppCompatTextView>(R.id.textView1)
            titleView.text = getString(R.string.app_name_home, "3.21")
            customView.setPadding(10, 0, 0, 0)
        }

        // Creazione della grafica Navigation Component
        val fragment = supportFragmentManager.findFragmentById(
            R.id.nav_host_fragment_container
        ) as NavHostFragment
        val navInflater = fragment.navController.navInflater
        val graph = navInflater.inflate(R.xml.navigation_login)
        val args = Bundle()
        // The saved-PIN screen is used only when a PIN exists and a non-empty JWS is still valid;
        // if either check fails, the user must choose a login type again.
        if (NewAuthUtils.hasUserPin(this) &&
            NewAuthUtils.getValidJws(this).isNotEmpty()
        ) {
            // Caso 1: Il ricordati è stato scelto
            graph.setStartDestination(R.id.loginWithSavedPinFragment)

            // Caricamento del nome utente
            val name = userData!!
            // Splits on semicolons, the same separator UserDataTask uses when it writes
            // KEY_DATI_UTENTE; for example "A;B" becomes ["A","B"]. The list is passed to the
            // start fragment under "name".
            val names = name.split(";").toMutableList()
            args.putSerializable("name", names as Serializable)
        } else {
            // Caso 2: Non è stato scelto il ricordati, oppure è scaduta.
            graph.setStartDestination(R.id.sceltaTipoLoginFragment)
        }

        // Impostazione del grafico
        fragment.navController.setGraph(graph, args)

        // Tracciamento delle pagine del login
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher because it is a network call; the response is not used.
            HttpRequests.fetchUrl(getString(R.string.piwik_pagina_login))
        }
    }

    // NEW AUTH CALLBACK

    override fun onSpidLogin(accounts: List<String>?) {
        // Runs on the main thread through lifecycleScope, so the progress dialog can be created
        // here directly.
        lifecycleScope.launch {
            NewAuthUtils.storeRecord(this@LoginActivityV2)

            // Override dei cookie
            val save = if (accounts != null) {
                // Joins the accounts with a trailing separator, e.g. ["a","b"] becomes "a;b;", and
                // stores the result as KEY_COOKIE before any request reads the cookie.
                val e = (this@LoginActivityV2).getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
                var s = ""
                for (elem in accounts) {
                    s += elem + ";"
                }
                val output = "cookie salvati"
                Log.i(tag, output)
                e.putString("KEY_COOKIE", s)
                // commit is synchronous and returns whether the write succeeded; that Boolean
                // decides whether the chain starts. Null accounts also give false.
                e.commit()
            } else false
            // Check dati utente
            if (save) {
                // This dialog stays open until UserDataTask.onPostExecute dismisses it.
                progressDialog =
                    ProgressDialog(this@LoginActivityV2, R.style.AppCompatAlertDialogStyle)
                progressDialog.isIndeterminate = true
                progressDialog.setMessage(getString(R.string.attendere))
                progressDialog.show()

                // Login chain: UserDataTask, then ElencoWeltaTiaTask, which either returns the
                // result and finishes or opens PIN selection. The PIN path runs UserMenuTask
                // first.
                UserDataTask().execute()
            } else {
                // With no accounts, or a failed cookie write, only a dismissable error is shown.
                // The activity stays on the current screen.
                showGenericError(this@LoginActivityV2)
            }
        }
    }

    // Unlike SPID, this path writes no cookie and goes straight to UserDataTask. It is also
    // reached from the saved-PIN screen through onResult and onLoginSuccess.
    override fun onCieLogin() {
        lifecycleScope.launch {
            NewAuthUtils.storeRecord(this@LoginActivityV2)
            progressDialog =
                ProgressDialog(this@LoginActivityV2, R.style.AppCompatAlertDialogStyle)
            progressDialog.isIndeterminate = true
            progressDialog.setMessage(getString(R.string.attendere))
            progressDialog.show()

            UserDataTask().execute()
        }
    }

    override fun onCancel() {
        // Falls back to the older LoginActivity. Request code 101 is the only code
        // onActivityResult acts on.
        startActivityForResult(Intent(this, LoginActivity::class.java), 101)
    }

    // CHOOSE PIN CALLBACK

    override fun onPinAuthenticated(pin: String?, type: NewAuthUtils.AuthType) {
        // Logs in with a PIN or biometric. On success the flow continues through UserMenuTask,
        // UserDataTask and ElencoWeltaTiaTask, each started by the one before it.
        lifecycleScope.launch {
            progressDialog =
                ProgressDialog(this@LoginActivityV2, R.style.AppCompatAlertDialogStyle)
            progressDialog.isIndeterminate = true
            progressDialog.setMessage(getString(R.string.attendere))
            progressDialog.show()

            // Uses the fiscal code that UserDataTask stored on an earlier login; if none was
            // saved, an empty string is sent.
            val codiceFiscale = (this@LoginActivityV2).getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                .getString("textCFperservizi", "") ?: ""
            val cookie = getCookie()
            // The result is a Boolean. Only true continues the chain; false dismisses the dialog
            // and shows the generic error.
            val response = NewAuthUtils.loginWithPin(
                this@LoginActivityV2,
                type,
                codiceFiscale,
                pin,
                cookie
            )
            if (!response) {
                if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
                showGenericError(this@LoginActivityV2)
                return@launch
            }

            // Chiamata per l'aggiornamento dei dati
            UserMenuTask().execute()
        }
    }

    // Called after the user picks and confirms a new PIN. It saves the PIN and returns the login
    // result; `login` must already be set by UserDataTask, because reading an unset lateinit
    // property throws.
    override fun onPinVerified(pin: String?) {
        lifecycleScope.launch {
            progressDialog =
                ProgressDialog(this@LoginActivityV2, R.style.AppCompatAlertDialogStyle)
            progressDialog.isIndeterminate = true
            // The dialog cannot be cancelled, so the user cannot leave while savePin runs.
            progressDialog.setCancelable(false)
            progressDialog.setMessage(getString(R.string.attendere))
            progressDialog.show()

            val cookie = getCookie()
            // A false result leaves the activity open with the generic error, so the user can try
            // again.
            val state = NewAuthUtils.savePin(this@LoginActivityV2, pin, cookie)

            // Nasconderlo subito
            if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
            if (!state) {
                showGenericError(this@LoginActivityV2)
                return@launch
            }

            // Restituzione del login
            val returnIntent = Intent()
            // Hands the Login built by UserDataTask to the caller under ESITO_LOGIN.
            returnIntent.putExtra("ESITO_LOGIN", login)
            setResult(RESULT_OK, returnIntent)

            // Evento di completamento dell'operazione
            lifecycleScope.launch {
                AuthEventBus.emit(AuthEvent.LOGIN)
            }

            // Controllo per la prima volta
            val pref = preferences
            // A missing key reads as true, so the first successful PIN setup writes false
            // synchronously and opens notification settings once. Later logins skip this step.
            if (pref.getBoolean("isFirstLogin", true)) {
                val edit = pref.edit()
                edit.putBoolean("isFirstLogin", false)
                edit.commit()

                startActivity(Intent(this@LoginActivityV2, NotificheSettingsActivity::class.java))
            }

            // Chiusura dell'activity
            this@LoginActivityV2.finish()
        }
    }

    // Used when the user declines to set a PIN. It returns the same result and event as
    // onPinVerified, but saves nothing and does not open notification settings.
    override fun onNoPinChosen() {
        // Restituzione del login
        val returnIntent = Intent()
        returnIntent.putExtra("ESITO_LOGIN", login)
        setResult(RESULT_OK, returnIntent)

        // Evento di completamento dell'operazione
        lifecycleScope.launch {
            AuthEventBus.emit(AuthEvent.LOGIN)
        }

        // Chiusura dell'activity
        this@LoginActivityV2.finish()
    }

    // LOGIN WITH SAVED PIN CALLBACK

    override fun onSpidRequested() {
        // Both this and onChangeUserRequested leave the saved-PIN screen for the login-type choice
        // through the same action, passing an empty bundle.
        val parameters = Bundle()
        findNavController(R.id.nav_host_fragment_container)
            .navigate(R.id.action_loginWithSavedPinFragment_to_sceltaTipoLoginFragment, parameters)
    }

    override fun onChangeUserRequested() {
        val parameters = Bundle()
        findNavController(R.id.nav_host_fragment_container)
            .navigate(R.id.action_loginWithSavedPinFragment_to_sceltaTipoLoginFragment, parameters)
    }

    // SAVED PIN SCREEN: PIN/BIOMETRIC, CIE AND SPID RESULTS

    /** The CIE login asked from the saved-PIN screen; its result as the forgot-PIN dialog's. */
    private val cieLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Passes the CIE activity's result code to onResult(Int, Intent?), which continues only on
        // RESULT_OK.
        onResult(it.resultCode, it.data)
    }

    // A failed or null result is ignored, so the user stays on the saved-PIN screen. The biometric
    // flag picks the AuthType that is sent to loginWithPin.
    override fun onResult(pinResult: PinResult?) {
        // The PIN/biometric SDK's answer logs in as a typed PIN does.
        if (pinResult != null && pinResult.success) {
            onPinAuthenticated(
                pinResult.pin,
                if (pinResult.isBiometricAllowed) NewAuthUtils.AuthType.AUTH_BIOMETRIC else NewAuthUtils.AuthType.AUTH_PIN
            )
        }
    }

    override fun onResult(resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, such as a cancel, does nothing.
        if (resultCode == RESULT_OK) onCieLogin()
    }

    override fun onLoginSuccess() = onCieLogin()

    override fun onCieRequested(view: View) {
        cieLauncher.launch(Intent(this, CieActivity::class.java))
    }

    // A single SPID id is wrapped in a one-element list. A null id becomes a null list, which
    // onSpidLogin reports as a generic error.
    override fun onAccountsLoaded(spidId: String?) = onSpidLogin(spidId?.let { listOf(it) })

    // FUNZIONI DI UTILITÀ

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_container)
        // The navigation graph handles back-up first; the activity default is used only when the
        // graph has nowhere to go.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the legacy login started by onCancel is handled. Its result Intent is passed on
        // unchanged as this activity's result, followed by the same event and finish as the other
        // success paths.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data)

                // Evento di completamento dell'operazione
                lifecycleScope.launch {
                    AuthEventBus.emit(AuthEvent.LOGIN)
                }
                finish()
            }
        }
    }

    // TASK

    /**
     * task per la chiamata alla lista servizi, al termine aggiorna i cookie salvati
     */
    @SuppressLint("StaticFieldLeak")
    private inner class UserMenuTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Posts an empty form to endpoint_lista_servizi with the current cookie and the first user
         * type. The response is discarded; the call matters for the cookies it updates, which
         * onPostExecute saves.
         */
        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")

            try {
                // A missing endpoint file or key gives an empty host instead of stopping the
                // chain.
                val host = readEndpoint("endpoint_lista_servizi") ?: ""
                HttpRequests.postForm(
                    host,
                    HashMap<String, String>(),
                    getCookie(),
                    appVersion,
                    userTypes[0]
                )
            } catch (e: Exception) {
                // Errors are only logged, so onPostExecute still runs and the chain continues.
                val logTag = tag
                val logMessage = "errore user menu"
                Log.e(logTag, logMessage, e)
            }
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            (this@LoginActivityV2).getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit().apply {
                // Replaces the stored cookie with the header HttpRequests holds after the call.
                // UserDataTask then reads it through getCookie.
                putString("KEY_COOKIE", HttpRequests.cookieHeader())
                apply()
            }
            UserDataTask().execute()
        }
    }

    /**
     * task per ottenere i dati personali dell'utente
     */
    @SuppressLint("StaticFieldLeak")
    inner class UserDataTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Outcome fields written in doInBackground and read in onPostExecute. The checks run in a
         * fixed order: ioError, xmlError, sessionExpired, then a non-null response.
         */
        var response: String? = null
        var ioError: Boolean = false
        var xmlError: Boolean = false
        var sessionExpired: Boolean = false
        val userHandler = UserHandler()
        var segnalazione: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            val logTag = tag
            Log.d(logTag, "doInBackground")

            try {
                // The token saved by an earlier successful run; it decides whether idDeviceOld is
                // sent.
                val tokZ = (this@LoginActivityV2).getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("device_token", "")

                /**
                 * Controllo piattaforma dove stiamo girando per verificare il tipo di token
                 */
                var tipologia = if ("tabletProdGoogle".equals("huawei", ignoreCase = true))
                    readEndpoint("endpoint_nome_topic_huawei")
                else
                    readEndpoint("endpoint_nome_topic")

                // A missing topic endpoint becomes an empty tipologia in the Parametri string.
                if (tipologia == null) {
                    tipologia = ""
                }

                // Parametri uses the "key;value|key;value" form, with idDeviceOld always included,
                // even when its value is empty.
                val params = HashMap<String, String>()
                params["Servizio"] = "InpsServiziMobile3Passi"
                params["Metodo"] = "GetDatiUtenteDaPassi"

                /**
                 * Caso 1: non è mai stato scaricato
                 */

                if (tokZ == "") {
                    // First registration: no old token is reported.
                    Log.d(logTag, "Non è registrato alcun token")

                    val parametro =
                        "idDevice;" + deviceToken + "|tipologia;" + tipologia + "|idDeviceOld;"
                    Log.d(logTag, "Verranno inviati i seguenti parametri:")
                    Log.d(logTag, "-> $parametro")

                    params["Parametri"] = parametro
                } else {
                    /**
                     * Caso 2: è stato scaricato e il token è mutato
                     */

                    if (deviceToken != tokZ && tokZ != "") {
                        Log.d(logTag, "Il token attuale è diverso da quello salvato")

                        // For example, saved "abc" and current "xyz" give
                        // "idDevice;xyz|tipologia;T|idDeviceOld;abc", where T is the topic name.
                        // The server receives both the old and the new token.
                        val parametro =
                            "idDevice;" + deviceToken + "|tipologia;" + tipologia + "|idDeviceOld;" + tokZ
                        Log.d(logTag, "Verranno inviati i seguenti parametri:")
                        Log.d(logTag, "-> $parametro")

                        params["Parametri"] = parametro
                    } else {
                        // The token has not changed, so idDeviceOld is left empty, as in the first
                        // case.
                        if (deviceToken == tokZ) {
                            Log.d(logTag, "Il token attuale è uguale da quello salvato")
                            Log.d(logTag, "Token: $deviceToken")

                            val parametro =
                                "idDevice;" + deviceToken + "|tipologia;" + tipologia + "|idDeviceOld;"
                            Log.d(logTag, "Verranno inviati i seguenti parametri:")
                            Log.d(logTag, "-> $parametro")

                            params["Parametri"] = parametro
                        }
                    }
                }

                val host = readEndpoint("endpoint_pnc") ?: ""
                response = HttpRequests.postForm(host, params, getCookie(), appVersion, "")
                // Parsing fills userHandler, which onPostExecute reads. A malformed body throws
                // SAXException and is handled below.
                HttpRequests.parseXml(response, userHandler)
            } catch (e: IOException) {
                // Sets an empty response together with ioError. The IO error branch in
                // onPostExecute is checked first, so the empty body is never parsed.
                response = ""
                ioError = true
                val logTag = tag
                val logMessage = "IOException GetDatiUtenteDaPassi"
                Log.e(logTag, logMessage, e)
            } catch (e: SAXException) {
                xmlError = true
                val logTag = tag
                val logMessage = "SAXException"
                try {
                    val xmlHandler = ResponseXmlHandler()
                    // Re-parses the same body with ResponseXmlHandler to get the server's report.
                    // Its descrizione becomes the dialog message; if this second parse fails, the
                    // default message is used.
                    HttpRequests.parseXml(response, xmlHandler)
                    segnalazione = xmlHandler.report
                } catch (ex: Exception) {
                    Log.e(logTag, "Exception", ex)
                }
                Log.e(logTag, logMessage, e)
            } catch (e: SessioneUtenteTerminataException) {
                sessionExpired = true
                val logTag = tag
                val logMessage = "SessioneUtenteTerminataException"
                Log.e(logTag, logMessage, e)
            } catch (e: Exception) {
                // Other exceptions set no flag. If response is still null, onPostExecute shows
                // nothing and the chain stops with the dialog dismissed.
                val logTag = tag
                val logMessage = "errore user data"
                Log.e(logTag, logMessage, e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            val logTag = tag
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            val logTag = tag
            Log.d(logTag, "onPostExecute")
            // Dismisses the dialog opened by whichever caller started the task.
            if (progressDialog != null && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            try {
                // Each error branch below closes the activity when Ok is pressed. The IO and XML
                // branches also call clearCookies; the session branch does not.
                if (ioError) { //richiesta in errore
                    val builder = MaterialAlertDialogBuilder(this@LoginActivityV2, DEFAULT_CODE)
                    builder.setTitle(this@LoginActivityV2.getString(R.string.attenzione))
                    builder.setMessage(this@LoginActivityV2.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok") { _, _ -> finish() }
                    val dialog = builder.create()
                    clearCookies()
                    dialog.show()
                } else if (xmlError) { //risposta xml con errori
                    // The server's own description is shown when the report has one; otherwise the
                    // generic error text is used.
                    val descrizione = segnalazione.descrizione
                    val message = descrizione
                        ?: this@LoginActivityV2.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(this@LoginActivityV2, DEFAULT_CODE)
                    builder.setTitle(this@LoginActivityV2.getString(R.string.attenzione))
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok") { _, _ -> finish() }
                    builder.create().show()
                    clearCookies()
                } else if (sessionExpired) { //sessione scaduta

                    // Unlike the other error dialogs, this builder does not call
                    // setCancelable(false).
                    val builderdialogs = MaterialAlertDialogBuilder(this@LoginActivityV2, DEFAULT_CODE)
                    builderdialogs.setTitle(R.string.attenzione)
                    builderdialogs.setMessage(R.string.sessione_utente_terminata)
                    builderdialogs.setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                    builderdialogs.show()
                } else if (response != null) {
                    //parsing
                    val user = userHandler.user!!
                    // An exception in this branch, for example a null user, is caught by the outer
                    // catch. The chain then stops without a dialog.
                    val logTag = tag
                    Log.d(logTag, "codice inserimento CF -> " + user.codiceInserimentoCF)
                    login = Login()
                    val tipiUtente = user.tipiUtente
                    // Duplicates are removed with first occurrence kept, then the values are
                    // joined with dots; for example ["1","3","1"] gives "1.3". A null or empty
                    // list gives "3".
                    login.tipiUtente = if (tipiUtente != null && !tipiUtente.isEmpty()) {
                        tipiUtente.toCollection(
                            LinkedHashSet()
                        ).toList().joinToString(".")
                    } else {
                        "3"
                    }

                    val prefs = (this@LoginActivityV2).getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
                    // The token is stored only when the CF insertion code is not "ko", compared
                    // case-insensitively. That stored value becomes tokZ on the next run.
                    if (user.codiceInserimentoCF.lowercase(Locale.getDefault()) != "ko") {
                        prefs.putString("device_token", deviceToken)
                        Log.i(tag, "Il token è stato salvato")
                    }
                    // Written as "nome;cognome", the form onCreate splits on semicolons.
                    prefs.putString("KEY_DATI_UTENTE", user.nome + ";" + user.cognome)
                    prefs.putString("CELLULARE", user.cellulare)
                    prefs.putString("EMAIL", user.email)
                    prefs.putString("PROVINCIA", user.provinciaDiResidenza)
                    // Resolves the residence province to a region id through the bundled province
                    // list; an empty string means no match.
                    prefs.putString(
                        "ID_PROVINCIA",
                        findRegionId(this@LoginActivityV2, user.provinciaDiResidenza)
                    )
                    // The fiscal code that onPinAuthenticated later sends to loginWithPin.
                    prefs.putString("textCFperservizi", user.cf)
                    prefs.putString("KEY_TIPI_UTENTE", login.tipiUtente)
                    // apply writes asynchronously; the values are already visible in memory to the
                    // next task in the chain.
                    prefs.apply()

                    // Iscrizione alla provincia di residenza
                    val pushManager = PushTopicManager(this@LoginActivityV2)
                    // Subscribes the device to push topics for the province of residence.
                    pushManager.subscribeProvince(user.provinciaDiResidenza)

                    /**
                     * Refresh web meeting list
                     */
                    ElencoWeltaTiaTask().execute()
                }
            } catch (ex: Exception) {
                Log.e(logTag, "err 1", ex)
            }
        }
    }

    // Fetches the web meeting list for the next ten days, caches it as JSON, then either returns
    // the login result or opens PIN selection. The choice depends on whether a user PIN exists.
    @SuppressLint("StaticFieldLeak")
    private inner class ElencoWeltaTiaTask() : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Shadows the activity's tag inside this task, so its log lines carry the task's own name.
         */
        private val tag = ElencoWeltaTiaTask::class.java.simpleName
        var weltaTiaResponse: String? = null
        var weltaTiaResult: WeltaTiaListHandler? = null

        /**
         * Formats today's date and parses it back, which gives midnight of today; ten calendar
         * days are then added. For example, running on the 25th of a 31-day month gives the 4th of
         * the next month, as yyyy-MM-dd.
         */
        private fun getExpiryDate(): String {
            val todayString = SimpleDateFormat("yyyy-MM-dd").format(Date())
            val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd")
            val c = Calendar.getInstance()
            try {
                c.time = formatter.parse(todayString)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            c.add(Calendar.DATE, 10)
            val fine = SimpleDateFormat("yyyy-MM-dd").format(c.time)
            return fine
        }

        /**
         * The dialog is shown in a launched coroutine, while the handler is created right away.
         * This keeps weltaTiaResult non-null for doInBackground and onPostExecute.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            lifecycleScope.launch {
                progressDialog =
                    ProgressDialog(this@LoginActivityV2, R.style.AppCompatAlertDialogStyle)
                progressDialog.isIndeterminate = true
                progressDialog.setMessage(getString(R.string.attendere))
                progressDialog.show()
            }
            weltaTiaResult = WeltaTiaListHandler()
        }

        override fun doInBackground(vararg p0: Unit) {
            Log.d(tag, "doInBackground")
            try {
                // Stops before the network call if the task was cancelled.
                if (isCancelled) {
                    return
                }
                val gateway = readEndpoint("endpoint_service_gateway") ?: ""
                val servizio = readEndpoint("servizio_sportellisede_weltatia") ?: ""
                val metodo = readEndpoint("metodo_sportellisede_elenco_weltaTia") ?: ""
                val params = HashMap<String, String>()
                params["Servizio"] = servizio
                params["Metodo"] = metodo
                // Sends the end date and cache flag in the same "key;value|..." format used by
                // UserDataTask.
                params["Parametri"] = "dataFine;" + getExpiryDate() + "|cache;1"
                weltaTiaResponse = HttpRequests.postForm(
                    gateway,
                    params,
                    getCookie(),
                    appVersion,
                    ""
                )
                // Skips parsing if cancellation came during the request.
                if (!isCancelled) {
                    HttpRequests.parseXml(weltaTiaResponse, weltaTiaResult)
                }
            } catch (e: IOException) {
                // Every failure below only logs. onPostExecute runs in all cases, and the login
                // still completes with whatever list the handler holds.
                weltaTiaResponse = ""
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                try {
                    HttpRequests.parseXml(weltaTiaResponse, ResponseXmlHandler())
                } catch (ex: Exception) {
                    Log.e(tag, "Exception", ex)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ParserConfigurationException) {
                Log.e(tag, "ParserConfigurationException", e)
            } catch (e: SessioneUtenteTerminataException) {
                Log.e(tag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                weltaTiaResponse = ""
                Log.e(tag, "Exception", e)
            } finally {
                if (progressDialog != null && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")
            super.onPostExecute(result)
            // weltaTiaResult is created in onPreExecute, so it is non-null here. Only a
            // non-empty list replaces the stored JSON, so an empty or failed response keeps the
            // previous list.
            if (weltaTiaResult != null) {
                val meeting = weltaTiaResult!!.webMeetings
                if (meeting != null) {
                    Log.d(tag, "LISTA WELTATIA -> $meeting")
                    if (meeting.isNotEmpty()) {
                        preferences.edit().apply {
                            putString(
                                "lista_web_meeting",
                                Gson().toJson(meeting)
                            )
                            apply()
                        }
                    }
                }
            }
            if (progressDialog != null && progressDialog.isShowing) {
                progressDialog.dismiss()
            }

            // NUOVO LOGIN
            if (NewAuthUtils.hasUserPin(this@LoginActivityV2)) {
                // Restituzione del login
                val returnIntent = Intent()
                // Reached when a PIN already exists. It returns the Login built by UserDataTask,
                // emits the event and closes.
                returnIntent.putExtra("ESITO_LOGIN", login)
                setResult(RESULT_OK, returnIntent)

                // Evento di completamento dell'operazione
                lifecycleScope.launch {
                    AuthEventBus.emit(AuthEvent.LOGIN)
                }

                // Without a PIN, the else branch instead opens the PIN choice screen. Its
                // callbacks later finish through onPinVerified or onNoPinChosen.
                this@LoginActivityV2.finish()
            } else {
                // Chiamata per la scelta del PIN
                this@LoginActivityV2.findNavController(R.id.nav_host_fragment_container)
                    .navigate(R.id.action_to_sceltaPinFragment, null)
            }
        }
    }

    // The dialog's Ok only dismisses it. The activity stays open so the user can retry.
    private fun showGenericError(activity: LoginActivityV2) {
        MaterialAlertDialogBuilder(activity, DEFAULT_CODE).apply {
            setTitle(R.string.attenzione)
            setMessage(R.string.msg_errore_generico)
            setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            show()
        }
    }

    // Returns "" for an empty name. Otherwise it parses the bundled province_italiane JSON into
    // Regione entries on each call and returns the id_regione of the first entry whose nome or
    // sigla equals the input. A null id or no match also gives "".
    @Suppress("SameParameterValue")
    private fun findRegionId(activity: LoginActivityV2, regione: String): String {
        if (regione.isEmpty()) return ""
        val inputStream = activity.resources.openRawResource(R.raw.province_italiane)
        val text = inputStream.bufferedReader().use { it.readText() }
        val list = Gson().fromJson<List<Regione>>(text, object : TypeToken<List<Regione>>() {}.type)
        for (o in list) {
            if (o.nome == regione || o.sigla == regione) {
                return o.id_regione ?: ""
            }
        }
        return ""
    }

    // Loads endpoint.properties from the app's private files on each call. Any failure, including
    // a missing file, returns null, which callers replace with an empty string.
    private fun readEndpoint(key: String): String? {
        return try {
            val `in` = this.openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`in`)
            properties.getProperty(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
