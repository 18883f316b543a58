package app.model.notifications

/**
 * Describes one work relationship: start and end dates split into year, month and day, the worker,
 * the INPS office and a notification flag string.
 */
data class RapportoLavoroVO(
    var codiceRapporto: String = "",
    val dataInizioRapportoAnno: String = "",
    val dataInizioRapportoMese: String = "",
    val dataInizioRapportoGiorno: String = "",
    val dataFineRapportoAnno: String = "",
    val dataFineRapportoMese: String = "",
    val dataFineRapportoGiorno: String = "",
    var lavoratoreVO: LavoratoreVO? = null,
    val sedeInpsCodice: String = "",
    val sedeInpsDescrizione: String = "",
    var notificaAttiva: String = ""
)
