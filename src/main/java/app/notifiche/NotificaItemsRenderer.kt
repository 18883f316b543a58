/*
 * Builds the card for one notification in the list on each call; the caller passes a scope, the
 * item index, a composer and an integer of flags as four untyped arguments. O folds two bits into
 * the flags from the scope and index, then either draws the card or calls composer.A() instead.
 * Drawing reads the Notifica at that index from the shared items list and picks one of two card
 * color resources from its idStato. It then hands NotificaItemContent, built from the
 * notification, the fragment, the index and the ComposeView, to w_2.e as the card's content.
 */
package app.notifiche

import androidx.compose.ui.platform.ComposeView
import com.google.android.gms.internal.vision.w_2
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.NotificaItemContent
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import tk.r_2
import w0.u_2
import y.o1_2
import z.g_2

/**
 * Draws the card of one notification in the list.
 */
class NotificaItemsRenderer(
    items: u_2<Notifica>,
    fragment: ListaNotificheInpsFragment,
    composeView: ComposeView
)
:Lambda<Any?>(4), r_2<Any?, Any?, Any?, Any?, Any?>
{
    @JvmField val items: List<Any?> = items
    @JvmField val fragment: ListaNotificheInpsFragment = fragment
    @JvmField val composeView: ComposeView = composeView

    override fun O( any1: Any?, any2: Any?, any3: Any?, any4: Any? ): Any?
    {
        val scope= any1 as g_2
        val index= (any2 as Number).toInt()
        val composer= any3 as n0.h_2
        val flags= (any4 as Number).toInt()
        var effectiveFlags= flags
        // Only when bits 0xE of flags are clear does it add 4 or 2 from composer.J(scope), and
        // only when bits 0x70 are clear does it add 0x20 or 0x10 from composer.i(index); bits that
        // are already set are kept as given.
        if( (flags and 0xE) == 0 ) { effectiveFlags= effectiveFlags or if( composer.J( scope )) 4 else 2 }
        // Example: flags 0 with both calls false gives 0x12 = 18, and 18 and 0x2DB is 18, not 146,
        // so the card is drawn. Flags 0x80 with both calls false gives 0x92 = 146, and only then
        // does u() decide.
        if( (flags and 0x70) == 0 ) { effectiveFlags= effectiveFlags or if( composer.i(index)) 0x20 else 0x10 }
        // Skip when nothing changed and the composer allows skipping
        if( (effectiveFlags and 0x2DB) != 146 || !composer.u())
        {
            // An index outside the list throws IndexOutOfBoundsException here, and an item that is
            // not a Notifica throws ClassCastException.
            val notifica= this.items[ index ] as Notifica
            val modifier= scope.c( q8.d_2.E( o1_2.g( y0.h_2.a_2.j ), 12 ), b1.k_2.h0( 450, 150, null, 4 ) )
            val color: Long
            // idStato "0" selects coloreCards, and every other value, null included, selects
            // coloreCardsDarker. Each branch passes its own number to composer.e before reading
            // the color and calls composer.H after it.
            if( notifica.idStato== "0" )
            {
                composer.e( -2101850784 )
                color= q8.d_2.p(R.color.coloreCards, composer)
                composer.H()
            }
            else
            {
                composer.e( -2101850632 )
                color= q8.d_2.p(R.color.coloreCardsDarker, composer)
                composer.H()
            }
            w_2.e(
                modifier,
                d0.i_2.b( 8 ),
                color,
                4,
                b1.k_2.p( composer, -502180108, NotificaItemContent( notifica, this.fragment, index, this.composeView ) ),
                composer,
                1769472,
                24
            )
        }
        else { composer.A() }
        // The result is always Unit; the card is emitted through the composer, not returned.
        return Unit
    }
}
