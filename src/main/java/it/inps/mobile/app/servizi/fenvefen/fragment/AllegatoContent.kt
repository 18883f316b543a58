/*
 * Renders one ElencoAllegati as four rows built by the fragment's InfoRow: the scheda number, the
 * short document description, the file name, and a download row whose content is
 * ScaricaAllegatoContent for the same fragment and attachment. AllegatoContent is a two-argument
 * function taking a composer and an Int, so it can be passed where such a content lambda is
 * expected. All four rows are emitted between the composer calls that start at
 * composer.e(-483455358) and the final e.b_2.h(composer).
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class AllegatoContent(
    val fragment: VisualizzaAllegatiFragment,
    val allegato: ElencoAllegati,
) : Lambda<Unit>(2), (n0.h_2, Int) -> Unit {
    override fun invoke(composer: n0.h_2, it: Int) {
        // With it = 2 the mask gives 2, and the result then depends on composer.u(). With it = 3
        // the mask gives 3, so the else branch always runs and the rows are emitted.
        if ((it and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            composer.e(-483455358)
            val companion = y0.h_2.a_2.j
            val columnPolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val density: n2.b_2 = composer.o(androidx.compose.ui.platform.z0_2.e_4)
            val layoutDirection: n2.j_2 = composer.o(androidx.compose.ui.platform.z0_2.k_4)
            val viewConfiguration: androidx.compose.ui.platform.t2_2 =
                composer.o(androidx.compose.ui.platform.z0_2.o_3)
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(companion)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            composer.v()
            a0.e_2.L(composer, columnPolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            be.u_2.k(
                0,
                columnContent,
                dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer),
                composer,
                2058660585,
                -1163856341
            )
            val numeroScheda = bj.e_2.J(R.string.fenvefen_numero_scheda, composer)
            fragment.InfoRow(numeroScheda, b1.k_2.m(null, allegato.idScheda), null, null, composer, 32768, 12)
            fragment.InfoRow(
                bj.e_2.J(R.string.fenvefen_tipo_documento, composer),
                b1.k_2.m(null, allegato.descrizioneBreve), null, null, composer, 32768, 12
            )
            fragment.InfoRow(
                bj.e_2.J(R.string.fenvefen_nome_file, composer),
                b1.k_2.m(null, allegato.nomeFile), null, null, composer, 32768, 12
            )
            // Unlike the three rows above, the download row passes null as the text and a content
            // lambda as the third argument, with 33152 and 10 in place of 32768 and 12.
            fragment.InfoRow(
                bj.e_2.J(R.string.fenvefen_scarica_allegato, composer), null,
                b1.k_2.p(composer, 1940517864, ScaricaAllegatoContent(fragment, allegato)), null, composer, 33152, 10
            )
            e.b_2.h(composer)
        }
    }
}
