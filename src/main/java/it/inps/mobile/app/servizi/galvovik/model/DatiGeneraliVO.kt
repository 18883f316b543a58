package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Value Object class: per la sezione "Dati generali"
 */
@Keep
data class DatiGeneraliVO(var dataPresentazione: String = "",
                          var protocollo: String = "",
                          var numeroDomus: String = "",
                          var dalreNex: String = "",
                          var domicilioRichiedente: String = ""
) : Serializable
