/*
 * Feeds the attachment list: invoke passes p1.a the count of
 * fragment.arrayListaDocumentiDaAllegare, a content-type object built on that same list, and an
 * item builder holding both the list and fragment.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import model2.AllegatiContentType
import model2.AllegatiContentTypeDefault
import model2.AllegatiItemContent

/**
 * Lambda per la lista degli allegati
 */
class AggiungiAllegatoListLambda(
    @JvmField val fragment: AggiungiAllegatoFragment
) : Lambda<Unit>(1), (z.j0_2) -> Unit {
    override fun invoke(p1: z.j0_2) {
        val documentiAllegati = fragment.arrayListaDocumentiDaAllegare
        p1.a(documentiAllegati.size, null, AllegatiContentType(documentiAllegati, AllegatiContentTypeDefault.INSTANCE), b1.k_2.q(-632812321, AllegatiItemContent(documentiAllegati, fragment), true))
    }
}
