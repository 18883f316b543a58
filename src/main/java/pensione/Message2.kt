package pensione

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One Messaggio of the WeltaRix answer: tipo ("popup", "homepage") tells where the text is shown.
 */
@Keep
data class Message2(
    var tipo: String = "",
    var titolo: String = "",
    var descrizione: String = ""
) : Serializable
