package app.theme

import androidx.compose.runtime.Composable

import d1.y_2

import k0.h_2
import k0.r_2

/**
 * Implements r_2 with all four values given to h_2 set to zero.
 */
object ZeroValueDefaults : r_2 {
    @Composable
    override fun a(): h_2 {
        return h_2(0.0f, 0.0f, 0.0f, 0.0f)
    }

    @Composable
    override fun b(): Long {
        return y_2.i
    }
}
