/*
 * Renders one notification card inside the ComposeView of ListaNotificheInpsFragment. It takes the
 * fragment so the button can start UpdateStatoNotificheTask, and the ComposeView so a
 * NavController can be found from it.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.google.gson.Gson
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import it.inps.mobile.app.tablet.R

/**
 * One notification card of the list: date, title, the start of the text and the "read all"
 * button. An idStato of exactly "0" (read) gets coloreCards, any other value coloreCardsDarker.
 * The button marks an unread notification as read on the server (UpdateStatoNotificheTask) and
 * opens its detail, which gets the notification as JSON (notificaJson).
 */
@Composable
fun NotificaItemContent(notifica: Notifica, fragment: ListaNotificheInpsFragment, index: Int, composeView: ComposeView) {
    // The test compares strings, so a null or any non-"0" IdStato counts as unread and gets the
    // darker card.
    val color = if (notifica.IdStato == "0") colorResource(R.color.coloreCards) else colorResource(R.color.coloreCardsDarker)
    Card(Modifier.fillMaxWidth().padding(12.dp), RoundedCornerShape(8.dp), color, elevation = 4.dp) {
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            Text(notifica.DataNotifica.orEmpty(), color = colorResource(R.color.gray))
            Text(notifica.Titolo.orEmpty(), fontWeight = FontWeight.Bold)
            // Only a two-line preview of Testo is shown, cut off with an ellipsis; the full text
            // is shown in the detail screen.
            Text(notifica.Testo.orEmpty(), maxLines = 2, overflow = TextOverflow.Ellipsis)
            TextButton(
                onClick = {
                    if (notifica.IdStato != "0") {
                        // orEmpty sends "" for a missing IdPNC or IdVista instead of null.
                        // Notifications already read never start the task.
                        fragment.UpdateStatoNotificheTask(notifica.IdPNC.orEmpty(), notifica.IdVista.orEmpty()).execute()
                    }
                    Navigation.findNavController(composeView).navigate(
                        R.id.action_listaNotificheInpsFragment_to_dettaglioNotificaFragment,
                        bundleOf("notificaJson" to Gson().toJson(notifica))
                    )
                },
                modifier = Modifier.align(Alignment.End)
            ) {
                Text(stringResource(R.string.leggi_tutto), fontWeight = FontWeight.Bold)
                Icon(Icons.Rounded.PlayArrow, null, tint = colorResource(R.color.primaryColor))
            }
        }
    }
}
