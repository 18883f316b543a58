/*
 * Holds the one required notificaJson navigation argument and rebuilds it from a Bundle.
 */
package app.notifiche

import android.os.Bundle
import androidx.navigation.NavArgs

data class DettaglioNotificaFragmentArgs(val notificaJson: String)  : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DettaglioNotificaFragmentArgs {
            // The class loader is set before any value is read; a missing key and a key mapped to
            // null each throw IllegalArgumentException, with different messages.
            bundle.classLoader = DettaglioNotificaFragmentArgs::class.java.classLoader
            return  if (bundle.containsKey("notificaJson")) {
                DettaglioNotificaFragmentArgs(bundle.getString("notificaJson") ?: throw IllegalArgumentException("Argument \"notificaJson\" is marked as non-null but was passed a null value."))
            } else {
                throw IllegalArgumentException("Required argument \"notificaJson\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
