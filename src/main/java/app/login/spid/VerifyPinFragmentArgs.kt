/*
 * Holds the single pin navigation argument and rebuilds it from a Bundle. Equality, hashing and
 * the text form all depend on pin alone.
 */
package app.login.spid

import android.os.Bundle
import androidx.navigation.NavArgs

data class VerifyPinFragmentArgs(
    val pin: String = ""
) : NavArgs {
    override fun toString(): String {
        return "VerifyPinFragmentArgs(pin=$pin)"
    }

    override fun hashCode(): Int {
        return pin.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other === null) return false
        // Compares class names as text, so only an object whose class prints the same as this one
        // reaches the cast below.
        if (other::class.toString() != VerifyPinFragmentArgs::class.toString()) return false

        other as VerifyPinFragmentArgs

        if (pin != other.pin) return false

        return true
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyPinFragmentArgs {
            bundle.classLoader = VerifyPinFragmentArgs::class.java.getClassLoader()
            val __pin : String?
            if (bundle.containsKey("pin")) {
                __pin = bundle.getString("pin")
                // A key that is present with a null value throws IllegalArgumentException, while
                // an absent key falls back to the empty default.
                if (__pin == null) {
                    throw IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.")
                }
            } else {
                __pin = ""
            }
            return VerifyPinFragmentArgs(
                pin = __pin
            )
        }
    }
}
