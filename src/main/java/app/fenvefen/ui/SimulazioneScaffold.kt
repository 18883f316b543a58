package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

/**
 * Composable lambda that renders the animated part of the Simulazione form.
 */
class SimulazioneScaffold(
    val changedFlags: Int,
    val sharedState: y.s_2,
    val simulazioneFragment: SimulazioneFragment
) : Function2<n0.h_2, Int, Unit> {
    override fun invoke(p1: n0.h_2, p2: Int) {
        val composer = p1
        // Skipped only when p2 masked with 0xb equals 2 and u() is true.
        val skip = (p2 and 0xb) == 2 && composer.u()
        if (skip) {
            composer.A()
        } else {
            // dichiarazioneArt5 is cast to Boolean, so a null state throws here.
            val enabled = simulazioneFragment.dichiarazioneArt5.value as Boolean
            // Flags keep bits 0xe of changedFlags, then add 0x180000: changedFlags 0x1F gives
            // 0x18000E.
            t.u_2.c(
                sharedState, enabled,
                null, null, null, null,
                b1.k_2.p(composer, -1618220983, SimulazioneContent2(simulazioneFragment)),
                composer,
                changedFlags and 0xe or 0x180000,
                30
            )
        }
    }
}
