/*
 * Renders one list entry by taking the element at index, casting it to Figlio and passing it with
 * the fragment to RiepilogoFiglioContentLambda inside a full-width card coloured from resources.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFiglioContentLambda
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.tablet.R

/**
 * One summary card for the child at index, followed by a 16 spacer.
 */
@Composable
fun FigliItemsLambda(
    figli: List<*>,
    fragment: RiepilogoFragment,
    index: Int
) {
            // Throws if index lies outside figli or the element is not a non-null Figlio.
            val figlio = figli[index] as Figlio
            // The plain Modifier is the base for both the card and the spacer, so the card's width
            // setting does not carry over to the spacer.
            val modifier = Modifier
            Card(modifier.fillMaxWidth(), backgroundColor = colorResource(R.color.coloreCards)) {
                RiepilogoFiglioContentLambda(figlio, fragment)
            }
            Spacer(modifier.height(16.dp))
}
