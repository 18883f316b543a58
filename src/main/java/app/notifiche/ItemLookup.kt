package app.notifiche

import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.NotificaItemKey
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import kotlin.jvm.internal.Lambda
import tk.l_2
import tk.p_2
import w0.u_2

/**
 * Maps a list index to the key that [key] computes for the item at that index.
 */
class ItemLookup(
    key: NotificaItemKey,
    items: u_2<Notifica>,
)
:Lambda<Any?>(1), l_2<Any?, Any?>
{
    @JvmField val key: p_2<Any?, Any?, Any?> = key
    @JvmField val items: List<Any?> = items

    /**
     * p1 must be a Number; toInt() truncates it. An index outside items throws
     * IndexOutOfBoundsException before key runs.
     */
    override fun invoke(p1: Any?): Any? {
        val natural= p1 as Number; val index= natural.toInt(); return this.key.d0( index, this.items[ index ] )
    }
}
