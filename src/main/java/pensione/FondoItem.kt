package pensione

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One Intervallo of a DatoRichiesto's IntervalloValori: the id sent back and the label shown.
 */
@Keep
data class FondoItem(
    var id: String = "",
    var descrizione: String = ""
) : Serializable
