/*
 * Holds a group of mutable string fields in a Serializable data class, so a whole instance can be
 * passed through Java serialization.
 */
package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Fields default to null, except the three message fields, which default to empty strings and
 * cannot be null.
 */
@Keep
data class DomandaVO (
     var dataPresentazione: String?=null,
     var protocollo: String?=null,
     var azienda: String?=null,
     var dalreNex: String?=null,
     var presentePagamento: String?=null,
     var presenteSospensione: String?=null,
     var presenteProspetto: String?=null,
     var messaggioPagamento: String = "",
     var messaggioSospensione: String= "",
     var messaggioProspetto: String= ""
):Serializable
