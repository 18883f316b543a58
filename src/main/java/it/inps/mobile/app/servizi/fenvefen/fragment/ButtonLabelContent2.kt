package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R
import java.util.Locale
import kotlin.jvm.internal.Lambda

/** Upper-case button text chosen from the action label. */
class ButtonLabelContent2(
    val label: String
) : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {
    override fun G(scopeArg: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        val composer = composerArg as n0.h_2
        val intValue = (flagsArg as Number).toInt()
        // Same skip rule as the other contents, with mask 81 and expected value 16.
        if (intValue and 81 != 16 || !composer.u()) {
            val string: String
            // Paired Richiedente and AltroGenitore codes share one resource text.
            when (label) {
                "Inserisci_Allegati_Richiedente", "Inserisci_Allegati_AltroGenitore" -> {
                    composer.e(-282936699)
                    // Locale.ROOT keeps upper-casing the same whatever the device language, for
                    // example no Turkish dotted I.
                    string = bj.e_2.J(R.string.assegnotemporaneo_aggiungi_allegato, composer).uppercase(Locale.ROOT)
                    composer.H()
                }
                "Aggiungi_Figlio" -> {
                    composer.e(-282937310)
                    string = bj.e_2.J(R.string.assegnotemporaneo_aggiungi_figlio, composer).uppercase(Locale.ROOT)
                    composer.H()
                }
                "Rinuncia_Scheda" -> {
                    composer.e(-282937030)
                    string = bj.e_2.J(R.string.assegnotemporaneo_rinuncia_scheda, composer).uppercase(Locale.ROOT)
                    composer.H()
                }
                "Modifica_ModPagamento_Richiedente", "Modifica_ModPagamento_AltroGenitore" -> {
                    composer.e(-282936226)
                    string = bj.e_2.J(R.string.assegnotemporaneo_aggiorna_modalita_pagamento, composer).uppercase(Locale.ROOT)
                    composer.H()
                }
                else -> {
                    // This group is closed before the text is built, so it holds no composable
                    // calls.
                    composer.e(-282935813)
                    composer.H()
                    // Unknown codes show their own text with "_" turned into spaces, so
                    // "Ritira_Domanda" becomes "RITIRA DOMANDA".
                    string = bl.j_2.u0(label, "_", " ").uppercase(Locale.ROOT)
                }
            }
            u7_2.b(string, null, 0L, 0L, null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 196608, 0, 65502)
        } else {
            composer.A()
        }
        return ik.n_2.a
    }
}
