package pensione

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One Simulazione of the WeltaRix answer: its type (Vecchiaia, Anticipata) and its Voci.
 */
@Keep
data class Simulazione2(
    var tipo: String = "",
    var dettagli: ArrayList<DettaglioSimulazione> = ArrayList()
) : Serializable
