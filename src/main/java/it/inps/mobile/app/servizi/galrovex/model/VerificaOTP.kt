/*
 * Holds an OTP check's outcome and two descriptions, all nullable and null by default, so absent
 * fields stay null.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class VerificaOTP(
    var esito: String? = null,
    var descrizioneEsito: String? = null,
    var descrizioneEsitoTedesco: String? = null
) : Serializable
