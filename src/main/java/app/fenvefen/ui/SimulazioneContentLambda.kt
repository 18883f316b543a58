/*
 * Draws the simulation screen. When the flags test fails, it calls u7.a_2.a with fixed booleans
 * and a body that wraps a new SimulazioneContent for the fragment.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment
import tk.p_2

class SimulazioneContentLambda(
    val fragment: SimulazioneFragment
) : p_2 {
    override fun d0(o: Any?, o1: Any?): Any? {
        val composer = o as n0.h_2
        val flags = (o1 as Number).toInt()
        // Flags 2 keeps 2 after masking with 0xb and then depends on composer.u(); flags 3 keeps 3
        // and draws.
        if ((flags and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            u7.a_2.a(
                null, false, false, false, false, true,
                b1.k_2.p(composer, 1855782770, SimulazioneContent(fragment)),
                composer, 0x1b0000, 31
            )
        }
        return Unit
    }
}
