/*
 * Turns an action label into bold, upper-cased button text: six known labels, in four groups, map
 * to localized string resources, and any other label is shown as itself with each underscore
 * replaced by a space.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import it.inps.mobile.app.tablet.R
import java.util.Locale
import kotlin.jvm.internal.Lambda

/** Upper-case button text chosen from the action label. */
@Composable
fun ButtonLabelContent2(
    label: String
) {
            // Assigned exactly once in every branch; the else keeps the when exhaustive, so the
            // compiler accepts the read in Text below.
            val string: String
            when (label) {
                "Inserisci_Allegati_Richiedente", "Inserisci_Allegati_AltroGenitore" -> {
                    string = stringResource(R.string.assegnotemporaneo_aggiungi_allegato).uppercase(Locale.ROOT)
                }
                "Aggiungi_Figlio" -> {
                    string = stringResource(R.string.assegnotemporaneo_aggiungi_figlio).uppercase(Locale.ROOT)
                }
                "Rinuncia_Scheda" -> {
                    string = stringResource(R.string.assegnotemporaneo_rinuncia_scheda).uppercase(Locale.ROOT)
                }
                "Modifica_ModPagamento_Richiedente", "Modifica_ModPagamento_AltroGenitore" -> {
                    string = stringResource(R.string.assegnotemporaneo_aggiorna_modalita_pagamento).uppercase(Locale.ROOT)
                }
                else -> {
                    // Locale.ROOT keeps the casing independent of the device language, e.g.
                    // "Invia_Domanda" becomes "INVIA DOMANDA".
                    string = label.replace("_", " ").uppercase(Locale.ROOT)
                }
            }
            Text(string, fontWeight = FontWeight.Bold)
}
