package app.notifiche

import androidx.compose.runtime.Composable
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment

/**
 * The filter dialog of the list, shown while [visible]; [onAction] closes it.
 */
@Composable
fun ListaNotificheCallbackLambda(
    fragment: ListaNotificheInpsFragment,
    visible: Boolean,
    onAction: () -> Unit) {
        ListaNotificheInpsFragment.ListaNotificheOverlay(fragment, visible, onAction)
}
