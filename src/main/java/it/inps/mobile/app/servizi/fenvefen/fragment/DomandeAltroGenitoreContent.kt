package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.tablet.R

/**
 * Column with a title, then either the list built from elencoDomande or a single empty-state
 * message.
 */
@Composable
fun DomandeAltroGenitoreContent(
	domandeFragment: DomandeAltroGenitoreFragment,
) {
			val modifier = Modifier
			val columnModifier = modifier.fillMaxSize()
			val columnAlignment = Alignment.Start
			Column(columnModifier, Arrangement.Top, columnAlignment) {
			val headerModifier = modifier.fillMaxWidth()
			val rowAlignment = Alignment.CenterVertically
			// The same value sets the title modifier, the list modifier and the spacing between
			// list items. Changing it changes all three.
			val padding = 16f
			Row(headerModifier, Arrangement.Start, rowAlignment) {
			val title = stringResource(R.string.fenvefen_domande_altro_genitore)
			Text(
				title, modifier.padding(padding.dp), colorResource(R.color.colorPrimary), 18.sp,
				fontWeight = FontWeight.Bold, maxLines = 1
			)
			}
			// The list is read once per call, and the branch below follows whether it is empty at
			// that moment.
			val fragment: DomandeAltroGenitoreFragment = domandeFragment
			val elencoDomande = fragment.domande ?: emptyList()
			if (!elencoDomande.isEmpty()) {
				LazyColumn(
					modifier.fillMaxSize().padding(start = padding.dp, end = padding.dp, bottom = padding.dp),
					verticalArrangement = Arrangement.spacedBy(padding.dp),
					content = DomandeLazyListContent(fragment)
				)
			} else {
				val emptyModifier = modifier.fillMaxSize()
				val emptyAlignment = Alignment.CenterHorizontally
				val emptyArrangement = Arrangement.Center
				Column(emptyModifier, emptyArrangement, emptyAlignment) {
				Text(
					stringResource(R.string.assegnotemporaneo_nessuna_domanda)
				)
				}
			}
			}
}
