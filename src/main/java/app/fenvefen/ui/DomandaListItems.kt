/*
 * Item callback that, for a given index, builds a dirty mask from changed and the composer. It
 * then either calls composer.A() or draws the Domanda at that index through w_2.e, passing the
 * card color and a DomandeRichiedenteContent for that Domanda.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeRichiedenteContent
import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeRichiedenteFragment
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R
import n0.h_2

class DomandaListItems(
    val fragment: DomandeRichiedenteFragment,
    val domande: w0.u_2<*>
) : (Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(scopeObj: Any?, indexObj: Any?, composerObj: Any?, changedObj: Any?): Any {
        val scope = scopeObj as z.g_2
        val index = (indexObj as Number).toInt()
        val composer = composerObj as h_2
        val changed = (changedObj as Number).toInt()
        val dirty = if ((changed and 14) == 0) {
            changed or (if (composer.J(scope)) 4 else 2)
        } else {
            changed
        }
        val effectiveDirty = if ((changed and 112) == 0) {
            dirty or (if (composer.i(index)) 32 else 16)
        } else {
            dirty
        }
        // Worked case: with changed 128, neither bits 14 nor bits 112 are set, so if J and i are
        // false, dirty becomes 128|2|16 = 146 and composer.u() decides the branch. With changed 0,
        // bit 128 is never set, so the result can't match 146 and the item is drawn.
        if ((effectiveDirty and 731) == 146 && composer.u()) {
            composer.A()
        } else {
            val domanda = domande[index] as Domanda
            com.google.android.gms.internal.vision.w_2.e(
                y.o1_2.g(y0.h_2.a_2.j),
                null,
                q8.d_2.p(R.color.coloreCards, composer),
                0.0f,
                b1.k_2.p(composer, 495200764, DomandeRichiedenteContent(fragment, domanda)),
                composer,
                1572870,
                58
            )
        }
        return Unit
    }
}
