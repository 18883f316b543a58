/*
 * Callback that writes each received string into the fragment's genitoreUnico state value.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

class SchedaMinoreGenitoreUnicoSetter(private val fragment: SchedaMinoreFragment) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(it: String) {
        fragment.genitoreUnico.value = it
    }
}
