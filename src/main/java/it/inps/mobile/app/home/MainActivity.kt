/*
 * Hosts Compose content driven by a session-expiry flag from the launching intent. On creation it
 * styles the status bar, asks Play Core for update info and requests the notification permission
 * on Android 13 and later. It acts as its own install-state listener and drops itself on terminal
 * states. The companion's logoutSuspend posts a logout request carrying the stored cookie, then
 * always wipes cookies through clearSessionCookies.
 */
package it.inps.mobile.app.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.IndexedListener
import callbacks.ResultCallback
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import io.ktor.client.HttpClient
import io.ktor.client.features.HttpSend
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import java.io.FileInputStream
import java.util.Properties
import app.push.PushTopicManager
import theme.AppTheme
import model2.BaseActivity
import app.home.nav.CookieHeadersInit

class MainActivity : BaseActivity(), InstallStateUpdatedListener {
    val requestCode : Int = 193
    /**
     * Created on first access of appUpdateManager; later accesses reuse it, so listener removal
     * targets the same manager.
     */
    private val appUpdateManagerLazy = lazy {
        AppUpdateManagerFactory.create(this)
    }



    /**
     * Initialize Permission
     * */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ResultCallback(5))


    val appUpdateManager : AppUpdateManager get() = appUpdateManagerLazy.value
    override fun onStateUpdate(state: InstallState) {
        // In Play Core, status 11 is DOWNLOADED, so the update is installed and the listener
        // dropped; 4 is INSTALLED; any other status keeps the listener.
        if (state.installStatus() == 11) {
            appUpdateManager.completeUpdate()
            appUpdateManager.unregisterListener(this)
        } else if (state.installStatus() == 4) {
            appUpdateManager.unregisterListener(this)
        }
    }



    /**
     * Read once on the first access of cookies, with a missing key giving an empty string; later
     * changes, including clearSessionCookies, are not seen by this instance.
     */
    private val cookieLazy = lazy {
        getSharedPreferences("Impostazioni", android.content.Context.MODE_PRIVATE).getString("KEY_COOKIE", "") ?: ""
    }

    /** The stored session cookie, read by CookieHeadersInit for the logout request. */
    val cookies: String get() = cookieLazy.value




    fun clearSessionCookies() {
        // apply updates memory at once and writes to disk asynchronously.
        getSharedPreferences("Impostazioni", android.content.Context.MODE_PRIVATE).edit().run {
            remove("KEY_COOKIE")
            apply()
        }
        if (Build.VERSION.SDK_INT >= 22) {
            // API 22 and later clear WebView cookies directly and flush them to storage; older
            // versions go through CookieSyncManager.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncMngr = CookieSyncManager.createInstance(this)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

    override fun onCreate(bundle : Bundle?) {
        super.onCreate(bundle)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Drawing system bar backgrounds is needed for the statusBarColor set below to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val currentWindow : Window = window
        window.decorView


        val controller = WindowInsetsControllerCompat(currentWindow, currentWindow.decorView)
        controller.isAppearanceLightStatusBars = true

        // -1 is 0xFFFFFFFF as an ARGB int, that is opaque white, so the light-bar setting above
        // gives dark icons on it.
        window.statusBarColor = -1

        PushTopicManager(
            this
        ).subscribeSavedTopic()


        appUpdateManager.appUpdateInfo.addOnSuccessListener(IndexedListener(4, this))


        val runtimePermissionActivity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        // Below API 33 the permission counts as granted, so no prompt appears; on API 31
        // permissionGranted is true, while on API 33 without the grant the launcher runs.
        val permissionGranted = !runtimePermissionActivity || ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

        if (!permissionGranted && runtimePermissionActivity) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        setContent {
            // remember keeps the flag across recompositions; the intent extra defaults to false
            // when absent.
            val expiredState = remember { mutableStateOf(intent.getBooleanExtra("timeout_scaduto",false)) }
            AppTheme(false) {
                SessionExpiredDialogContent(expiredState, this)()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(this)
    }

    companion object {
        /**
         * Returns the server response, or null when building or sending throws.
         */
        suspend fun logoutSuspend(activity : MainActivity, client: HttpClient): HttpResponse? {
            return try {
                val url = try {
                    // A missing file or any read error yields an empty URL instead of aborting; a
                    // missing key does the same.
                    val fis: FileInputStream = activity.openFileInput("endpoint.properties")
                    val props = Properties()
                    props.load(fis)
                    props.getProperty("endpoint_logout") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }

                val requestBuilder = HttpRequestBuilder()
                requestBuilder.url(url)
                requestBuilder.parameter("xml","1")
                requestBuilder.parameter("srcPortal","")
                // Adds the stored cookie headers before the method is set and the request sent.
                CookieHeadersInit(activity).invoke(requestBuilder.headers)
                requestBuilder.method = HttpMethod.Post
                HttpStatement(requestBuilder, client).execute()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                // Runs after the request completes or fails, so the cookie is sent first and local
                // cookies are always cleared.
                activity.clearSessionCookies()
            }

        }

        const val STATE_NONE = 0
    }

    val httpClient = HttpClient(OkHttp) {
        // Every connection goes through EngineConfigurer's hostname check.
        engine(EngineConfigurer)
        // A second plugin without settings is not installed: it matches no served Ktor 1.6.8 feature.
        install(HttpSend, RetryConfigurer)
    }
}
