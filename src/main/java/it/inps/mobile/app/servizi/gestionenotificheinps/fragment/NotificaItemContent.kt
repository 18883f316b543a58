package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import app.notifiche.NotificheComposables
import com.google.gson.Gson
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import it.inps.mobile.app.tablet.R

/**
 * Content of one notification card in the list: date, title, the start of the text and the
 * "read all" button. The button marks an unread notification (idStato other than "0") as read on
 * the server and opens its detail, which gets the notification as JSON (notificaJson).
 */
@Composable
fun NotificaItemContent(notifica: Notifica, fragment: ListaNotificheInpsFragment, index: Int, composeView: ComposeView) {
    Column(Modifier.fillMaxWidth().padding(12.dp)) {
        Text(notifica.DataNotifica.orEmpty(), color = colorResource(R.color.gray))
        Text(notifica.Titolo.orEmpty(), fontWeight = FontWeight.Bold)
        Text(notifica.Testo.orEmpty(), maxLines = 2, overflow = TextOverflow.Ellipsis)
        TextButton(
            onClick = {
                if (notifica.IdStato != "0") {
                    fragment.UpdateStatoNotificheTask(notifica.IdPNC.orEmpty(), notifica.IdVista.orEmpty()).execute()
                }
                Navigation.findNavController(composeView).navigate(
                    R.id.action_listaNotificheInpsFragment_to_dettaglioNotificaFragment,
                    bundleOf("notificaJson" to Gson().toJson(notifica))
                )
            },
            modifier = Modifier.align(Alignment.End),
            content = NotificheComposables.composablePlayArrow
        )
    }
}
