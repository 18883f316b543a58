/*
 * Serializable holder of a start date, a day count and week counts, all kept as nullable strings
 * that default to null.
 */
package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DurataPrestazioneVO(
      var dataDal: String?=null,
      var giorni: String?=null,
      var numeroSettimanePrecedenti: String?=null,
      var numeroSettimaneSuccesive: String?=null,
      var periodiContributiviUtilizzati: String?=null
) : Serializable
