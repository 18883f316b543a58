/*
 * Holds five navigation arguments and rebuilds them from a Bundle through fromBundle, which checks
 * each key before reading it. idDomanda, numeroProtocollo and schedaMinoreJson must be present but
 * may hold null. idScheda must be present and non-null. tipoSoggetto is optional.
 */
package app.fenvefen.ui

import android.os.Bundle

data class AggiungiAllegatoFragmentArgs(val idDomanda: String?, val numeroProtocollo: String?, val schedaMinoreJson: String?, val idScheda: String, val tipoSoggetto: String) : androidx.navigation.NavArgs {
    companion object {
        @JvmStatic fun fromBundle(bundle: Bundle): AggiungiAllegatoFragmentArgs {
            // Sets the class loader before any read, so the bundle's contents are unmarshalled
            // with this class's loader.
            bundle.classLoader = AggiungiAllegatoFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("idDomanda")) throw IllegalArgumentException("Required argument \"idDomanda\" is missing and does not have an android:defaultValue")
            val idD = bundle.getString("idDomanda")
            if (!bundle.containsKey("numeroProtocollo")) throw IllegalArgumentException("Required argument \"numeroProtocollo\" is missing and does not have an android:defaultValue")
            val num = bundle.getString("numeroProtocollo")
            // An absent tipoSoggetto yields an empty string, but a key present with a null value
            // throws, unlike the three nullable keys.
            val tipo: String = if (bundle.containsKey("tipoSoggetto")) {
                bundle.getString("tipoSoggetto") ?: throw IllegalArgumentException("Argument \"tipoSoggetto\" is marked as non-null but was passed a null value.")
            } else ""
            if (!bundle.containsKey("schedaMinoreJson")) throw IllegalArgumentException("Required argument \"schedaMinoreJson\" is missing and does not have an android:defaultValue")
            val json = bundle.getString("schedaMinoreJson")
            if (!bundle.containsKey("idScheda")) throw IllegalArgumentException("Required argument \"idScheda\" is missing and does not have an android:defaultValue")
            val scheda = bundle.getString("idScheda") ?: throw IllegalArgumentException("Argument \"idScheda\" is marked as non-null but was passed a null value.")
            // Arguments follow the constructor order, not the read order: tipo is read third but
            // passed last.
            return AggiungiAllegatoFragmentArgs(idD, num, json, scheda, tipo)
        }
    }
}
