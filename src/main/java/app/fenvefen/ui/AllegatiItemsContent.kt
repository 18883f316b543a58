/*
 * Builds the list item for the attachment at a given index. It folds flags for the scope and the
 * index into the incoming int and may return early. Otherwise it passes AggiungiAllegatoContent
 * for that entry and the shared fragment to a call, together with the coloreCards color resource.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.AggiungiAllegatoContent
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiungiAllegatoFragment
import it.inps.mobile.app.servizi.fenvefen.model.DocumentoDaAllegare

class AllegatiItemsContent(private val allegati: List<DocumentoDaAllegare>, private val fragment: AggiungiAllegatoFragment) : Function4<z.g_2, Int, n0.h_2, Int, Unit> {
    override fun invoke(p1: z.g_2, index: Int, p3: n0.h_2, p4: Int) {
        var changedlocal: Int = p4
        val changed1 = changedlocal
        // The result of p3.J(p1) is recorded only when bits 0xe of p4 are clear, as 4 when true
        // and 2 when false; the index check below does the same in bits 0x70 with 32 or 16.
        if (changed1 and 0xe == 0) changedlocal = changed1 or (if (p3.J(p1)) 4 else 2)
        val changed2 = changedlocal
        if (changed2 and 0x70 == 0) changedlocal = changed2 or (if (p3.i(index)) 32 else 16)
        val changed3 = changedlocal
        // Skip the item when neither the scope nor the index changed
        if (changed3 and 0x2db == 146 && p3.u()) {
            // The masked bits must equal 146 exactly. For example, p4 = 128 with both checks false
            // gives 128 + 2 + 16 = 146, so p3.u() then decides the early return.
            p3.A()
            return
        }
        // allegati[index] throws when index is outside the list, so the caller's item count must
        // match allegati.size.
        val allegare = allegati[index]
        com.google.android.gms.internal.vision.w_2.e(y.o1_2.g(y0.h_2.a_2.j), null, q8.d_2.p(it.inps.mobile.app.tablet.R.color.coloreCards, p3), 0F, b1.k_2.p(p3, (-647296398), AggiungiAllegatoContent(fragment, allegare)), p3, 1572870, 58)
    }
}
