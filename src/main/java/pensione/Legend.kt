package pensione

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One Legenda: the symbol shown in the results and what it means.
 */
@Keep
data class Legend(
    var simbolo: String = "",
    var descrizione: String = ""
) : Serializable
