package app.notifiche

import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica

/**
 * Reads the item at the given index; the resulting content type is always null.
 */
class ItemAccessor(
    items: List<Notifica>,
)
:(Int) -> Any?
{
    @JvmField val items: List<Any?> = items

    override fun invoke(p1: Int): Any?
    {
        // The read serves only as a bounds check; an out-of-range index throws. A valid index
        // always yields null.
        val natural= p1 as Number; val index= natural.toInt(); items[ index ]; return null
    }
}
