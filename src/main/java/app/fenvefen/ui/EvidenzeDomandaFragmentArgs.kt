/*
 * Navigation arguments holding one required non-null idDomanda string, rebuilt from a Bundle by
 * fromBundle.
 */
package app.fenvefen.ui

import android.os.Bundle

data class EvidenzeDomandaFragmentArgs(val idDomanda: String) : androidx.navigation.NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EvidenzeDomandaFragmentArgs {
            bundle.setClassLoader(EvidenzeDomandaFragmentArgs::class.java.classLoader)
            // A missing key and a key mapped to null both throw IllegalArgumentException, each
            // with its own message; any present non-null string, including an empty one, is
            // accepted.
            if (bundle.containsKey("idDomanda")) {
                val idDomanda = bundle.getString("idDomanda")
                if (idDomanda != null) {
                    return EvidenzeDomandaFragmentArgs(idDomanda)
                } else {
                    throw IllegalArgumentException("Argument \"idDomanda\" is marked as non-null but was passed a null value.")
                }
            }
            throw IllegalArgumentException("Required argument \"idDomanda\" is missing and does not have an android:defaultValue")
        }
    }
}
