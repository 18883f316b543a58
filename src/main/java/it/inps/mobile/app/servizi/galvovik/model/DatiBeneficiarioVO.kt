package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Value Object class: per i dati del beneficiario
 */
@Keep
data class DatiBeneficiarioVO(var beneficiario: String = "",
                              var prestazioneInPagamento: String = "",
                              var numeroDomus: String = ""
) : Serializable
