/*
 * Composable body, called with a composer and change flags, that lays out a column and renders in
 * it, through fragment.renderText, an HTML string built from two view-model labels: the
 * responsibility heading and the bulleted declaration.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

/** Column showing the declaration of responsibility as HTML. */
class RiepilogoResponsabilitaContent(
    val fragment: RiepilogoFragment
) : Lambda<Any?>(2), tk.p_2<Any?, Any?, Any?> {
    override fun d0(composerArg: Any?, flagsArg: Any?): Any? {
        val composer = composerArg as n0.h_2
        val intValue = flagsArg as Number
        // Parsed as (flags and 11) != 2: flags 2 give 2, so when composer.u() is true the body is
        // bypassed for composer.A(); flags 3 give 3 and the body runs.
        if (intValue.toInt() and 11 != 2 || !composer.u()) {
            val modifier = q8.d_2.E(y0.h_2.a_2.j, 8)
            composer.e(-483455358)
            val measurePolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val density = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
            val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
            val viewConfiguration = composer.o(androidx.compose.ui.platform.z0_2.o_3) as androidx.compose.ui.platform.t2_2
            val constructor = t1.f_2.a_2.b_4
            val skippableContent = d1.v_2.I(modifier)
            // Throws NullPointerException unless composer.x() is an n0.d_2, so nothing below is
            // emitted under any other kind of composer.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                composer.y(constructor)
            } else {
                composer.C()
            }
            composer.v()
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            skippableContent.G(dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 0)
            composer.e(2058660585)
            composer.e(-1163856341)
            // A null heading label is appended as the text null, and so is a null bullet label
            // through toString(); e.g. heading A and bullets B give <h2>A</h2><br><br>B.
            val sb2 = StringBuilder("<h2>")
            sb2.append(fragment.getViewModel().labels.get("DettaglioDomanda_Responsabilita") as String?)
            sb2.append("</h2><br><br>")
            sb2.append(fragment.getViewModel().labels.get("Dichiarazione_ResponsabilitaElencoPuntato").toString())
            fragment.renderText(64, composer, sb2.toString())
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
        } else {
            composer.A()
        }
        return ik.n_2.a
    }
}
