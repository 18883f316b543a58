package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Java serialization succeeds only if every CategoriaMelbelorVO and TipologiaServizioErogato
 * element is Serializable; categorie defaults to null, tipologie to empty.
 */
@Keep
data class PrePrenotazioneSlotVO(
    var descrizioneEsito: String = "",
    var esito: String = "",
    var categorie : ArrayList<CategoriaMelbelorVO>? = null,
    var tipologie : ArrayList<TipologiaServizioErogato>? = arrayListOf(),
    var messaggioElaborazionePreConferma:String? = "",
    var messaggioElaborazionePreConfermaTedesco:String? = ""
) : Serializable
