/*
 * Draws the card body for one Figlio in SchedeMinoriFragment: a grey cf label, the codice fiscale,
 * a 1dp light-grey divider, then a row of two round buttons. The delete button runs
 * RemoveFiglioAction and the edit button runs ModificaFiglioResult. Both are built with the same
 * fragment and figlio, so each click acts on the child this card shows.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.tablet.R
import java.util.Locale

@Composable
internal fun FiglioCardContent(fragment: SchedeMinoriFragment, figlio: Figlio) {
            val modifier: Modifier = Modifier
            val padding = 8f
            // Column: codice fiscale, divider, row of action buttons
            val columnModifier = modifier.padding(padding.dp)
            // spacedBy(4.dp) puts a fixed 4dp gap between the label, the code and the divider.
            val columnArrangement = Arrangement.spacedBy(4.dp)
            Column(columnModifier, columnArrangement, Alignment.Start) {
            Text(stringResource(R.string.cf), color = Color.Gray)
            // Locale.ROOT keeps the upper-casing independent of the device language. Under a
            // Turkish locale, for example, a lowercase i would otherwise become a dotted capital
            // İ.
            Text(figlio.codiceFiscale.uppercase(Locale.ROOT))
            Divider(modifier.padding(top = padding.dp), Color.LightGray, 1.dp)

            // Row with the two action buttons
            val rowArrangement = Arrangement.Center
            val rowAlignment = Alignment.CenterVertically
            Row(modifier, rowArrangement, rowAlignment) {
            // The weighted spacer with fill true takes all free width, which pushes both buttons
            // to the end of the row despite the Center arrangement.
            Spacer(modifier.weight(1.0f, true))
            // Both buttons use this 50f size with 8f padding and the same round shape.
            val buttonSize = 50f
            // Modifier order matters here. The 50dp box minus 8dp padding on each side leaves a
            // 34dp area. The clip with 100 percent corners makes it a circle, and because
            // clickable comes after clip, its ripple is drawn inside that circle.
            val firstButtonModifier = modifier.size(buttonSize.dp).padding(padding.dp).clip(RoundedCornerShape(100))
            // The first button removes the child (RemoveFiglioAction). The second sends the child
            // back through ModificaFiglioResult.
            Surface(firstButtonModifier.clickable(onClick = RemoveFiglioAction(fragment, figlio)),
                color = colorResource(R.color.colorAccent)) { Icon(Icons.Filled.Delete, null, tint = Color.White) }
            Surface(modifier.size(buttonSize.dp).padding(padding.dp).clip(RoundedCornerShape(100))
                .clickable(onClick = ModificaFiglioResult(fragment, figlio)), color = colorResource(R.color.colorAccent)) {
                Icon(Icons.Filled.Edit, null, tint = Color.White)
            }
            }
            }
}
