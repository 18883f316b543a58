/*
 * Holds one relationship record as mutable strings: start and end dates appear both split into
 * year, month and day and as whole strings, plus names, codiceFiscale, a cessation flag and a
 * code-description pair.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members; since every
 * parameter has a default, the JVM class also gets a no-argument constructor.
 */
@Keep
data class RapportoSollaNex(
    var inizioanno: String = "",
    var iniziomese: String = "",
    var iniziogiorno: String = "",
    var fineanno: String = "",
    var finemese: String = "",
    var finegiorno: String = "",
    var codiceRapporto: String = "",
    var dataFineRapporto: String = "",
    var dataInizioRapporto: String = "",
    var nomeLavoratore: String = "",
    var cognomeLavoratore: String = "",
    var codiceFiscale: String = "",
    var iscessato: Boolean = false,
    var codiceInps: String = "",
    var descrizioneInps: String = ""
)
