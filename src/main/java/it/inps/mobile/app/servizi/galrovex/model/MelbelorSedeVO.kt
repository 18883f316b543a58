/*
 * Holds the figures for one place as strings (queue length, open desks, average time, update
 * time), plus opening-day and slot-day lists and a slot-only flag.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Every property has a default, so it can be built with no arguments; serializing it succeeds only
 * if the listed day objects are Serializable too.
 */
@Keep
data class MelbelorSedeVO(
        var listaGiorni: ArrayList<GiornoAperturaVO> = arrayListOf(),
        var listaGiorniSlot: ArrayList<GiornoSlotVO> = arrayListOf(),
        var idPuntoInps: String = "",
        var idMelbelor: String = "",
        var denominazione: String = "",
        var sportelliAperti: String = "",
        var personeCoda: String = "",
        var clienteServito: String = "",
        var numeroClienti: String = "",
        var tempoMedio: String = "",
        var orarioAggiornamento: String = "",
        var nomeSede: String = "",
        var descrizione: String = "",
        var soloSuSlot: Boolean = false,
        var tipologiaServizioErogato: String = "",
        var soloWeltaTia: String = "") : Serializable
