package app.notifiche

import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import kotlin.jvm.internal.Lambda
import tk.l_2
import w0.u_2

/**
 * Reads the item at the given index; the resulting content type is always null.
 */
class ItemAccessor(
    items: u_2<Notifica>,
)
:Lambda<Any?>(1), l_2<Any?, Any?>
{
    @JvmField val items: List<Any?> = items

    override fun invoke(p1: Any?): Any?
    {
        // The read serves only as a bounds check; an out-of-range index throws. A valid index
        // always yields null.
        val natural= p1 as Number; val index= natural.toInt(); items[ index ]; return null
    }
}
