/*
 * One-argument callback that writes each received string into the fragment's motivoRinuncia state,
 * replacing its previous value.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

class RinunciaSchedaStringSetter(private val rinunciaSchedaFragment: RinunciaSchedaFragment) :
    Lambda<Unit>(1), (String) -> Unit {

    override fun invoke(value: String) {
        rinunciaSchedaFragment.motivoRinuncia.value = value
    }
}
