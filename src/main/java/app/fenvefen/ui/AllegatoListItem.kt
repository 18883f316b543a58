package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.AllegatoTagTaskLauncher
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoButtonContent2
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import kotlin.jvm.internal.Lambda

class AllegatoListItem(
    private val allegati: w0.u_2<ElencoAllegati>,
    private val fragment: DettaglioDomandaAltroGenitoreFragment,
) : Lambda<Any?>(4), tk.r_2 {

    /**
     * p1 is cast to z.g_2, p2 is the row index into allegati, p3 the composer and p4 the incoming
     * flags.
     */
    override fun O(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit {
        p1 as z.g_2
        val composer = p3 as n0.h_2
        val flags = p4 as Int
        var dirty = flags
        // Bits 0xe and 0x70 are filled in only when the caller left them at zero; J(p1) sets 4 or
        // 2, i(p2) sets 32 or 16.
        if (flags and 0xe == 0) {
            dirty = flags or if (composer.J(p1)) 4 else 2
        }
        if (flags and 0x70 == 0) {
            dirty = dirty or if (composer.i(p2 as Int)) 32 else 16
        }
        // Under mask 0x2db the bypass needs exactly bits 0x80, 0x10 and 0x02: flags 0 with J and i
        // both false give 0x12, which still renders.
        if (dirty and 0x2db == 0x92 && composer.u()) {
            composer.A()
        } else {
            val allegato = allegati[p2 as Int]
            val modifierCompanion = y0.h_2.a_2.j
            val columnModifier = y.o1_2.g(modifierCompanion)
            val arrangement = y.d_2.e
            // Column layout node that holds the attachment button
            composer.e(-483455358)
            val measurePolicy = y.q.a(arrangement, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val density = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
            val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
            val viewConfiguration =
                composer.o(androidx.compose.ui.platform.z0_2.o_3) as androidx.compose.ui.platform.t2_2
            val nodeFactory = t1.f_2.a_2.b_4
            val content = d1.v_2.I(columnModifier)
            // composer.x() must return an n0.d_2; any other result makes the row throw
            // NullPointerException.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            composer.v()
            // Measure policy, density and layout direction are each passed to L under their own
            // t1.f_2.a_2 key.
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            be.u_2.k(
                0,
                content,
                dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer),
                composer,
                2058660585,
                -1163856341,
            )
            val modifier = y.o1_2.e(modifierCompanion, 225, 0.0f, 2)
            val verticalAlignment = y0.a_2.a_3.m
            g0.x_2.a(
                AllegatoTagTaskLauncher(allegato, fragment),
                modifier.w0(y.y_2(verticalAlignment)),
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                b1.k_2.p(composer, 126361758, RiepilogoButtonContent2(allegato)),
                composer,
                0x30000000,
                0x1fc,
            )
            e.b_2.h(composer)
        }
    }
}
