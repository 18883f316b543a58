/*
 * Draws one card: invoke reads R.color.coloreCards, uses 0 as dp and passes a
 * DettaglioDomandaCardContent body for fragment to w_2.e.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Lambda per l'item del dettaglio richiedente
 */
class DettaglioDomandaItemLambda(
    @JvmField val fragment: DettaglioDomandaRichiedenteFragment
) : Lambda<Unit>(3), (z.g_2, n0.h_2, Int) -> Unit {
    override fun invoke(p1: z.g_2, p2: n0.h_2, p3: Int) {
        val changed = p3
        // Mask 81 keeps bits 0, 4 and 6; changed 16 takes this branch when p2.u() is true, while
        // 17 does not, since 17 and 81 is 17.
        if ((changed and 81) == 16 && p2.u()) {
            security.A()
        } else {
            val modifier = y.o1_2.g(y0.h_2.a_2.j)
            val colores = q8.d_2.p(R.color.coloreCards, p2)
            val dp = 0.toFloat()
            val composeableLambda = b1.k_2.p(p2, 705089373, DettaglioDomandaCardContent(fragment))
            com.google.android.gms.internal.vision.w_2.e(modifier, null, colores, dp, composeableLambda, p2, 1572870, 58)
        }
    }
}
