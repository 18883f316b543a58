/*
 * Builds LoginWithSavedPinFragmentArgs from a navigation Bundle, using "Utente" for name when the
 * key is missing.
 */
package app.login.spid

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginWithSavedPinFragmentArgs(val name: String = "Utente") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginWithSavedPinFragmentArgs {
            bundle.classLoader = LoginWithSavedPinFragmentArgs::class.java.classLoader
            // A List value is joined with spaces, for example ["A","B"] gives "A B"; otherwise the
            // String is read. A key that is present but null throws, unlike a missing key.
            val name = if (bundle.containsKey("name")) {
                ((bundle.get("name") as? List<*>)?.joinToString(" ") ?: bundle.getString("name"))
                    ?: throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
            } else {
                "Utente"
            }
            return LoginWithSavedPinFragmentArgs(name)
        }
    }
}
