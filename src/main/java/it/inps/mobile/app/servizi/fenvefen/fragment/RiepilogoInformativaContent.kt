/*
 * A two-argument content lambda, taking a composer and a change mask, that lays out a column and
 * renders the privacy notice as HTML. The notice is assembled from two view-model field values,
 * with the heading in an h2 followed by the privacy text, and is passed to fragment.renderText. It
 * is built on every run that reaches the else branch.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import com.google.android.gms.internal.vision.w_2
import kotlin.jvm.internal.Lambda

/** Content showing the privacy notice as HTML. */
class RiepilogoInformativaContent(
    val fragment: RiepilogoFragment
) : Lambda<Unit>(2), Function2<n0.h_2, Int, Unit> {

    override fun invoke(composer: n0.h_2, changed: Int) {
        // The mask keeps bits 0, 1 and 3 of changed. With changed = 2 the result is 2, and the
        // first branch is taken if composer.u() holds. With changed = 3 the result is 3, so the
        // content is always built.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifier = q8.d_2.E(y0.h_2.a_2.j, 8f)
            composer.e(-483455358)
            val measurePolicy = y.q.a(
                    y.d_2.c, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val density = composer.o(androidx.compose.ui.platform.z0_2.e_4)
            val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4)
            val viewConfiguration = composer.o(androidx.compose.ui.platform.z0_2.o_3)
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(
                    modifier)
            if (composer.x() !is n0.d_2<*>) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            composer.v()
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            columnContent.G(
                    dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 0)
            composer.e(2058660585)
            composer.e(-1163856341)
            // Both texts are read from fragment.getViewModel().fieldValues by key:
            // Dichiarazione_IntestazioneInformativa for the heading and Dichiarazione_Privacy for
            // the body.
            val informativa = StringBuilder().apply {
                append("<h2>")
                append(fragment.getViewModel().fieldValues["Dichiarazione_IntestazioneInformativa"])
                append("</h2><br>")
                append(fragment.getViewModel().fieldValues["Dichiarazione_Privacy"])
                append("<br>")
            }.toString()
            // The finished HTML string is handed to renderText together with 64 and the current
            // composer.
            fragment.renderText(64, composer, informativa)
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
        }
    }
}
