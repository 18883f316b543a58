/*
 * Supplies a new MutableState holding false on each call, so two callers never share one state
 * object.
 */
package app.fenvefen.ui

import androidx.compose.runtime.mutableStateOf

object FalseSupplier : () -> Any? {
    override fun invoke(): Any? {
        return mutableStateOf(false)
    }
}
