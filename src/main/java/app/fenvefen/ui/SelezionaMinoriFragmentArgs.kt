/*
 * Holds the four navigation arguments of the child-selection screen and rebuilds them from a
 * Bundle; every key must be present, though a present key may hold null, hence the nullable
 * fields.
 */
package app.fenvefen.ui

import android.os.Bundle

data class SelezionaMinoriFragmentArgs(
    val schedeMinoriJson: String?,
    val idDomanda: String?,
    val numeroProtocollo: String?,
    val tipoSoggetto: String?
) : androidx.navigation.NavArgs {
    companion object {
        @[JvmStatic Throws(IllegalArgumentException::class)]
        fun fromBundle(bundle: Bundle): SelezionaMinoriFragmentArgs {
            // Set before any read so unparceling uses this class's loader.
            bundle.setClassLoader(SelezionaMinoriFragmentArgs::class.java.classLoader)
            // Presence is checked with containsKey, not by getString returning null, so a key
            // stored as null passes while an absent key throws IllegalArgumentException.
            val schedeMinoriJson = if (bundle.containsKey("schedeMinoriJson")) {
                bundle.getString("schedeMinoriJson")
            } else {
                throw IllegalArgumentException("Required argument \"schedeMinoriJson\" is missing and does not have an android:defaultValue")
            }

            val idDomanda = if (bundle.containsKey("idDomanda")) {
                bundle.getString("idDomanda")
            } else {
                throw IllegalArgumentException("Required argument \"idDomanda\" is missing and does not have an android:defaultValue")
            }

            val numeroProtocollo = if (bundle.containsKey("numeroProtocollo")) {
                bundle.getString("numeroProtocollo")
            } else {
                throw IllegalArgumentException("Required argument \"numeroProtocollo\" is missing and does not have an android:defaultValue")
            }

            val tipoSoggetto = if (bundle.containsKey("tipoSoggetto")) {
                bundle.getString("tipoSoggetto")
            } else {
                throw IllegalArgumentException("Required argument \"tipoSoggetto\" is missing and does not have an android:defaultValue")
            }

            // Reached only when all four keys exist; the first missing key throws before later
            // ones are read.
            return SelezionaMinoriFragmentArgs(schedeMinoriJson, idDomanda, numeroProtocollo, tipoSoggetto)
        }
    }
}
