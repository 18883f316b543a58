/*
 * Callback that fills a lazy-list scope from the fragment's elencoDomande. The same list goes to
 * both the content-type object and the item-content builder.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import model2.DomandaItemContent
import model2.DomandeContentType
import model2.DomandeDefaultContentType

class DomandeLazyListContent(private val fragment: DomandeAltroGenitoreFragment) : Lambda<Unit>(1), Function1<z.j0_2, Unit> {
    override fun invoke(scope: z.j0_2) {
        // The list is read again on each invocation, so the item count follows whatever the
        // fragment holds at that moment.
        val elencoDomande = fragment.elencoDomande
        // One list item per domanda
        scope.a(
            elencoDomande.size,
            null,
            DomandeContentType(elencoDomande, DomandeDefaultContentType),
            b1.k_2.q(-632812321, DomandaItemContent(fragment, elencoDomande), true)
        )
    }
}
