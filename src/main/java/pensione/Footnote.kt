package pensione

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One Postilla: its number and its text.
 */
@Keep
data class Footnote(
    var numero: String = "",
    var testo: String = ""
) : Serializable
