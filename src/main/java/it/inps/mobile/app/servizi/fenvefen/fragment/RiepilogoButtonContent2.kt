/*
 * Lays out a row with a white attachment icon, an 8 dp gap and a bold caption whose text depends
 * on the attachment list's tag.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import it.inps.mobile.app.tablet.R
import java.util.Locale
import kotlin.jvm.internal.Lambda

@Composable
fun RiepilogoButtonContent2(
	allegati: ElencoAllegati,
) {
			val modifier = Modifier
			Row(modifier, Arrangement.Start, Alignment.Top) {
			Icon(Icons.Filled.AttachFile, "", tint = Color.White)
			Spacer(modifier.width(8f.dp))
			// Only the exact tag "RiepilogoDomanda" selects the summary string; any other value
			// shows the receipt string.
			val destinationString: String =
				if (allegati.tag == "RiepilogoDomanda") stringResource(
					R.string.assegnotemporaneo_riepilogo,
				) else stringResource(R.string.assegnotemporaneo_ricevuta)
			// Locale.ROOT keeps the upper-casing independent of the device language, so, for
			// instance, a Turkish locale does not turn i into a dotted capital.
			val upperCase = destinationString.uppercase(
				Locale.ROOT
			)
			Text(
				upperCase, fontWeight = FontWeight.Bold
			)
			}
}
