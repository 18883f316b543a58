/*
 * Holds one contribution detail record as a mutable, Java-serializable data class. Every field is
 * a string that defaults to empty, except the nullable periodo. This lets a record be built with
 * no arguments and then filled field by field.
 */
package it.inps.mobile.app.servizi.estrattocontocontributivo.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Keep stops code shrinking from removing or renaming the class and its members. Serializing an
 * instance also serializes periodo, so a non-null periodo must itself be Serializable, or writing
 * the object fails with NotSerializableException.
 */
@Keep
data class DettaglioQuamevel(
    var periodo: PeriodoContributo? = null,
    var dataAggiornamento: String = "",
    var tipoContribuzione: String = "",
    var tipoContributo: String = "",
    var quamevelUtiliDiritto: String = "",
    var retribuzioneLire: String = "",
    var retribuzioneEuro: String = "",
    var quamevelUtiliMisura: String = "",
    var primaNota: String = "",
    var secondaNota: String = "",
    var codiceAzienda: String = "",
    var descrizioneAzienda: String = "",
    var mesiAccreditati: String = "",
    var importoContributoDovuto: String = "",
    var importoContributoVersato: String = "",
    var codiceFondo: String = "",
    var redditoImponibile: String = "",
    var descrizioneCommittente: String = "",
    var codiceTipoRapporto: String = "",
    var descTipoRapporto: String = "",
    var quamevelVersati: String = "",
    var aliquota: String = "",
    var aziendaSS: String = "",
    var importoRetribuzioneSS: String = "",
    var codiceAziendaSS: String = "",
    var descrizioneAziendaSS: String = "",
    var descrizioneContribSS: String = "",
    var giorniContribSS: String = "",
    var gruppoSS: String = "",
    var qualificaSS: String = "",
    var noteSS: String = "",
) : Serializable
