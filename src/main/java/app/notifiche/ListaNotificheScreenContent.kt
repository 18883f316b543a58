package app.notifiche

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment

/**
 * Confirm button of the filter dialog: a box holding a text button, given ApplyFilterAction(fragment)
 * and composableApplica.
 */
@Composable
fun ListaNotificheScreenContent(fragment: ListaNotificheInpsFragment) {
            val value = Modifier.fillMaxWidth().padding(bottom = 16.dp)
            val alignment = Alignment.CenterEnd
            Box(value, alignment) {
            // A new ApplyFilterAction bound to the same fragment is created on every pass through
            // this branch.
            val value1 = ApplyFilterAction(fragment)
            TextButton(value1, content = NotificheComposables.composableApplica)
            }
}
