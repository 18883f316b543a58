/*
 * Rebuilds the arguments of a requester-detail screen from a Bundle. Only schede is mandatory.
 * When absent, idDomanda defaults to an empty string and presenzaBloccoSchedaAttivo to the text
 * "false". All three fields are non-null, so a key that is present but holds null is rejected with
 * IllegalArgumentException instead of being defaulted.
 */
package app.fenvefen.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class DettaglioDomandaRichiedenteFragmentArgs(
  val schede: String,
  val idDomanda: String,
  val presenzaBloccoSchedaAttivo: String,
) : NavArgs {
  companion object {
    @JvmStatic
    fun `fromBundle`(bundle: Bundle): DettaglioDomandaRichiedenteFragmentArgs {
        bundle.classLoader = DettaglioDomandaRichiedenteFragmentArgs::class.java.classLoader
        val __idDomanda : String
        // An absent idDomanda yields "" instead of an error, so a blank id can reach the screen.
        if (bundle.containsKey("idDomanda")) {
            __idDomanda = bundle.getString("idDomanda") ?:
                    throw IllegalArgumentException("Argument \"idDomanda\" is marked as non-null but was passed a null value.")
        } else {
            __idDomanda = ""
        }
        val __schede : String
        if (bundle.containsKey("schede")) {
            __schede = bundle.getString("schede") ?:
                    throw IllegalArgumentException("Argument \"schede\" is marked as non-null but was passed a null value.")
        } else {
            throw IllegalArgumentException("Required argument \"schede\" is missing and does not have an android:defaultValue")
        }
        val __presenzaBloccoSchedaAttivo : String
        if (bundle.containsKey("presenzaBloccoSchedaAttivo")) {
            __presenzaBloccoSchedaAttivo = bundle.getString("presenzaBloccoSchedaAttivo") ?:
                    throw IllegalArgumentException("Argument \"presenzaBloccoSchedaAttivo\" is marked as non-null but was passed a null value.")
        } else {
            // The default is the string "false" because the field is a String, not a Boolean.
            __presenzaBloccoSchedaAttivo = "false"
        }
        return DettaglioDomandaRichiedenteFragmentArgs(
            schede = __schede, idDomanda = __idDomanda, presenzaBloccoSchedaAttivo =
            __presenzaBloccoSchedaAttivo
        )
    }
  }
}
