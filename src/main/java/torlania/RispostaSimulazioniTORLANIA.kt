package torlania

/**
 * simulations defaults to an empty list; avvertenze cannot be reassigned after construction.
 */
data class RispostaSimulazioniTORLANIA (
var simulations: ArrayList<SimulazioneTORLANIA> = ArrayList(),
val avvertenze: String = ""
)
