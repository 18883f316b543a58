package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SelezionaMinoriFragment
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.servizi.fenvefen.fragment.SelezionaMinoriAggiungiAllegatoNavigation
import it.inps.mobile.app.servizi.fenvefen.fragment.SelezionaMinoriCodiceFiscaleContent
import it.inps.mobile.app.tablet.R

internal class SchedaMinoreItemContent(
    private val schede: List<DettaglioDomanda.DettaglioScheda>,
    private val fragment: SelezionaMinoriFragment
) : (z.g_2, Int, n0.h_2, Int) -> Unit {
    /**
     * Each call reads schede at index, so index must be below schede.size or an
     * IndexOutOfBoundsException is thrown.
     */
    override fun invoke(it: z.g_2, index: Int, c: n0.h_2, flags: Int) {
        // Mark whether the item scope and the index changed since the last composition
        var effectiveFlags = flags
        if ((flags and 14) == 0) {
            effectiveFlags = effectiveFlags or (if (c.J(it)) 4 else 2)
        }
        if ((flags and 112) == 0) {
            effectiveFlags = effectiveFlags or (if (c.i(index)) 32 else 16)
        }
        // 731 keeps bits 1, 2, 4, 8, 16, 64, 128 and 512. With caller flags 128 and both checks
        // false, 128|2|16 = 146, so c.A() runs instead of drawing when c.u() also holds.
        if ((effectiveFlags and 731) == 146 && c.u()) {
            c.A()
        } else {
            val item = schede[index]
            val modifier = y.o1_2.g(y0.h_2.a_2.j)
            val color = q8.d_2.p(R.color.coloreCards, c)
            val onClick = SelezionaMinoriAggiungiAllegatoNavigation(fragment, item)
            val content = b1.k_2.p(
                c,
                921393711,
                SelezionaMinoriCodiceFiscaleContent(fragment, item)
            )
            // Each c.e call is closed by a later c.H, so the two H calls close the groups in
            // reverse order of opening.
            c.e(778538979)
            val shape = (c.o(g0.i5_2.a_5) as g0.h5_2).b
            val contentColor = g0.c0_2.b(color, c)
            val elevation = 1f
            // Interaction source kept across recompositions
            c.e(-492369756)
            var interactionSource = c.f()
            // A new x.m_2 is created only when c.f() returns the marker n0.h_2.a_2.a. c.D stores
            // it so later passes get it back from c.f().
            if (interactionSource == n0.h_2.a_2.a) {
                interactionSource = x.m_2()
                c.D(interactionSource)
            }
            c.H()
            g0.e6_2.b(
                onClick,
                modifier,
                true,
                shape,
                color,
                contentColor,
                null,
                elevation,
                interactionSource as x.l_2,
                content,
                c,
                805306416,
                0
            )
            c.H()
        }
    }
}
