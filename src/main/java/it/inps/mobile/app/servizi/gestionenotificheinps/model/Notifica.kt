/*
 * Holds one notification's fields as nullable, mutable strings, plus an optional nested payment
 * record; both classes are Serializable and carry @Keep, so shrinking tools keep their classes and
 * members from being removed or renamed.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Notifica(
    var IdPNC: String? = null,
    var IdVista: String? = null,
    var Titolo: String? = null,
    var Testo: String? = null,
    var Link: String? = null,
    var DescrizoneStato: String? = null,
    var IdStato: String? = null,
    var Codename: String? = null,
    var serviceName: String? = null,
    var DataNotifica: String? = null,
    var Provenienza: String? = null,
    var datiPagamento: DatiPagamento? = null
) : Serializable {

    /**
     * Nested payment details; it must also be Serializable, or Java-serializing a Notifica whose
     * datiPagamento is non-null would throw.
     */
    @Keep
    data class DatiPagamento(
        var cfDatoreLavoro: String? = null,
        var cfLavoratore: String? = null,
        var codiceRdl: String? = null,
        var anno: String? = null,
        var trimestre: String? = null
    ) : Serializable
}
