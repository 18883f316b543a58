package app.notifiche

import androidx.compose.runtime.Composable
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment

/** Body of the filter dialog: the fragment's origin selector. */
@Composable
fun ListaNotificheContentLambda(fragment: ListaNotificheInpsFragment) {
            fragment.FilterSelector()
}
