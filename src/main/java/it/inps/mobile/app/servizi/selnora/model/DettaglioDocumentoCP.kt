package it.inps.mobile.app.servizi.selnora.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Modello dati per il dettaglio di un singolo documento nella Cassetta Postale.
 */
@Keep
data class DettaglioDocumentoCP(
        var value_DettaglioDocumento : String = "",
        var value_Cap                : String = "",
        var value_CodiceFiscale      : String = "",
        var value_CodiceSpedizione   : String = "",
        var value_Comune             : String = "",
        var value_DataInvio          : String = "",
        var value_DataRicezione      : String = "",
        var value_Destinatario       : String = "",
        var value_EsitoPresenzaDocumento : String = "",
        var value_EsitoPresenzaRicevuta  : String = "",
        var value_IdLettera           : String = "",
        var value_IdProceduraInvio    : String = "",
        var value_Identificativo      : String = "",
        var value_Indirizzo           : String = "",
        var value_IndirizzoEstero     : String = "",
        var value_MotivoInesito       : String = "",
        var value_Oggetto             : String = "",
        var value_Provincia           : String = "",
        var value_Raccomandata        : String = "",
        var value_Ricevuta            : String = "",
        var value_TipoDocumento       : String = "",
        var value_TipoLettera         : String = "",
        var value_TipoSpedizione      : String = "",

        var listaStringRitorno: ArrayList<String> = ArrayList()
) : Serializable
