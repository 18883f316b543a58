/*
 * Feeds the requests list: invoke passes p1.a the size of fragment.elencoDomande, a
 * DomandeContentType over that list and an item builder holding fragment and the same list.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import model2.DomandeContentType
import model2.DomandeContentTypeDefault
import model2.DomandeItemContent

/**
 * Lambda per la lista delle domande
 */
class DomandeRichiedenteListLambda(
    @JvmField val fragment: DomandeRichiedenteFragment
) : Lambda<Unit>(1), (z.j0_2) -> Unit {
    override fun invoke(p1: z.j0_2) {
        val domande = fragment.elencoDomande
        p1.a(domande.size, null, DomandeContentType(domande, DomandeContentTypeDefault.INSTANCE), b1.k_2.q(-632812321, DomandeItemContent(fragment, domande), true))
    }
}
