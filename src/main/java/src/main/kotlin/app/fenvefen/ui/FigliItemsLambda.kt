package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFiglioContentLambda
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.tablet.R
import tk.r_2

class FigliItemsLambda(
    val figli: w0.u_2<*>,
    val fragment: RiepilogoFragment
) : r_2 {
    override fun O(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val scope = o as z.g_2
        val index = (o1 as Number).toInt()
        val composer = o2 as n0.h_2
        var flags = (o3 as Number).toInt()
        // When bits 0xe are clear, set 4 if composer.J(scope) is true, else 2.
        val dirty = if ((flags and 0xe) == 0) {
            flags or if (composer.J(scope)) 4 else 2
        } else {
            flags
        }
        // Likewise for bits 0x70 and index: set 32 if composer.i(index) is true, else 16.
        val dirty2 = if ((dirty and 0x70) == 0) {
            dirty or if (composer.i(index)) 32 else 16
        } else {
            dirty
        }
        // For example, dirty2 = 0x12 masks to 0x12, not 0x92, so the content is emitted. With 0x80
        // also set, it matches.
        if ((dirty2 and 0x2db) == 0x92 && composer.u()) {
            composer.A()
        } else {
            val companion = n0.z_2.a_5
            val figlio = figli[index] as Figlio
            val modifier = y0.h_2.a_2.j
            com.google.android.gms.internal.vision.w_2.e(y.o1_2.g(modifier), null,
                q8.d_2.p(R.color.coloreCards, composer), 0.0f,
                b1.k_2.p(composer, 652235350, RiepilogoFiglioContentLambda(figlio, fragment)),
                composer, 0x180006, 58)
            b1.k_2.e(y.o1_2.h(modifier, 16), composer, 6)
        }
        return Unit
    }
}
