/*
 * Holds the three string arguments for the attachments viewer and rebuilds them from a Bundle.
 * fromBundle reads idDomanda, numeroProtocollo and schedeMinoriJson in that order. It throws
 * IllegalArgumentException at the first one that is absent or null, so a returned instance carries
 * all three as non-null strings.
 */
package app.fenvefen.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for the attachments viewer.
 */
data class VisualizzaAllegatiArgs(
    val idDomanda: String,
    val numeroProtocollo: String,
    val schedeMinoriJson: String
) : NavArgs {

    /**
     * Prints all three values, schedeMinoriJson in full, in the form
     * VisualizzaAllegatiFragmentArgs(idDomanda=..., numeroProtocollo=..., schedeMinoriJson=...).
     */
    override fun toString(): String =
        "VisualizzaAllegatiFragmentArgs(idDomanda=" + idDomanda + ", numeroProtocollo=" + numeroProtocollo +
            ", schedeMinoriJson=" + schedeMinoriJson + ')'

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VisualizzaAllegatiArgs {
            // The class loader is set before any read, so values are unparcelled with this class's
            // loader.
            bundle.setClassLoader(VisualizzaAllegatiArgs::class.java.classLoader)
            // containsKey separates a missing key from a key stored with a null value. Both cases
            // throw, but with different messages. For example, a bundle holding idDomanda = null
            // fails with the non-null message, while one lacking the key fails with the missing
            // message.
            val idDomanda = if (bundle.containsKey("idDomanda")) {
                bundle.getString("idDomanda")
                    ?: throw IllegalArgumentException("Argument \"idDomanda\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"idDomanda\" is missing and does not have an android:defaultValue")
            }
            val numeroProtocollo = if (bundle.containsKey("numeroProtocollo")) {
                bundle.getString("numeroProtocollo")
                    ?: throw IllegalArgumentException("Argument \"numeroProtocollo\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"numeroProtocollo\" is missing and does not have an android:defaultValue")
            }
            val schedeMinoriJson = if (bundle.containsKey("schedeMinoriJson")) {
                bundle.getString("schedeMinoriJson")
                    ?: throw IllegalArgumentException("Argument \"schedeMinoriJson\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"schedeMinoriJson\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three values were found and non-null.
            return VisualizzaAllegatiArgs(idDomanda, numeroProtocollo, schedeMinoriJson)
        }
    }
}
