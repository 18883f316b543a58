/*
 * Builds the attachment screen body for AggiungiAllegatoFragment as a function of a composer and
 * an Int of flags. When the flags masked with 11 equal 2 and composer.u() returns true, it only
 * calls composer.A(). Otherwise it emits an outer column holding a title row, then picks one of
 * two bodies from the fragment's arrayListaDocumentiDaAllegare. A non-empty list gets
 * DocumentiDaAllegareListContent and an UploadAllegatiAction button, which is also passed whether
 * arrayListaAllegati has entries. An empty list gets a nested column with the no-attachments text.
 * Each column or row repeats the same steps: measure policy, the three composer locals, the node
 * guard, the composer.n() choice, then the setters.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

internal class AggiungiAllegatoContent2(val fragment: AggiungiAllegatoFragment): Lambda<Unit>(2),
    Function2<n0.h_2, Int, Unit> {

    override fun invoke(composer: n0.h_2, changed: Int) {
        // If the masked flags differ from 2, or composer.u() returns false, the whole layout below
        // is emitted.
        if ((changed and 11) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifier = y0.h_2.a_2.j
            // Outer column: title row, then the document list or the empty message
            val columnModifier = y.o1_2.f(modifier)
            val columnAlignment = y0.a_2.a_3.l
            composer.e(-483455358)
            val columnMeasurePolicy = y.q.a(y.d_2.c, columnAlignment, composer)
            composer.e(-1323940314)
            val densityLocal = androidx.compose.ui.platform.z0_2.e_4
            // The three values are cast with as, so a value of another type throws
            // ClassCastException. The title row and the empty-state column read the same locals
            // again rather than reusing these.
            val density = composer.o(densityLocal) as n2.b_2
            val layoutDirectionLocal = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
            val viewConfigurationLocal = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration = composer.o(viewConfigurationLocal) as androidx.compose.ui.platform.t2_2
            val nodeFactory = t1.f_2.a_2.b_4
            val columnMaterializer = d1.v_2.I(columnModifier)
            // This guard calls w_2.O() and then aborts the whole build with NullPointerException
            // when composer.x() is not an n0.d_2. The title row and the empty-state column repeat
            // it before their own nodes.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            // Every nested layout makes the same choice between composer.y and composer.C, always
            // with the nodeFactory taken here.
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            composer.v()
            val setMeasurePolicy = t1.f_2.a_2.e_4
            a0.e_2.L(composer, columnMeasurePolicy, setMeasurePolicy)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = t1.f_2.a_2.g
            be.u_2.k(0, columnMaterializer, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                composer, 2058660585, -1163856341)

            // Title row
            val rowModifier = y.o1_2.g(modifier)
            val rowAlignment = y0.a_2.a_3.j
            composer.e(693286680)
            val rowMeasurePolicy = y.h1_2.a(y.d_2.a, rowAlignment, composer)
            composer.e(-1323940314)
            val rowDensity = composer.o(densityLocal) as n2.b_2
            val rowLayoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
            val rowViewConfiguration = composer.o(viewConfigurationLocal) as androidx.compose.ui.platform.t2_2
            val rowMaterializer = d1.v_2.I(rowModifier)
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
            // Unlike the outer column, the row hands its four values to a single u_2.f call, each
            // next to the same setter used above.
            be.u_2.k(0, rowMaterializer,
                com.google.android.gms.internal.clearcut.u_2.f(composer, composer, rowMeasurePolicy, setMeasurePolicy,
                    composer, rowDensity, setDensity, composer, rowLayoutDirection, setLayoutDirection, composer,
                    rowViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -678309503)
            val titolo = bj.e_2.J(R.string.assegnotemporaneo_allegati_domanda, composer)
            val padding = 16f
            // The title is padded by the shared 16f and passed with the colorPrimary resource and
            // 18.
            u7_2.b(titolo, q8.d_2.E(modifier, padding), q8.d_2.p(R.color.colorPrimary, composer), f6.a_2.B(18),
                null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 1, null, null, composer, 199728, 3072, 57296)
            e.b_2.h(composer)

            // contentAlignment is shared. The first branch wraps it into the button modifier, and
            // the second uses it for the empty-state column.
            val contentAlignment = y0.a_2.a_3.m
            // Only arrayListaDocumentiDaAllegare picks the branch. With two documents to attach
            // and no attachments yet, the list is shown and hasAllegati is false. With no
            // documents, the empty text is shown and arrayListaAllegati is never read.
            if (fragment.arrayListaDocumentiDaAllegare.isNotEmpty()) {
                composer.e(234382366)
                // The 16f value appears here twice as padding, with zeros between, and again as
                // the y.d_2.g spacing. The list content is
                // DocumentiDaAllegareListContent(fragment).
                z.f_2.a(q8.d_2.I(androidx.activity.result.d_2.g(modifier), padding, 0.0f, padding, 0.0f, 10), null,
                    null, false, y.d_2.g(padding), null, null, false, DocumentiDaAllegareListContent(fragment),
                    composer, 24576, 238)
                val hasAllegati = fragment.arrayListaAllegati.isNotEmpty()
                val buttonModifier = y.o1_2.e(q8.d_2.E(modifier, 8f), 190f, 0.0f, 2)
                g0.x_2.a(UploadAllegatiAction(fragment), buttonModifier.w0(y.y_2(contentAlignment)), hasAllegati,
                    null, null, null, null, null, null, wd.q.a_5, composer, 805306368, 504)
                // Only this branch ends with composer.H(); the empty branch ends with gd.j_2.f
                // instead.
                composer.H()
            } else {
                composer.e(234385270)
                val emptyModifier = y.o1_2.f(modifier)
                val emptyArrangement = y.d_2.e
                composer.e(-483455358)
                val emptyMeasurePolicy = y.q.a(emptyArrangement, contentAlignment, composer)
                composer.e(-1323940314)
                val emptyDensity = composer.o(densityLocal) as n2.b_2
                val emptyLayoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
                val emptyViewConfiguration = composer.o(viewConfigurationLocal) as androidx.compose.ui.platform.t2_2
                val emptyMaterializer = d1.v_2.I(emptyModifier)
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
                be.u_2.k(0, emptyMaterializer,
                    com.google.android.gms.internal.clearcut.u_2.f(composer, composer, emptyMeasurePolicy,
                        setMeasurePolicy, composer, emptyDensity, setDensity, composer, emptyLayoutDirection,
                        setLayoutDirection, composer, emptyViewConfiguration, setViewConfiguration, composer),
                    composer, 2058660585, -1163856341)
                // The empty-state column holds a single text, from the
                // assegnotemporaneo_no_allegati resource.
                u7_2.b(bj.e_2.J(R.string.assegnotemporaneo_no_allegati, composer), null, 0L, 0L, null, null, null,
                    0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
                gd.j_2.f(composer)
            }
            e.b_2.h(composer)
        }
    }

}
