package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.tablet.R

/**
 * Body of the summary screen's card column. It emits three cards in a fixed order, each built from
 * riepilogoFragment.
 */
@Composable
fun RiepilogoCardsContent(riepilogoFragment: RiepilogoFragment) {
            val modifier = Modifier
            // three summary cards separated by 16dp spacers
            Card(
                modifier.fillMaxWidth(),
                backgroundColor = colorResource(R.color.coloreCards)
            ) {
                RiepilogoContentLambda(riepilogoFragment)
            }
            // The spacers sit between cards only, so the first card has none above it and the last
            // has none below it.
            Spacer(modifier.height(16.dp))
            Card(
                modifier.fillMaxWidth(),
                backgroundColor = colorResource(R.color.coloreCards)
            ) {
                RiepilogoResponsabilitaContent(riepilogoFragment)
            }
            Spacer(modifier.height(16.dp))
            // Only the last card gets a 16 bottom padding.
            // This is the one layout difference between the three cards.
            Card(
                modifier.fillMaxWidth().padding(bottom = 16.dp),
                backgroundColor = colorResource(R.color.coloreCards)
            ) {
                RiepilogoInformativaContent(riepilogoFragment)
            }
}
