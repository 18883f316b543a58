package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import bc.g_2
import bl.n_2
import e2.x_2
import f6.a_2
import g0.u7_2
import g0.v2_2
import it.inps.mobile.app.tablet.R
import n0.h_2
import q8.d_2
import y.j1_2

class NotificaButtonContent(val fragment: DettaglioNotificaFragment) : (j1_2, h_2, Int) -> Unit {

    override fun invoke(scope: j1_2, state: h_2, id: Int) {
        // Skip recomposition when the inputs did not change
        if ((id and 81) == 16 && state.u()) {
            state.A()
        } else {
            val link = fragment.notifica?.link
            // Label precedence: a video link wins, then a payment with codiceRdl, otherwise the
            // generic service label.
            val text: String = if (!link.isNullOrEmpty() &&
                fragment.notifica?.link?.let { n_2.x0(it, "vid.inps.it", false) } == true
            ) {
                g_2.d(state, -1402896452, R.string.vai_al_video, state)
            } else if (fragment.notifica?.datiPagamento?.codiceRdl != null) {
                g_2.d(state, -1402896253, R.string.vai_al_pagamento, state)
            } else {
                g_2.d(state, -1402896102, R.string.vai_al_servizio, state)
            }
            u7_2.b(
                text, null, 0L, 0L, null, x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null, state,
                196608, 0, 65502
            )
            v2_2.b(
                a_2.y(), null, null, d_2.p(
                    R.color.primaryColor,
                    state
                ), state, 48, 4
            )
        }
    }
}
