package app.notifiche

import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.NotificaSelectorLambda
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica

/**
 * Maps a list index to the key that [key] computes for the item at that index.
 */
class ItemLookup(
    key: NotificaSelectorLambda,
    items: List<Notifica>,
)
:(Int) -> Any
{
    @JvmField val key: (Int, Notifica) -> Notifica = key
    @JvmField val items: List<Notifica> = items

    /**
     * p1 must be a Number; toInt() truncates it. An index outside items throws
     * IndexOutOfBoundsException before key runs.
     */
    override fun invoke(p1: Int): Any {
        val natural= p1 as Number; val index= natural.toInt(); return this.key( index, this.items[ index ] )
    }
}
