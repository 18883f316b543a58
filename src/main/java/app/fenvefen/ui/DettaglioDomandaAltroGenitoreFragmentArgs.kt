/*
 * Rebuilds the detail screen's navigation arguments from a Bundle. fromBundle reads three string
 * keys: schede is required, idDomanda falls back to an empty string and presenzaBloccoSchedaAttivo
 * to the text "false" when the key is absent. A key that is present but holds null throws
 * IllegalArgumentException.
 */
package app.fenvefen.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class DettaglioDomandaAltroGenitoreFragmentArgs(
    val schede: String,
    val idDomanda: String,
    val presenzaBloccoSchedaAttivo: String,
): NavArgs {

    companion object{
        @JvmStatic
        fun fromBundle(bundle: Bundle): DettaglioDomandaAltroGenitoreFragmentArgs{
            // The class loader is set before the first read because the bundle uses it when it
            // unparcels its contents.
            bundle.classLoader = DettaglioDomandaAltroGenitoreFragmentArgs::class.java.classLoader

            val idDomanda = if (bundle.containsKey("idDomanda")) {
                bundle.getString("idDomanda")
                    ?: throw IllegalArgumentException("Argument \"idDomanda\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }

            val schede = if (bundle.containsKey("schede")) {
                bundle.getString("schede")
                    ?: throw IllegalArgumentException("Argument \"schede\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"schede\" is missing and does not have an android:defaultValue")
            }

            val presenzaBloccoSchedaAttivo = if (bundle.containsKey("presenzaBloccoSchedaAttivo")) {
                bundle.getString("presenzaBloccoSchedaAttivo")
                    ?: throw IllegalArgumentException("Argument \"presenzaBloccoSchedaAttivo\" is marked as non-null but was passed a null value.")
            } else {
                "false"
            }

            // The reads happen in a different order from the constructor's parameters, so the
            // arguments here follow the declaration order: schede, idDomanda,
            // presenzaBloccoSchedaAttivo.
            return DettaglioDomandaAltroGenitoreFragmentArgs(schede, idDomanda, presenzaBloccoSchedaAttivo)
        }
    }
}
