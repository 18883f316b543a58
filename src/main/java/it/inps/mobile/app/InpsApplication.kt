/*
 * Keeps a static application reference for AppContextHolder. In onCreate it registers lifecycle
 * callbacks that read and write SharedPreferences, forces the night mode, installs a default-font
 * ViewPump interceptor and starts a Timer that runs RootCheckTask every 10 seconds until
 * onTerminate.
 */
package it.inps.mobile.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import app.di.BaseApplication
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Intrinsics
import app.logging.AppLogger
import strings.StringDecoder
import java.util.Date
import java.util.Timer

class InpsApplication : BaseApplication() {

    private val timer = Timer()

    init {
        // Set during construction, before onCreate, so getContext works from the moment the
        // framework builds the application.
        instance = this
    }


    object AppContextHolder {
        fun getContext(): Context {
            val application = instance
            // A null instance throws the uninitialized-property exception here, so the non-null
            // assertion below is never reached with null.
            if (application == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(-6437896543482014381L))
            }
            return application!!.applicationContext
        }
    }

    companion object {
        var instance: InpsApplication? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()
        AppLogger.init(AppLogger.DebugTree())





        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

                // The first boolean picks which of two preference files holds the second boolean;
                // both default to false, so missing keys leave the window unflagged.
                val settings = getSharedPreferences(StringDecoder.decode(-6437895710258358957L), 0)
                // 8192 marks the window as secure when the stored flag is set
                (if (settings.getBoolean(StringDecoder.decode(-6437895766092933805L), false)
                ) getSharedPreferences(StringDecoder.decode(-6437895804747639469L), 0)
                else getSharedPreferences(StringDecoder.decode(-6437895860582214317L), 0))
                    .getBoolean(StringDecoder.decode(-6437895916416789165L),
                    false
                    ).let {  if (it) activity.window.setFlags(8192, 8192) }

            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
                Log.i(StringDecoder.decode(-6437896113985284781L), StringDecoder.decode(-6437896165524892333L))
                // Each pause overwrites the stored value with the current time in milliseconds;
                // apply writes it asynchronously.
                val editor = getSharedPreferences(StringDecoder.decode(-6437896238539336365L), 0)
                    .edit()
                editor.putLong(StringDecoder.decode(-6437896324438682285L), Date().time)
                editor.apply()
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })


        // Switches the default night mode to 1 and re-applies it to every live delegate
        if (AppCompatDelegate.getDefaultNightMode() != 1) {
            // 1 is MODE_NIGHT_NO, so the app uses the light theme whatever the system setting.
            AppCompatDelegate.setDefaultNightMode(1)
        }


        // ViewPump.init is global: views inflated afterwards get this default font unless their
        // fontPath attribute names another.
        val builder = ViewPump.builder()
        val interceptor = CalligraphyInterceptor(
            CalligraphyConfig.Builder()
                .setDefaultFontPath(
                    StringDecoder.decode(-6437994769384073901L)
                ).setFontAttrId(R.attr.fontPath).build()
        )
        builder.addInterceptor(interceptor)
        ViewPump.init(builder.build())
        // Both the delay and the period are in milliseconds; all runs share the timer's single
        // background thread.
        timer.scheduleAtFixedRate(RootCheckTask(), 10000, 10000)
    }

    override fun onTerminate() {
        super.onTerminate()
        // Cancel stops later runs; a run already in progress finishes.
        timer.cancel()
    }
}
