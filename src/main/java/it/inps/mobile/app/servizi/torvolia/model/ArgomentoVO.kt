/*
 * Holds one topic record as a serializable set of string fields, each defaulting to empty.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class ArgomentoVO(
        var id: String = ""
        ,
        var idCategoria: String = ""
        ,
        var descrizione: String = ""
        ,
        var destEmail: String = ""
        ,
        var area: String = ""
        ,
        var subArea: String = ""
        ,
        var visibile: String = ""
        ,
        var flagIdentificativoRichiesta: String = ""
) : Serializable {
    /**
     * Prints only the description, not the other fields.
     */
    override fun toString(): String {
        return descrizione ?: ""
    }

}
