/*
 * Runs an inactivity timer that logs the user out. Each construction stores the activity in the
 * shared currentActivity, cancels the previous shared sessionTimer and schedules a one-shot
 * TimeoutTask after the timeout seconds read from endpoint.properties. It then saves the current
 * time as last_timer_action. When the task fires on the timer thread, it posts to a Handler on the
 * constructing thread's looper. The Handler logs out and restarts MainActivity only if the stored
 * cookie contains "newSCCS".
 */
package app.network

import android.content.Context

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Message
import android.util.Log
import auth.events.AuthEvent
import auth.events.AuthEventBus
import it.inps.mobile.app.home.MainActivity
import java.io.FileInputStream
import java.util.Date
import java.util.Properties
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TimeoutSession(activita: Activity?) {

    init {
        currentActivity = activita
        try {
            // A null activity throws NullPointerException here and lands in the catch below, so no
            // timer is scheduled.
            activita!!
            var timeout = ""

            try {
                val input: FileInputStream = activita.openFileInput("endpoint.properties")
                val prop = Properties()
                prop.load(input)
                timeout = prop.getProperty("timeout")?:""
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Seconds become milliseconds: "900" gives 900000 ms. A missing file or key leaves
            // timeout empty, so toInt throws NumberFormatException and the catch installs a Timer
            // with nothing scheduled.
            val i = timeout.toInt()
            if (sessionTimer != null) {
                sessionTimer?.purge()
                sessionTimer?.cancel()
            }
            sessionTimer = Timer()
            // Building TimeoutTask creates its Handler here, so this constructor must run on a
            // thread that has a Looper.
            sessionTimer?.schedule(TimeoutTask(), i * 1000L)

        } catch (e: Exception) {
            Log.e("u","timer non resettato", e)
            sessionTimer = Timer()
        }
        Log.d("u","creo il timer...")
        // The timestamp is written even when scheduling failed.
        if (activita != null) {
            val sp: SharedPreferences = activita.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sp.edit()
            Log.d("u","Salvataggio last_timer_action")
            editor.putLong("last_timer_action", Date().time)
            editor.apply()
        }
    }

    companion object {
        @JvmField
        var currentActivity: Activity? = null
        @JvmField
        var sessionTimer: Timer? = null
    }

    @SuppressLint("HandlerLeak")
    class TimeoutTask : TimerTask() {
        class TimeoutHandler : Handler() {
            /**
             * Runs on the looper thread. A missing activity or cookie key gives an empty string,
             * so no logout happens, and the match is case-sensitive.
             */
            override fun dispatchMessage(msg: Message) {
                super.dispatchMessage(msg)
                val sCookie = currentActivity?.let {
                    it.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "")
                } ?: ""

                if (sCookie.contains("newSCCS", false)) {
                    Log.d("u","timer logout!")
                    sessionTimer = null
                    // The logout event is emitted on a coroutine, so the activity switch below
                    // does not wait for it.
                    GlobalScope.launch {
                        // Esegui il logout se necessario
                        AuthEventBus.emit(AuthEvent.LOGOUT)
                        cancel()
                    }
                    // The timeout_scaduto extra tells MainActivity that the session expired;
                    // finishAffinity then closes the current activity and those below it in the
                    // task with the same affinity.
                    val intent = Intent(currentActivity, MainActivity::class.java)
                    intent.putExtra("timeout_scaduto", true)
                    currentActivity?.startActivity(intent)
                    currentActivity?.finishAffinity()
                    sessionTimer?.cancel()
                }
            }
        }

        @JvmField
        val handler = TimeoutHandler()

        /**
         * One-shot: posts message 0 and cancels the shared timer, so nothing else runs on it until
         * a new TimeoutSession schedules a task.
         */
        override fun run() {
            Log.d("u","ho finito il task!!")
            handler.sendEmptyMessage(0)
            sessionTimer?.cancel()
        }
    }
}
