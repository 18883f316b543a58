package app.melbelor

import app.network.PiwikUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Tracks the OTP verification page of the counters booking
 */
val richiediCodiceOtpTracking: suspend CoroutineScope.() -> Unit = {
    PiwikUtils.sendPiwik2("SportelliSede", "VerificaOTP")
}
