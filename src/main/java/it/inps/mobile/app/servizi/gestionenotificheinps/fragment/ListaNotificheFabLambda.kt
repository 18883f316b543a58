package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.notifiche.NotificheComposables
import it.inps.mobile.app.tablet.R

@Composable
fun ListaNotificheFabLambda(
    fragment: ListaNotificheInpsFragment
) {
            // The button is composed only while filteredNotifiche has entries, so an empty list
            // shows no button.
            if (fragment.filteredNotifiche.isNotEmpty()) {
                val paddedModifier = Modifier.padding(24.dp)
                val alignEnd = Alignment.End
                // The 24f padding comes first in the chain, and the end alignment is appended after
                // it.
                val fabModifier = paddedModifier.wrapContentWidth(alignEnd)
                val color = colorResource(R.color.colorPrimary)
                val contentColor = Color.White
                // Clicking invokes ListaNotificheShowLoadingAction, which only sets isLoading.
                FloatingActionButton(
                    ListaNotificheShowLoadingAction(fragment), fabModifier, backgroundColor = color, contentColor = contentColor,
                    content = NotificheComposables.composableFilterList
                )
            }
}
