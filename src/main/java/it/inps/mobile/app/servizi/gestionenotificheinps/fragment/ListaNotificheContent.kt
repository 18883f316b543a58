/*
 * Shows the notification list inside the scaffold body. When filteredNotifiche has entries, it
 * draws a padded lazy column with one NotificaItemContent per entry; otherwise it shows a centered
 * message. The fragment and view are passed through to each item, and each item key comes from
 * NotificaSelectorLambda.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun ListaNotificheContent(
    fragment: ListaNotificheInpsFragment,
    view: ComposeView,
    padding: PaddingValues
) {
        val modifier = Modifier
        // Checked on each composition, so an emptied list switches to the message branch.
        if (!fragment.filteredNotifiche.isEmpty()) {
            LazyColumn(
                modifier.padding(padding).fillMaxSize().padding(8.dp)
            ) {
                // Size, key and item lookups below all read this one list reference.
                val items = fragment.filteredNotifiche
                // LazyColumn needs the keys to be unique, and a duplicate key makes Compose throw.
                items(
                    items.size,
                    { index -> NotificaSelectorLambda.instance(index, items[index]) }
                ) { index -> NotificaItemContent(items[index], fragment, index, view) }
            }
        } else {
            // Empty list: a centered column with the "no notifications" text
            val columnModifier = modifier.fillMaxSize()
            val verticalArrangement = Arrangement.Center
            val alignment = Alignment.CenterHorizontally
            Column(columnModifier, verticalArrangement, alignment) {
            val text = stringResource(it.inps.mobile.app.tablet.R.string.nessunaNotifica)
            Text(
                text
            )
            }
        }
}
