/*
 * Holds a mutable model where each section of DatiContabili is its own nested data class, and
 * every field defaults to null, so an instance can be built with no arguments and only the
 * sections present filled in. Every class is Serializable so the whole tree can go through Java
 * serialization, and is marked @Keep so the shrinker leaves its names and members alone.
 */
package it.inps.mobile.app.servizi.gestione730.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DatiContabili(
    var irpef: Irpef? = null,
    var addRegionale: AddRegionale? = null,
    var addComunaleSaldo: AddComunaleSaldo? = null,
    var irpefPrimaRata: IrpefPrimaRata? = null,
    var irpefSecondaRata: IrpefSecondaRata? = null,
    var tassSepAcconto: TassSepAcconto? = null,
    var addComunaleAcconto: AddComunaleAcconto? = null,
    var premiRisultato: PremiRisultato? = null,
    var cedolareSecca: CedolareSecca? = null,
    var cedolarePrimaRata: CedolarePrimaRata? = null,
    var cedolareSecondaRata: CedolareSecondaRata? = null,
    var conguaglio: Conguaglio? = null
) : Serializable {
    /**
     * Irpef, AddRegionale, AddComunaleSaldo and CedolareSecca hold both trattenere and rimborsare,
     * while the rata, acconto and PremiRisultato sections hold trattenere alone.
     */
    @Keep
    data class Irpef(
        var trattenere: Trattenere? = null,
        var rimborsare: Rimborsare? = null,
    ) : Serializable

    @Keep
    data class AddRegionale(
        var trattenere: Trattenere? = null,
        var rimborsare: Rimborsare? = null,
    ) : Serializable

    @Keep
    data class AddComunaleSaldo(
        var trattenere: Trattenere? = null,
        var rimborsare: Rimborsare? = null,
    ) : Serializable

    @Keep
    data class IrpefPrimaRata(
        var trattenere: Trattenere? = null,
    ) : Serializable

    @Keep
    data class IrpefSecondaRata(
        var trattenere: Trattenere? = null,
    ) : Serializable

    @Keep
    data class TassSepAcconto(
        var trattenere: Trattenere? = null,
    ) : Serializable

    @Keep
    data class AddComunaleAcconto(
        var trattenere: Trattenere? = null,
    ) : Serializable

    @Keep
    data class PremiRisultato(
        var trattenere: Trattenere? = null,
    ) : Serializable

    @Keep
    data class CedolareSecca(
        var trattenere: Trattenere? = null,
        var rimborsare: Rimborsare? = null,
    ) : Serializable

    @Keep
    data class CedolarePrimaRata(
        var trattenere: Trattenere? = null,
    ) : Serializable

    @Keep
    data class CedolareSecondaRata(
        var trattenere: Trattenere? = null,
    ) : Serializable

    /**
     * Unlike the other sections, Conguaglio keeps its values, numeroRate included, as plain
     * strings, so any numeric use means parsing text that may be null or non-numeric.
     */
    @Keep
    data class Conguaglio(
        var rimborsare: String? = null,
        var trattenere: String? = null,
        var numeroRate: String? = null
    ) : Serializable
}
