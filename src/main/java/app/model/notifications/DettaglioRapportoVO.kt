package app.model.notifications

/**
 * Holds a work relationship's contacts, each email, PEC and SMS address paired with its own
 * notification setting string.
 */
data class DettaglioRapportoVO(
    var lavoratoreVO: LavoratoreVO? = null,
    var codiceRapporto: String = "",
    var indirizzoEmail: String = "",
    var notificaEmail: String = "",
    var indirizzoPec: String = "",
    var notificaPec: String = "",
    var numeroSms: String = "",
    var notificaSms: String = "",
    val nomeServizio: String = ""
)
