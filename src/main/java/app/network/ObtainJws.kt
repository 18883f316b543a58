package app.network

import android.app.Activity
import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import kotlinx.coroutines.tasks.await

object ObtainJws {
    suspend fun obtainJws(activity: Activity, nonce: String): String {
        return try {
            val client = SafetyNet.getClient(activity)
            val nonceBytes = nonce.toByteArray()  // converte una stringa in un array di bytes che puo essere spedito con la rete
            // attest returns a Task; await suspends until it completes and rethrows its failure,
            // which the catch below handles.
            val task = client.attest(nonceBytes)    // Google's services are called here and return the JWS result
            val result = task.await()
            val jws: String? = result.jwsResult
            Log.i("ObtainJws", "Success! SafetyNet result:\n$jws\n")
            // A null jwsResult becomes "", so callers get an empty string both on failure and when
            // no result is returned.
            jws.orEmpty()
        } catch (e: Exception) {
            // ApiException carries a status code, logged by its readable name together with its
            // message.
            if (e is ApiException) {
                Log.i(
                    "ObtainJws",
                    "Error: " +
                            CommonStatusCodes.getStatusCodeString(e.status.statusCode) + ": " +
                            e.status.statusMessage
                )
            } else {
                Log.d("ObtainJws", "ERROR! " + e.message)
            }
            ""
        }
    }
}
