/*
 * Wraps the detail column of DettaglioDomandaAltroGenitoreContent2 in a full-width card tinted
 * with R.color.coloreCards, passing the same fragment through so the column reads the question
 * data from it.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import it.inps.mobile.app.tablet.R

/**
 * Item della lista del `DettaglioDomandaAltroGenitoreFragment`:
 * la card che contiene i dati della domanda.
 */
@Composable
fun DettaglioAltroGenitoreItemContent(
    fragment: DettaglioDomandaAltroGenitoreFragment,
) {
            Card(
                Modifier.fillMaxWidth(),
                backgroundColor = colorResource(R.color.coloreCards),
            ) { DettaglioDomandaAltroGenitoreContent2(fragment) }

}
