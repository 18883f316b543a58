/*
 * Chooses and draws a button's text from a label key. G casts its three arguments to a row scope,
 * a composer and an integer mask, maps the key to an upper-cased string, and passes that string to
 * u7_2.b. No state is kept beyond the label given at construction, so the output depends only on
 * label and the string resources.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R

/**
 * Per-label text rendering. Resolves the button label string from resources
 * based on the label key, then renders it upper-cased as styled Text.
 */
class ButtonLabelContent(val label: String) : kotlin.jvm.internal.l_2(3),
    tk.q {
    override fun G(scopeArg: Any, composerArg: Any, changedArg: Any): Any {
        val rowScope = scopeArg as y.j1_2
        val composer = composerArg as n0.h_2
        val changed = (changedArg as Number).toInt()
        // When both the bit test on changed and composer.u() hold, only composer.A() runs and no
        // text is produced.
        if ((changed and 0x51) == 0x10 && composer.u()) {
            composer.A()
        } else {
            // Both Modifica_ModPagamento keys share one resource, as do both Inserisci_Allegati
            // keys, so Modifica_ModPagamento_AltroGenitore and Modifica_ModPagamento_Richiedente
            // yield the same upper-cased text.
            val buttonText = when (label) {
                "Aggiungi_Figlio" -> {
                    composer.e(87163872)
                    val s = bj.e_2.J(R.string.assegnotemporaneo_aggiungi_figlio, composer).uppercase()
                    composer.H()
                    s
                }

                "Modifica_ModPagamento_Richiedente",
                "Modifica_ModPagamento_AltroGenitore" -> {
                    composer.e(87164956)
                    val s = bj.e_2.J(
                        R.string.assegnotemporaneo_aggiorna_modalita_pagamento,
                        composer
                    ).uppercase()
                    composer.H()
                    s
                }

                "Inserisci_Allegati_Richiedente",
                "Inserisci_Allegati_AltroGenitore" -> {
                    composer.e(87164483)
                    val s = bj.e_2.J(R.string.assegnotemporaneo_aggiungi_allegato, composer).uppercase()
                    composer.H()
                    s
                }

                "Rinuncia_Scheda" -> {
                    composer.e(87164152)
                    val s = bj.e_2.J(R.string.assegnotemporaneo_rinuncia_scheda, composer).uppercase()
                    composer.H()
                    s
                }

                else -> {
                    // Unknown keys still make the same paired composer calls as the other branches
                    // but look up no resource; instead the key itself is passed to bl.j_2.u0 with
                    // "_" and " ", and that result is upper-cased.
                    composer.e(87165369)
                    composer.H()
                    bl.j_2.u0(label, "_", " ").uppercase()
                }
            }
            u7_2.b(buttonText,
                null,
                0L,
                0L,
                null,
                e2.x_2.y,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                196608,
                0,
                65502)
        }
        return Unit
    }
}
