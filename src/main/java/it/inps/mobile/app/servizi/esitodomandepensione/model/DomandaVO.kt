/*
 * Holds one application record as plain text fields, with codes paired with descriptions and dates
 * kept as strings. Every field defaults to an empty string, so absent values are never null, and
 * Serializable lets the whole record travel as one value.
 */
package it.inps.mobile.app.servizi.esitodomandepensione.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class and its fields, so
 * reflection-based mapping still finds them by their declared names.
 */
@Keep
data class DomandaVO(
    var codFase: String="",
    var codTipoDelega: String="",
    var codSituazione: String="",
    var codRelazioneProdotto: String="",
    var codGruppo: String="",
    var codProdotto: String="",
    var codTipo: String="",
    var codProvincia: String="",
    var codZona: String="",
    var codCentroOperativo: String="",
    var codUnitaProcesso: String="",
    var sedeDomanda: String="",
    var numDomanda: String="",
    var progIstanza: String="",
    var descIstanza: String="",
    var descRelazioneProdotto: String="",
    var descSituazione: String="",
    var descTipoDelega: String="",
    var dataPresentazioneFase: String="",
    var descFase: String="",
    var dataPresentazioneIstanza: String="",
    var indConvInt: String="") : Serializable
