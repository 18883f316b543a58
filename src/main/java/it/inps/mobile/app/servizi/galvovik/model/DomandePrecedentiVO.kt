/*
 * Serializable holder storing its dates and its day and week counts as plain strings rather than
 * numeric or date types.
 */
package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * presentiDomande defaults to the text "false", not a Boolean, and is the only non-null field.
 */
@Keep
data class DomandePrecedentiVO(
     var numeroDomus: String?=null,
     var tipoPrestazione: String?=null,
     var dataCessazioneAttivita: String?=null,
     var durataTeoricaGiorni: String?=null,
     var durataEffettivaGiorni: String?=null,
     var settimaneContribuzioneUtilizzate: String?=null,
     var presentiDomande: String="false"
) : Serializable
