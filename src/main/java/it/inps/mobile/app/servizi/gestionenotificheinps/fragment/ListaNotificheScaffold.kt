package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.foundation.layout.padding
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FilterList
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.tablet.R

@Composable
fun ListaNotificheScaffold(
    fragment: ListaNotificheInpsFragment,
    scaffoldState: ScaffoldState,
    view: ComposeView
) {
        // The filter dialog is composed by the fragment itself (ListaNotificheOverlay), next to
        // this screen.
        // The FAB and the body are separate composables. The body receives
        // view so it can pass it on to the list items.
        Scaffold(
            scaffoldState = scaffoldState,
            floatingActionButton = {
                // The filter button shows only while filteredNotifiche has entries; it opens the
                // filter dialog (isLoading).
                if (fragment.filteredNotifiche.isNotEmpty()) {
                    FloatingActionButton(
                        { fragment.isLoading.value = true }, Modifier.padding(24.dp),
                        backgroundColor = colorResource(R.color.colorPrimary), contentColor = Color.White
                    ) { Icon(Icons.Rounded.FilterList, null) }
                }
            },
            floatingActionButtonPosition = FabPosition.End,
        ) { padding -> ListaNotificheContent(fragment, view, padding) }
}
