package it.inps.mobile.app.home

import app.fenralia.ComposeActivityHelper
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.fragment.app.CommonHelpers
import androidx.fragment.app.IndexedListener
import appupdate.UpdateManager
import callbacks.ResultCallback
import com.google.crypto.tink.shaded.protobuf.PreferencesHelper
import app.network.AllegatiConverter
import compat.ColorUtils
import app.format.TextFormatter
import contracts.PermissionRequestContract
import httpclient.ApiClient
import httpclient.ApiClientConfig
import httpclient.ChainedConfig
import httpclient.EmptyConfig
import httpmethod.RequestMethod
import httpplugins.HttpPlugin
import httpretry.RetryPlugin
import httprequest.RequestBuilder
import httpstatement.ClientResponse
import httpstatement.ResponseHandler
import httpstatement.Statement
import insets.InsetsControllerApi23
import insets.InsetsControllerApi26
import insets.InsetsControllerApi30
import insets.InsetsControllerBase
import installstate.InstallState
import installstate.InstallStateListener
import java.io.FileInputStream
import java.util.Properties
import kotlinx.coroutines.ClientBuilders
import app.push.PushTopicManager
import requesturl.UrlHelpers
import runtime.ComposerState
import runtime.ObservableState
import theme.AppTheme
import model2.BaseActivity
import app.home.nav.CookieHeadersInit
import updatefactory.UpdateManagerFactory

class MainActivity : BaseActivity(), InstallStateListener {
    val requestCode : Int = 193
    /**
     * The update manager is created on first access, not at construction.
     */
    private val appUpdateManagerLazy = CommonHelpers.lazyValue {
        UpdateManagerFactory.create(this)
    }



    /**
     * Initialize Permission
     * */
    val permissionLauncher = registerForActivityResult(PermissionRequestContract(), ResultCallback(5))


    val appUpdateManager : UpdateManager get() = appUpdateManagerLazy.value
    override fun onInstallStateChanged(state: InstallState) {
        // Status 11 completes the update and stops listening, and status 4 only stops listening.
        // Any other status keeps the listener registered.
        if (state.installStatus() == 11) {
            appUpdateManager.completeUpdate()
            appUpdateManager.unregisterListener(this)
        } else if (state.installStatus() == 4) {
            appUpdateManager.unregisterListener(this)
        }
    }



    private val cookieLazy = CommonHelpers.lazyValue {
        // A missing or null stored cookie becomes an empty string.
        PreferencesHelper.getDefaultPreferences(this).getString("KEY_COOKIE", "") ?: ""
    }




    fun clearSessionCookies() {
        // Clears both the stored cookie copy and the WebView cookie store.
        PreferencesHelper.getDefaultPreferences(this).edit().run {
            remove("KEY_COOKIE")
            apply()
        }
        if (Build.VERSION.SDK_INT >= 22) {
            // No callback is given, so the removal finishes asynchronously. flush() persists the
            // cleared store.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncMngr = CookieSyncManager.createInstance(this)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            // On older versions, sync() after stopSync forces the cleared state to be written.
            cookieSyncMngr.sync()
        }
    }

    override fun onCreate(bundle : Bundle?) {
        super.onCreate(bundle)
        // statusBarColor only takes effect with a non-translucent status bar that draws its own
        // background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val currentWindow : Window = window
        window.decorView


        // Chooses the controller by API level: 30 and up, 26 to 29, 23 to 25, and below 23.
        val controller = if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerApi30(currentWindow)
        } else {
            if (Build.VERSION.SDK_INT >= 26) {//O
                 InsetsControllerApi26(currentWindow)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                InsetsControllerApi23(currentWindow)
            } else {
                InsetsControllerBase(currentWindow)
            }
        }
        // Light status bars mean dark icons, which stay readable on the white bar set next, since
        // -1 is 0xFFFFFFFF.
        controller.setLightStatusBars(true)

        window.statusBarColor = -1

        PushTopicManager(
            this
        ).register()


        appUpdateManager.appUpdateInfo.addSuccessListener(IndexedListener(4, this))


        // POST_NOTIFICATIONS needs a runtime grant only from API 33. Below that, it counts as
        // granted.
        val runtimePermissionActivity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        val permissionGranted = !runtimePermissionActivity || ColorUtils.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

        if (!permissionGranted && runtimePermissionActivity) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        ComposeActivityHelper.setComposeContent(this, TextFormatter.composableInstance(-690361277, { composer: ComposerState, changed: Int ->
            if (((changed and 0x0b) == 0x02) && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                var expiredState : ObservableState<Boolean>
                composer.startReplaceableGroup(-492369756)
                // The intent extra, default false, is read only when nothing is remembered yet.
                // Recompositions reuse the same state, so changes to it are kept.
                val remembered = composer.rememberedValue()
                if (remembered == ComposerState.Empty) {
                    expiredState = AllegatiConverter.stateOf(intent.getBooleanExtra("timeout_scaduto",false))
                    composer.updateRememberedValue(expiredState)
                } else {
                    expiredState = remembered as ObservableState<Boolean>
                }
                composer.endReplaceableGroup()
                AppTheme.wrap(false, TextFormatter.composable(composer, -66012818, SessionExpiredDialogContent(expiredState,this)), composer, 54,0)
            }
        },true))
    }
    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(this)
    }

    companion object {
        /**
         * Returns null on any failure. Session cookies are always cleared in finally, even when
         * the request fails.
         */
        suspend fun logoutSuspend(activity : MainActivity, client: ApiClient): ClientResponse? {
            return try {
                val url = try {
                    val fis: FileInputStream = activity.openFileInput("endpoint.properties")
                    val props = Properties()
                    props.load(fis)
                    props.getProperty("endpoint_logout") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }

                val requestBuilder = RequestBuilder()
                UrlHelpers.url(requestBuilder, url)
                CommonHelpers.parameter(requestBuilder, "xml","1")
                CommonHelpers.parameter(requestBuilder, "srcPortal","")
                CookieHeadersInit(activity).invoke(requestBuilder.headers)
                requestBuilder.method = RequestMethod.POST
                Statement(requestBuilder, client).execute(ResponseHandler(null))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                activity.clearSessionCookies()
            }

        }

        const val STATE_NONE = 0
    }

    val httpClient = ClientBuilders.createClient { config: ApiClientConfig ->
        val engineConfig = config.engineConfig
        // Chains EngineConfigurer after the existing engine config and sets the retry mode through
        // RetryConfigurer.
        config.engineConfig = ChainedConfig(engineConfig, EngineConfigurer)
        config.install(HttpPlugin.key, EmptyConfig.INSTANCE)
        config.install(RetryPlugin.key, RetryConfigurer)
    }
}
