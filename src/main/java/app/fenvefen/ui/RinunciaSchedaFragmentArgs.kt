/*
 * Navigation argument holder carrying one required idScheda string. fromBundle sets the bundle's
 * class loader, then rejects both a missing key and a stored null with IllegalArgumentException,
 * so every built instance has a non-null idScheda.
 */
package app.fenvefen.ui

import android.os.Bundle
import androidx.navigation.NavArgs

public data class RinunciaSchedaFragmentArgs(
  public val idScheda: String,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RinunciaSchedaFragmentArgs {
      bundle.setClassLoader(RinunciaSchedaFragmentArgs::class.java.classLoader)
      val __idScheda : String?
      if(bundle.containsKey("idScheda")) {
           __idScheda = bundle.getString("idScheda")
           if (__idScheda == null) {
             throw IllegalArgumentException("Argument \"idScheda\" is marked as non-null but was passed a null value.")
           }
        }
  else {
           throw IllegalArgumentException("Required argument \"idScheda\" is missing and does not have an android:defaultValue")
        }
      return RinunciaSchedaFragmentArgs(__idScheda)
    }
  }
}
