package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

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
            floatingActionButton = { ListaNotificheFabLambda(fragment) },
            floatingActionButtonPosition = FabPosition.End,
        ) { padding -> ListaNotificheContent(fragment, view, padding) }
}
