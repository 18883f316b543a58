/*
 * Returns a new mutable Compose state holding false on every call.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment
import androidx.compose.runtime.mutableStateOf

object FalseSupplier : () -> Any? {
    override fun invoke(): Any? {
        return mutableStateOf(false)
    }
}
