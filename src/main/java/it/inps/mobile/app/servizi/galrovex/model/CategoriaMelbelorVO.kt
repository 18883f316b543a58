package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Java serialization works only if every ServizioMelbelorVO in servizi is Serializable too.
 */
@Keep
data class CategoriaMelbelorVO(
    var idCategoria: String = "",
    var descrizioneCategoria: String = "",
    var servizi: ArrayList<ServizioMelbelorVO> = ArrayList()
) : Serializable
