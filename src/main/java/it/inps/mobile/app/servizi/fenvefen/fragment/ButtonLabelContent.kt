package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import it.inps.mobile.app.tablet.R

/**
 * Per-label text rendering. Resolves the button label string from resources
 * based on the label key, then renders it upper-cased as styled Text.
 */
@Composable
fun ButtonLabelContent(label: String) {
            val buttonText = when (label) {
                "Aggiungi_Figlio" -> {
                    val s = stringResource(R.string.assegnotemporaneo_aggiungi_figlio).uppercase()
                    s
                }
                "Modifica_ModPagamento_Richiedente",
                "Modifica_ModPagamento_AltroGenitore" -> {
                    // The Richiedente and AltroGenitore keys share one resource string.
                    val s = stringResource(
                        R.string.assegnotemporaneo_aggiorna_modalita_pagamento,
                    ).uppercase()
                    s
                }
                "Inserisci_Allegati_Richiedente",
                "Inserisci_Allegati_AltroGenitore" -> {
                    val s = stringResource(R.string.assegnotemporaneo_aggiungi_allegato).uppercase()
                    s
                }
                "Rinuncia_Scheda" -> {
                    val s = stringResource(R.string.assegnotemporaneo_rinuncia_scheda).uppercase()
                    s
                }
                else -> {
                    // A key not listed above builds its text from the key itself, upper-cased,
                    // instead of from a resource.
                    label.replace("_", " ").uppercase()
                }
            }
            Text(buttonText,
                fontWeight = FontWeight.Bold)
}
