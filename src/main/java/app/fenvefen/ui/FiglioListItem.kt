/*
 * Shows one child from a list as a Card whose content is FiglioCardContent for that child and the
 * fragment.
 */
package app.fenvefen.ui

import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.fragment.FiglioCardContent
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedeMinoriFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.tablet.R

@Composable
fun FiglioListItem(
    figli: List<Figlio>,
    fragment: SchedeMinoriFragment,
    index: Int,
) {
            // figli[index] throws IndexOutOfBoundsException unless index is in 0 until figli.size.
            val figlio = figli[index]
            // Card colour comes from R.color.coloreCards; elevation is zero.
            val backgroundColor = colorResource(R.color.coloreCards)
            val elevation = 0.0f
            Card(
                backgroundColor = backgroundColor,
                elevation = elevation.dp
            ) { FiglioCardContent(fragment, figlio) }
}
