/*
 * Draws the question detail screen for the applicant: a column whose first child is a row holding
 * the title, followed by a list of the schede passed in. The title comes from
 * fenvefen_dettaglio_domanda, filled with the question id read from fragment.domanda. The column
 * and the row are set up by the same sequence of composer calls with measure policy, density,
 * layout direction and view configuration. The list content is delegated to
 * DettaglioDomandaRichiedenteContentLambda with the same fragment and schede.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R

/**
 * Contenuto del `DettaglioDomandaRichiedenteFragment`: il titolo
 * "Dettaglio domanda" e la LazyColumn delle schede.
 */
class DettaglioDomandaRichiedenteContent2(
    @JvmField val fragment: DettaglioDomandaRichiedenteFragment,
    @JvmField val schede: ArrayList<Domanda.Scheda>,
) : (n0.h_2, Int) -> Unit {

    override fun invoke(composer: n0.h_2, changed: Int) {
        // Only when the masked flags equal 2 and composer.u() is true is composer.A() called and
        // nothing built; changed = 6 gives 6 and 0xb = 2, changed = 4 gives 0.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            // This one base modifier feeds the column, the row, the title padding and the list
            // padding.
            val modifier = y0.h_2.a_2.j
            val columnModifier = y.o1_2.f(modifier)
            val horizontalAlignment = y0.a_2.a_3.l
            composer.e(-483455358)
            val measurePolicy = y.q.a(y.d_2.c, horizontalAlignment, composer)
            composer.e(-1323940314)
            // Density, layout direction and view configuration are read once here for the column;
            // the row reads the same three locals again.
            val localDensity = androidx.compose.ui.platform.z0_2.e_4
            val density = composer.o(localDensity) as n2.b_2
            val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration = composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
            // The same constructor value is used for both the column and the row.
            val constructor = t1.f_2.a_2.b_4
            val skippableUpdate = d1.v_2.I(columnModifier)
            // Building goes on only when composer.x() yields an n0.d_2; otherwise a
            // NullPointerException is thrown.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }

            composer.t()
            if (composer.n()) composer.y(constructor) else composer.C()
            composer.v()
            val setMeasurePolicy = t1.f_2.a_2.e_4
            // Measure policy, density and layout direction are each written through a0.e_2.L with
            // their setter; the view configuration goes through dd.t_2.b into be.u_2.k instead.
            a0.e_2.L(composer, measurePolicy, setMeasurePolicy)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = t1.f_2.a_2.g
            be.u_2.k(
                0,
                skippableUpdate,
                dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                composer,
                2058660585,
                -1163856341,
            )

            // The row repeats the column steps but passes all four values and setters in a single
            // call to clearcut.u_2.f.
            val rowModifier = y.o1_2.g(modifier)
            val verticalAlignment = y0.a_2.a_3.j
            composer.e(693286680)
            val rowMeasurePolicy = y.h1_2.a(y.d_2.a, verticalAlignment, composer)
            composer.e(-1323940314)
            val rowDensity = composer.o(localDensity) as n2.b_2
            val rowLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val rowViewConfiguration = composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
            val rowSkippableUpdate = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) composer.y(constructor) else composer.C()
            be.u_2.k(
                0,
                rowSkippableUpdate,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer, composer, rowMeasurePolicy, setMeasurePolicy, composer, rowDensity, setDensity,
                    composer, rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration,
                    setViewConfiguration, composer,
                ),
                composer,
                2058660585,
                -678309503,
            )

            // The single format argument is the question id; when fragment.domanda is null, null
            // is passed to b1.k_2.m.
            val args = arrayOfNulls<Any>(1)
            val domanda = fragment.domanda
            args[0] = b1.k_2.m(null, domanda?.getIdDomanda())
            val text = bj.e_2.K(R.string.fenvefen_dettaglio_domanda, args, composer)
            // The value 16 is reused for the title padding, for three of the four values given to
            // the list's q8.d_2.I (the other is 0.0f), and for the y.d_2.g spacing argument.
            val padding = 16f
            u7_2.b(
                text,
                q8.d_2.E(modifier, padding),
                q8.d_2.p(R.color.colorPrimary, composer),
                f6.a_2.B(18),
                null,
                e2.x_2.y,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                1,
                null,
                null,
                composer,
                199728,
                3072,
                57296,
            )
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()

            // The list content receives the same schede given to this class, so the rows reflect
            // exactly that list.
            z.f_2.a(
                q8.d_2.I(y.o1_2.f(modifier), padding, 0.0f, padding, padding, 2),
                null,
                null,
                false,
                y.d_2.g(padding),
                null,
                null,
                false,
                DettaglioDomandaRichiedenteContentLambda(fragment, schede),
                composer,
                24582,
                238,
            )
            // This call closes only the building branch; the skip path never reaches it.
            e.b_2.h(composer)
        }
    }

}
