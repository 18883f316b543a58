package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Value Object class: per la sezione Dati Patronato
 */
@Keep
data class DatiPatronatoVO(var domandaAcquisitaPatronato: String? = null,
                           var email: String? = null,
                           var recapitoTelefonico: String? = null,
                           var numeroPratica: String? = null
) : Serializable
