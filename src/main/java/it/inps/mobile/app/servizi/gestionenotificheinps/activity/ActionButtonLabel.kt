/*
 * Acts as a three-argument function run with a composer: unless the skip check applies, it picks
 * one of three label strings from the activity's selected notification and passes it on, then
 * passes a drawable and the primaryColor resource to a second call.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.activity

import bc.g_2

import e2.x_2

import f6.a_2

import g0.u7_2
import g0.v2_2

import it.inps.mobile.app.tablet.R

import n0.h_2

import q8.d_2

import y.j1_2

/**
 * Keeps only the activity, so the label reflects whichever notification is selected at each run.
 */
class ActionButtonLabel(val activity: MostraNotificheInpsActivity): Function3<j1_2, h_2, Int, Unit> {
    /**
     * The check order matters: a notification with a vid.inps.it link and a codiceRdl gets the
     * video label, and a null notification gets the service label.
     */
    override fun invoke(
        scope: j1_2,
        composer: h_2,
        changed: Int,
    ) {
        // Skips the content when nothing changed since the last composition
        if ((changed and 0x51 xor 0x10) == 0 && composer.u()) composer.A()
        else {
            // Label text followed by the chevron icon
            u7_2.b(
                if (!activity.selectedNotifica?.link.isNullOrEmpty() && activity.selectedNotifica?.link?.contains("vid.inps.it")== true) g_2.d(
                composer, 1101058481, R.string.vai_al_video, composer
            ) else if (activity.selectedNotifica?.datiPagamento?.codiceRdl != null) g_2.d(composer, 1101058696, R.string.vai_al_pagamento, composer)
            else g_2.d(composer, 1101058863, R.string.vai_al_servizio, composer),
                null, 0L, 0L, null, x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 196608, 0, 65502
            )
            v2_2.b(
                a_2.y(),
                null,
                null,
                d_2.p(R.color.primaryColor, composer),
                composer, 48, 4
            )
        }
    }
}
