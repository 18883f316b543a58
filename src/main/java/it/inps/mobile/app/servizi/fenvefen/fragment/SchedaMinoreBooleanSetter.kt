/*
 * One-argument callback that stores each received boolean in the fragment's dichiarazioneArt4
 * state, replacing the earlier value.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

class SchedaMinoreBooleanSetter(private val schedaMinoreFragment: SchedaMinoreFragment) :
    Lambda<Unit>(1), (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        schedaMinoreFragment.dichiarazioneArt4.value = value
    }
}
