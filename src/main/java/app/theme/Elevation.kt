/*
 * Holds default and pressed elevations, both fixed at NaN, with value equality, a matching hash,
 * and a text form that prints each value as Dp.
 */
package app.theme

import androidx.compose.ui.unit.Dp

class Elevation {
    val default: Float = Float.NaN
    val pressed: Float = Float.NaN

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Elevation) {
            return false
        }
        // Float.compareTo counts NaN as equal to NaN, so two instances compare equal; with == they
        // never would.
        if (default.compareTo(other.default) != 0) {
            return false
        }
        if (pressed.compareTo(other.pressed) != 0) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = default.hashCode() * 31
        return pressed.hashCode() + result
    }

    override fun toString(): String {
        return "SirioElevation(default=" + Dp(default).toString() + ", pressed=" + Dp(pressed).toString() + ")"
    }
}
