/*
 * Entry point for a deep link: it turns the DeepLink extra into a Servizio and either opens that
 * service or sends the user to log in first. Without a valid extra, it finishes and starts the
 * splash screen instead. proceedWithService compares an inactivity timer kept in preferences with
 * a timeout read from a private properties file. When login is needed, it starts LoginActivityV2
 * for a result, and onActivityResult runs the same method again once login returns RESULT_OK.
 * onCreate sets selectedService before any of this, and every later step reads it.
 */
package it.inps.mobile.app.home.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import it.inps.mobile.app.home.ServizioLauncher
import android.content.Context
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.home.model.DeepLink
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.base.BaseActivity
import app.ui.binding.ConstraintRootBinding
import java.util.Date
import java.util.Properties
import java.util.concurrent.TimeUnit

class DeepLinkActivity : BaseActivity() {

    /*
     * Layout properties
     */
    private val binding: ConstraintRootBinding by lazy {
        // The layout is inflated with no parent, and its root must be a ConstraintLayout or the
        // cast below throws.
        val rootView = layoutInflater.inflate(R.layout.activity_deep_link, null, false)
            ?: throw NullPointerException("rootView")
        ConstraintRootBinding(rootView as ConstraintLayout)
    }
    private val logTag = "DeepLinkActivity"

    private lateinit var selectedService: Servizio

    private val loginRequestCode: Int = 193

    /**
     * Metodo chiamato quando l'activity di login avrà terminato
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request made with loginRequestCode and a successful result continue. A
        // cancelled login leaves this activity open without opening the service.
        if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
            // Login effettuato
            proceedWithService()
        }
    }

    /*
     * Application's lifecycle methods
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val deepLinkobg = intent?.extras?.get("deeplinkobject")

        if (deepLinkobg is DeepLink) {
            // A missing codename becomes an empty code, and a missing auth flag means the service
            // needs no login.
            selectedService = Servizio(
                nome = deepLinkobg.nomeServizio,
                codice = deepLinkobg.codename ?: "", isAuthRequired = deepLinkobg.isAuthRequired ?: false
            )
            proceedWithService()
        } else {
            val intent = Intent(
                this@DeepLinkActivity,
                SplashScreenActivity::class.java
            )
            finish()
            startActivity(intent)
        }
    }

    // Apre il servizio del deep link; se la sessione è scaduta o assente richiede il login
    private fun proceedWithService() {
        var cookie = getCookie() ?: ""
        val sharedPreferences = getSharedPreferences(
            "Impostazioni", Context.MODE_PRIVATE
        )
        // A missing key reads as 0, so the elapsed time equals the current epoch time and exceeds
        // any realistic timeout.
        val lastActionMillis = sharedPreferences.getLong(
            "last_timer_action", 0
        )
        val currentTimeMillis = Date().time
        val elapsedMillis = currentTimeMillis - lastActionMillis
        val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis)
        Log.d(
            logTag,
            "Tempo trascorso dall'ultima action del timer: $elapsedSeconds"
        )
        var elapsedSecondsString: String
        try {
            val inputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            elapsedSecondsString = properties.getProperty("timeout") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            elapsedSecondsString = ""
        }
        // Past the timeout, the timer restarts from now and the cookie is treated as empty, which
        // forces a login for services that need one.
        // A missing or unreadable timeout counts as already past.
        if (elapsedSecondsString.toIntOrNull() == null) elapsedSecondsString = "0"
        // Example: with timeout "300" and 420 seconds since the last action, 420 > 300, so the
        // stored time is reset and the cookie is dropped. At 120 seconds the cookie is kept and
        // the stored time is left unchanged.
        if (elapsedSeconds > elapsedSecondsString.toInt()) {
            val editor = sharedPreferences.edit()
            editor.putLong(
                "last_timer_action", Date().time
            )
            editor.apply()
            cookie = ""
        }

        // A service that needs no login opens directly, whatever the cookie.
        if (!selectedService.isAuthRequired) {
            finish()
            ServizioLauncher().apriServizio(selectedService, this, "", 0)
            return
        }
        // At this point the service needs login, and a cookie containing newSCCS counts as an
        // active session.
        if (selectedService.isAuthRequired && cookie.contains("newSCCS")) {
            finish()
            ServizioLauncher().apriServizio(selectedService, this, "", 0)
            return
        }
        if (selectedService.isAuthRequired && !cookie.contains("newSCCS")) {
            val intent = Intent(
                this,
                LoginActivityV2::class.java
            )
            // The result arrives in onActivityResult, which reruns this whole method, reading the
            // cookie and the timer again.
            this.startActivityForResult(intent, loginRequestCode)
        }
    }
}
