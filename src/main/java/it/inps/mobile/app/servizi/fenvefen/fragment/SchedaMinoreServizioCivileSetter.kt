/*
 * Callback that writes each received Boolean into the fragment's servizioCivile state value.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

class SchedaMinoreServizioCivileSetter(private val fragment: SchedaMinoreFragment) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        fragment.servizioCivile.value = value
    }
}
