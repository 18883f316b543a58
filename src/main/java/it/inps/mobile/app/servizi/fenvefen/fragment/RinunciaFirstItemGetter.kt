/*
 * Callback that, on each call, wraps the fragment's first motivi entry in a new Compose mutable
 * state.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.mutableStateOf

class RinunciaFirstItemGetter(private val fragment: RinunciaSchedaFragment) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return mutableStateOf(fragment.motivi[0])
    }
}
