package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Column that shows the codice fiscale label and the child's codice fiscale of [scheda].
 */
class SelezionaMinoriCodiceFiscaleContent(
    @JvmField val fragment: SelezionaMinoriFragment,
    @JvmField val scheda: DettaglioDomanda.DettaglioScheda
) : Lambda<Any?>(2), tk.p_2<Any?, Any?, Any?> {

    override fun d0(p1: Any?, p2: Any?): Any? {
        val composer = p1 as n0.h_2
        val changed = (p2 as Number).toInt()
        // Rendering is skipped only when changed masked with 0xb equals 2 and composer.u() holds.
        // For example, changed 2 or 6 both mask to 2, while 3 or 7 mask to 3 and always render.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            composer.e(-483455358)
            val modifier = y0.h_2.a_2.j
            val measurePolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val density = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
            val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
            val viewConfiguration =
                composer.o(androidx.compose.ui.platform.z0_2.o_3) as androidx.compose.ui.platform.t2_2
            val constructor = t1.f_2.a_2.b_4
            val materializer = d1.v_2.I(modifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(constructor)
            } else {
                composer.C()
            }
            composer.v()
            // Values are applied in a fixed order: measure policy, density, layout direction, then
            // view configuration through dd.t_2.b.
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            be.u_2.k(0, materializer, dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer,
                2058660585, -1163856341)
            val label = bj.e_2.J(R.string.cf, composer)
            val codiceFiscale = b1.k_2.m(null, scheda.getCFFiglio())
            fragment.LabelValueText(label, codiceFiscale, composer, 512)
            // These five closing calls mirror the five openings above in reverse: the two e calls,
            // t(), and the two ints given to be.u_2.k. Add or remove them only in pairs.
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
        }
        return ik.n_2.a
    }
}
