/*
 * Item builder called with a scope, an index, a composer and change flags: it reads the
 * DettaglioScheda at that index from items and hands a SchedaCardContent holding the fragment,
 * that entry and selectedItems to a container coloured with R.color.coloreCards.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaCardContent
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

class DettaglioItemContent(
    @JvmField val items: List<*>,
    @JvmField val fragment: DettaglioDomandaRichiedenteFragment,
    @JvmField val selectedItems: ArrayList<*>
) : Lambda<Any>(4), Function4<Any?, Any?, Any?, Any?, Any> {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any {
        invoke(p0 as z.g_2, (p1 as Number).toInt(), p2 as n0.h_2, (p3 as Number).toInt())
        return Unit
    }

    fun invoke(scope: z.g_2, index: Int, composer: n0.h_2, changed: Int) {
        // Skips the item when neither the scope nor the index changed
        var dirty = changed
        // If the 0xe bits are unset, the scope's bits come from composer.J: 4 when it returns
        // true, else 2; the 0x70 bits work the same way for the index, using 32 or 16.
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.J(scope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.i(index)) 32 else 16)
        }
        if ((dirty and 0x2db) == 146 && composer.u()) {
            composer.A()
        } else {
            val scheda = items.get(index) as DettaglioDomanda.DettaglioScheda
            com.google.android.gms.internal.vision.w_2.e(y.o1_2.g(y0.h_2.a_2.j), null,
                    q8.d_2.p(R.color.coloreCards, composer), 0.0f,
                    b1.k_2.p(composer, 495998252, SchedaCardContent(fragment, scheda, selectedItems)),
                    composer, 1572870, 58)
        }
    }
}
