/*
 * Represents one element of ListaQuamevelResponseVO.listaQuamevel as eighteen String fields, with
 * no parsing or validation of any value.
 */
package it.inps.mobile.app.servizi.estrattocontocontributivo.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Fields default to empty strings yet remain nullable, so code reading them must handle both empty
 * and null.
 */
@Keep
data class PeriodoContributo(
    var posizione : String? = "",
    var tipoItem : String? = "",
    var dataInizio : String? = "",
    var dataFine : String? = "",
    var anno : String? = "",
    var gestioneEOFondo : String? = "",
    var nota : String? = "",
    var maggiorazioni : String? = "",
    var quamevelUtiliDiritto : String? = "",
    var quamevelUtiliMisura : String? = "",
    var anniUtiliDiritto : String? = "",
    var anniUtiliMisura : String? = "",
    var mesiUtiliDiritto : String? = "",
    var mesiUtiliMisura : String? = "",
    var giorniUtiliDiritto : String? = "",
    var giorniUtiliMisura : String? = "",
    var retribuzioneEuro : String? = "",
    var descrizioneAzienda : String? = ""
): Serializable
