package torlania

/**
 * listaSimulazioni defaults to null; avvertenze cannot be reassigned after construction.
 */
data class RispostaSimulazioniTORLANIA (
var simulations: ArrayList<SimulazioneTORLANIA>? = null,
val avvertenze: String = ""
)
