package pensione

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One Voce of a simulation: its label and its value.
 */
@Keep
data class DettaglioSimulazione(
    var etichetta: String = "",
    var valore: String = ""
) : Serializable
