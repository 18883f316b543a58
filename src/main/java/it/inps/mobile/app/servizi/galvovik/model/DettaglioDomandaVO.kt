/*
 * Groups a claim's detail sections into one serializable object; each section is nullable and
 * starts as null, so readers must check it first.
 */
package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Each section type must also be Serializable, or serializing this object fails when that section
 * is set.
 */
@Keep
data class DettaglioDomandaVO(
        var datiGeneraliVO: DatiGeneraliVO? = null,
        var ultimoRapportoVO: UltimoRapportoVO? = null,
        var datiPagamentoVO: DatiPagamentoVO? = null,
        var datiPatronatoVO: DatiPatronatoVO? = null,
        var informazioniAggiuntiveDalreNexVO: InformazioniAggiuntiveDalreNexVO? = null
) : Serializable
