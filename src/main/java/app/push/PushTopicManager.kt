/*
 * Connects the app to Firebase Cloud Messaging by fetching the device token and subscribing to
 * topics. fetchToken passes the asynchronous result to TokenCompleteListener, which calls back
 * only on success. subscribeSavedTopic reads a topic name from a properties file in internal
 * storage before subscribing. subscribeProvince finds a province in a bundled JSON list and
 * subscribes to its region topic, and RegionTopicListener logs the outcome. Exceptions are caught
 * and logged or reported rather than thrown to the caller.
 */
package app.push

import android.content.Context
import android.util.Log
import ba.SubscribeCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Regione
import it.inps.mobile.app.tablet.R
import java.util.Properties

/**
 * Handles the Firebase token and topic subscriptions (saved topic, province topic).
 */
class PushTopicManager(val context: Context) {

    /**
     * Shared log tag; both listener classes read it through their manager reference.
     */
    val TAG = PushTopicManager::class.java.simpleName

    /** Retrieves the FCM push token; the listener gets the token on success, or onFailure if the request cannot be started. */
    fun fetchToken(listener: TokenCallback) {
        try {
            val messaging = FirebaseMessaging.getInstance()
            val task: Task<String> = messaging.token
            // onFailure is called only if starting the request throws, and a task that completes
            // unsuccessfully triggers neither callback.
            task.addOnCompleteListener(TokenCompleteListener(this, listener))
        } catch (e: Exception) {
            listener.onFailure()
        }
    }

    /** Subscribes to the saved topic from endpoint.properties (endpoint_nome_topic). */
    fun subscribeSavedTopic() {
        val nomeTopic = Properties().let { props ->
            try {
                // A missing file throws here, and the catch turns that into an empty topic name.
                val inputStream = context.openFileInput("endpoint.properties")
                props.load(inputStream)
                props.getProperty("endpoint_nome_topic", "")
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
        // An empty name, whether from a missing key or any read error, skips the subscription
        // entirely.
        if (nomeTopic != "") {
            Log.v(TAG, "nome topic-> $nomeTopic")
            try {
                FirebaseMessaging.getInstance().subscribeToTopic(nomeTopic)
                    .addOnCompleteListener(SubscribeCompleteListener(1, this))
            } catch (e: Exception) {
                Log.e(TAG, "subscribe failed: exception=${e.message}")
            }
        }
    }

    /** Subscribes to the region topic of a province (matched by name or sigla). */
    fun subscribeProvince(provincia: String) {
        try {
            val fileContent = context.resources.openRawResource(R.raw.province_italiane)
                .bufferedReader()
                .use { it.readText() }
            val list = Gson().fromJson<List<Regione>>(
                fileContent,
                object : TypeToken<List<Regione>>() {}.type
            )
            // The first entry whose nome or sigla equals the argument exactly wins, and the
            // comparison is case-sensitive.
            val regioneDaEsaminare = list.firstOrNull { item ->
                item.nome == provincia || item.sigla == provincia
            }
            // The topic is the entry's regione value, so provinces with the same regione subscribe
            // to the same topic.
            val task = regioneDaEsaminare?.let { regione ->
                FirebaseMessaging.getInstance().subscribeToTopic(regione.regione)
                    .addOnCompleteListener(RegionTopicListener(this, regione))
            }
            // A null task here means only that no entry matched.
            if (task == null) {
                Log.e(TAG, "subscribe topic per provincia fallito: provincia non trovata")
            }
        } catch (e: Exception) {
            // Errors from reading the raw resource or parsing the JSON end up here.
            Log.e(TAG, "subscribe topic per provincia failed: exception=${e.message}")
        }
    }

    interface TokenCallback {
        fun onSuccess(token: String)
        fun onFailure()
    }
}
