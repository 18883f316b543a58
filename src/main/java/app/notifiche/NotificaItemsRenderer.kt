package app.notifiche

import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.NotificaItemContent
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import it.inps.mobile.app.tablet.R

/**
 * Draws the card of one notification in the list.
 */
@Composable
fun LazyItemScope.NotificaItemsRenderer(
    items: List<Notifica>,
    fragment: ListaNotificheInpsFragment,
    composeView: ComposeView,
    index: Int
)
{
            val notifica= items[ index ]
            val modifier= Modifier.fillMaxWidth().padding( 12.dp ).animateItem( placementSpec = tween( 450, 150 ) )
            val color: Color
            // Only an idStato of exactly "0" gets coloreCards; any other value, null included,
            // gets coloreCardsDarker.
            if( notifica.IdStato== "0" )
            {
                color= colorResource(R.color.coloreCards)
            }
            else
            {
                color= colorResource(R.color.coloreCardsDarker)
            }
            Card(
                modifier,
                RoundedCornerShape( 8.dp ),
                color,
                elevation = 4.dp
            ) { NotificaItemContent( notifica, fragment, index, composeView ) }
}
