/*
 * Rebuilds the navigation arguments of a payment-method update screen from a Bundle. fromBundle
 * reads each key in turn. isRichiedente falls back to true when absent, and proprietarioIban falls
 * back to an empty string. The five nullable String keys must be present but may hold null. A
 * missing required key aborts with IllegalArgumentException before the data class is built.
 */
package app.fenvefen.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class AggiornaModalitaPagamentoFragmentArgs(
  val idDomanda: String?,
  val numeroProtocollo: String?,
  val dataPresentazione: String?,
  val pagoAl100: String?,
  val idMaster: String?,
  val isRichiedente: Boolean,
  val proprietarioIban: String,
) : NavArgs {
  companion object {
    @JvmStatic
    fun `fromBundle`(bundle: Bundle): AggiornaModalitaPagamentoFragmentArgs {
        // Setting the class loader first lets the Bundle unparcel its contents with this class's
        // loader.
        bundle.classLoader =
                AggiornaModalitaPagamentoFragmentArgs::class.java.classLoader
        val __isRichiedente : Boolean
        // containsKey tells an absent key from a stored false, because getBoolean alone returns
        // false for both.
        if (bundle.containsKey("isRichiedente")) {
            __isRichiedente = bundle.getBoolean("isRichiedente")
        } else {
            __isRichiedente = true
        }
        val __idDomanda : String?
        if (bundle.containsKey("idDomanda")) {
            // Only presence is checked, so a key stored with a null value passes and yields null,
            // which the nullable field allows.
            __idDomanda = bundle.getString("idDomanda")
        } else {
            throw IllegalArgumentException("Required argument \"idDomanda\" is missing and does not have an android:defaultValue")
        }
        val __numeroProtocollo : String?
        if (bundle.containsKey("numeroProtocollo")) {
            __numeroProtocollo = bundle.getString("numeroProtocollo")
        } else {
            throw IllegalArgumentException("Required argument \"numeroProtocollo\" is missing and does not have an android:defaultValue")
        }
        val __dataPresentazione : String?
        if (bundle.containsKey("dataPresentazione")) {
            __dataPresentazione = bundle.getString("dataPresentazione")
        } else {
            throw IllegalArgumentException("Required argument \"dataPresentazione\" is missing and does not have an android:defaultValue")
        }
        val __pagoAl100 : String?
        if (bundle.containsKey("pagoAl100")) {
            __pagoAl100 = bundle.getString("pagoAl100")
        } else {
            throw IllegalArgumentException("Required argument \"pagoAl100\" is missing and does not have an android:defaultValue")
        }
        val __idMaster : String?
        if (bundle.containsKey("idMaster")) {
            __idMaster = bundle.getString("idMaster")
        } else {
            throw IllegalArgumentException("Required argument \"idMaster\" is missing and does not have an android:defaultValue")
        }
        val __proprietarioIban : String
        if (bundle.containsKey("proprietarioIban")) {
            // A key that is present but null is rejected because the field is non-null; only an
            // absent key gets the empty default below.
            __proprietarioIban = bundle.getString("proprietarioIban") ?:
                    throw IllegalArgumentException("Argument \"proprietarioIban\" is marked as non-null but was passed a null value.")
        } else {
            __proprietarioIban = ""
        }
        // Named arguments let the read order differ from the constructor order; isRichiedente is
        // read first but passed last.
        return AggiornaModalitaPagamentoFragmentArgs(
            idDomanda = __idDomanda,
            numeroProtocollo = __numeroProtocollo,
            dataPresentazione = __dataPresentazione,
            pagoAl100 = __pagoAl100,
            idMaster = __idMaster,
            proprietarioIban = __proprietarioIban,
            isRichiedente = __isRichiedente
        )
    }
  }
}
