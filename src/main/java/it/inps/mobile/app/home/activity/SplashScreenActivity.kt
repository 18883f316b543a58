/*
 * Startup logic: onCreate runs runRetry, which rewrites endpoint.properties and listaServizi.xml
 * in the app's private files from the assets, then, inside a lifecycle coroutine, ends a leftover
 * session and chooses between the tutorial and the home. The order matters because logoutVeloce
 * reads endpoint_logout from the file installSettings has just written. The tutorial's result and
 * the direct path both end in the same ResultDispatcher(6, …) call, so the home opens the same way
 * in either case. The companion also holds helpers for the foldable state and for downloading a
 * file with the request headers and a progress logger.
 */
package it.inps.mobile.app.home.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import app.base.BaseActivity
import app.callbacks.ResultDispatcher
import app.dialog.DownloadProgressLogger
import app.dialog.RequestHeadersInitializer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.onDownload
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.Parameters
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.io.File
import java.util.Properties

/**
 * Launcher: writes the settings the app reads from its private files, closes a session left
 * open, shows the tutorial on the first start and then opens the home (ResultDispatcher kind 6).
 */
class SplashScreenActivity : BaseActivity() {

    @JvmField
    val logTag = "SplashScreenActivity"

    /**
     * Created in a field initializer, so the launcher exists before the activity reaches STARTED,
     * as registerForActivityResult requires; its result goes to ResultDispatcher kind 6.
     */
    private val tutorialLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultDispatcher(6, this)::onActivityResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runRetry()
    }

    fun runRetry() {
        installSettings()
        // The coroutine runs the logout to completion before runStoreCheck, so the next screen
        // opens only after the server call and clearCookies have ended; the coroutine is cancelled
        // if the activity is destroyed first.
        lifecycleScope.launch {
            // The test is false when cookie is null, so no logout is tried; null is passed as the
            // client, so logoutVeloce builds its own.
            if (cookie?.contains("newSCCS") == true) logoutVeloce(this@SplashScreenActivity, null)
            runStoreCheck(this@SplashScreenActivity)
        }
    }

    /**
     * Copies endpoint.properties and listaServizi.xml from the assets, every @SERVER@ replaced by
     * the server setting (system property inps.server).
     */
    private fun installSettings() {
        val server = System.getProperty("inps.server", "http://127.0.0.1:8765")
        for (name in arrayOf("endpoint.properties", "listaServizi.xml")) {
            val text = assets.open(name).bufferedReader().use { it.readText() }
            // openFileOutput with MODE_PRIVATE replaces any earlier copy, so both files are
            // rebuilt from the assets on every start with the current server value.
            openFileOutput(name, MODE_PRIVATE).use { it.write(text.replace("@SERVER@", server).toByteArray()) }
        }
    }

    fun isFoldableDevice(): Boolean =
        packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)

    companion object {
        private const val KEY_TUTORIAL_SHOWN = "KEY_TUTORIAL_SHOWN"

        /** The tutorial on the first start, the home otherwise. */
        @JvmStatic
        fun runStoreCheck(activity: SplashScreenActivity) {
            val settings = activity.getSharedPreferences("Impostazioni", MODE_PRIVATE)
            // The flag is false on the first start and after the app data is cleared.
            if (settings.getBoolean(KEY_TUTORIAL_SHOWN, false)) {
                ResultDispatcher(6, activity).onActivityResult(ActivityResult(RESULT_OK, null))
            } else {
                // Saved before the tutorial launches, so a tutorial left half way still counts as
                // shown on the next start.
                settings.edit().putBoolean(KEY_TUTORIAL_SHOWN, true).apply()
                activity.tutorialLauncher.launch(Intent(activity, TutorialActivity::class.java))
            }
        }

        // first() suspends until WindowInfoTracker emits its first layout; the result is true when
        // any folding feature is FLAT and false on a device with no folding feature.
        @JvmStatic
        suspend fun isFoldableOpened(activity: SplashScreenActivity): Boolean =
            WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity).first().displayFeatures
                .any { it is FoldingFeature && it.state == FoldingFeature.State.FLAT }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        suspend fun downloadFile(activity: SplashScreenActivity, url: String?, file: File?) {
            // use closes the client once the body is read; url!! throws NullPointerException
            // before any request when url is null, and file!! throws only after the download.
            val bytes = HttpClient(OkHttp).use { client ->
                client.get<ByteArray>(url!!) {
                    headers(RequestHeadersInitializer(activity) as HeadersBuilder.() -> Unit)
                    onDownload(DownloadProgressLogger(activity, null) as suspend (Long, Long) -> Unit)
                }
            }
            file!!.writeBytes(bytes)
        }

        /** Closes the session of the stored cookie on the server, then forgets the cookie. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        suspend fun logoutVeloce(activity: SplashScreenActivity, client: HttpClient?) {
            val props = Properties()
            activity.openFileInput("endpoint.properties").use { props.load(it) }
            try {
                (client ?: HttpClient(OkHttp)).use {
                    it.submitForm<String>(props.getProperty("endpoint_logout") ?: "", Parameters.build {
                        append("xml", "1")
                        append("srcPortal", "")
                    }) { headers(RequestHeadersInitializer(activity) as HeadersBuilder.() -> Unit) }
                }
            } catch (e: Exception) {
                // A failure is only printed; finally still runs clearCookies, so the cookie is
                // forgotten even when the call fails.
                e.printStackTrace()
            } finally {
                activity.clearCookies()
            }
        }
    }
}
