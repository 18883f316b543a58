package app.theme

import n2.d_2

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
        if (!d_2.b(default, other.default)) {
            return false
        }
        if (!d_2.b(pressed, other.pressed)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Both fields are always NaN, and Float.hashCode gives NaN a single value, so every
        // instance has the same hash.
        val result = default.hashCode() * 31
        return pressed.hashCode() + result
    }

    override fun toString(): String {
        return "SirioElevation(default=" + d_2.g(default) + ", pressed=" + d_2.g(pressed) + ")"
    }
}
