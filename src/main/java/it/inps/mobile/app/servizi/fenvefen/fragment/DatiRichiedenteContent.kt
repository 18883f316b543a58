package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R

/**
 * Colonna con l'etichetta "Richiedente" e i dati del richiedente
 * (nome e cognome, poi i dettagli sulla riga successiva).
 */
class DatiRichiedenteContent(
    @JvmField val nome: String,
    @JvmField val cognome: String,
    @JvmField val dettagli: String,
) : (n0.h_2, Int) -> Unit {

    override fun invoke(composer: n0.h_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            // The text is name, a space, surname, a newline, then dettagli. "N", "C", "D" give "N
            // C\nD". An empty dettagli leaves an empty second line.
            val datiRichiedente = StringBuilder(nome + " " + cognome)
            datiRichiedente.append("\n")
            datiRichiedente.append(dettagli)
            // This modifier, built with 8f, goes to the column rather than to each text, so the
            // label and the data share it.
            val modifier = q8.d_2.E(y0.h_2.a_2.j, 8f)
            composer.e(-483455358)
            val measurePolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val density = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
            val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
            val viewConfiguration =
                composer.o(androidx.compose.ui.platform.z0_2.o_3) as androidx.compose.ui.platform.t2_2
            val constructor = t1.f_2.a_2.b_4
            val skippableUpdate = d1.v_2.I(modifier)
            // Emission stops with a NullPointerException unless composer.x() is an n0.d_2.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }

            composer.t()
            if (composer.n()) composer.y(constructor) else composer.C()
            composer.v()
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            be.u_2.k(
                0,
                skippableUpdate,
                dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer),
                composer,
                2058660585,
                -1163856341,
            )
            // The label comes first, with d1.y_2.e as its third argument. The combined text
            // follows, with 0L in that position.
            u7_2.b(
                bj.e_2.J(R.string.assegnotemporaneo_richiedente, composer),
                null,
                d1.y_2.e,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                384,
                0,
                65530,
            )
            val text2 = datiRichiedente.toString()
            u7_2.b(
                text2,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                0,
                0,
                65534,
            )
            e.b_2.h(composer)
        }
    }
}
