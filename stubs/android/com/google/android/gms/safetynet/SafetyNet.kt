/*
 * Answers attestation with an unsigned alg-none token whose verdicts are always true, unlike Play
 * services, whose verdict is Google-signed.
 */
package com.google.android.gms.safetynet

import android.app.Activity
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Stand-in for Play services' SafetyNet attestation, which can't run here. [SafetyNetClient.attest]
 * answers with a compact JWS (`header.payload.signature`, unsigned, `"alg":"none"`) whose payload
 * carries the nonce it was given, base64-encoded, the way the real attestation does; the stand-in
 * server checks that nonce against the one it issued.
 */
object SafetyNet {
    @JvmStatic
    fun getClient(activity: Activity): SafetyNetClient = SafetyNetClient(activity.packageName)
}

class SafetyNetClient internal constructor(private val packageName: String) {
    fun attest(nonce: ByteArray): Task<AttestationResponse> {
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        val header = Base64.encodeToString("{\"alg\":\"none\"}".toByteArray(), flags)
        val payload = "{\"nonce\":\"" + Base64.encodeToString(nonce, Base64.NO_WRAP) +
            "\",\"apkPackageName\":\"" + packageName + "\",\"timestampMs\":" + System.currentTimeMillis() +
            ",\"ctsProfileMatch\":true,\"basicIntegrity\":true}"
        return Tasks.forResult(AttestationResponse("$header." + Base64.encodeToString(payload.toByteArray(), flags) + "."))
    }
}

class AttestationResponse(val jwsResult: String?)
