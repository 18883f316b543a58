/*
 * Wraps the notifications screen as a composable lambda taking a composer and change flags. When
 * recomposition is not skipped, it reads a state from g_2.q and passes two keyed composable
 * lambdas, NotificheScreenContent and NotificaScreenContent, to x4_2.a.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.activity

import app.fenralia.g_2
import app.format.k_2
import g0.x4_2
import n0.h_2

class MostraNotificheContentLambda(val activity: MostraNotificheInpsActivity) : (h_2, Int) -> Unit {

    override fun invoke(composer: h_2, changed: Int) {
        // Skip recomposition when the inputs did not change
        if ((changed and 11) == 2 && composer.u()) {
            composer.A()
        } else {
            // The state is read again on each composition that is not skipped, and is handed only
            // to NotificaScreenContent.
            val state = g_2.q(composer)
            x4_2.a(
                null, null, k_2.p(composer, 1576671715, NotificheScreenContent(activity)), null, null, null, 0, false,
                null, false, null, 0.0f, 0L, 0L, 0L, 0L, 0L,
                k_2.p(composer, 1019716874, NotificaScreenContent(state, activity)), composer, 384, 12582912, 131067
            )
        }
    }
}
