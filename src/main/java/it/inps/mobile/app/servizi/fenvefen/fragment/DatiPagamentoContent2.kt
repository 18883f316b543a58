package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import app.fenvefen.ui.PagamentoViewModel

/**
 * Builds the title, a coloreCards card, the main payment section, one section per qualifying child
 * and a button, all in one padded column.
 */
class DatiPagamentoContent2(private val datiPagamentoFragment: DatiPagamentoFragment) :
    Lambda<Unit>(2), (n0.h_2, Int) -> Unit {

    override fun invoke(composer: n0.h_2, changed: Int) {
        // The body runs unless changed masked with 0xb is 2 and composer.u() is true. For example,
        // changed 6 gives 2 and can skip, while changed 4 gives 0 and always runs.
        if ((changed and 0xb) != 2 || !composer.u()) {
            val modifierCompanion = y0.h_2.a_2.j
            val columnModifier = b.g_2.z(q8.d_2.E(y.o1_2.f(modifierCompanion), 16f), b.g_2.q(composer))
            val horizontalAlignment = y0.a_2.a_3.l
            // The same 8f is both the column spacing and the button padding, so changing it moves
            // both.
            val spacing = 8f
            val arrangement = y.d_2.g(spacing)
            val fragment = datiPagamentoFragment
            // Scrollable outer column
            composer.e(-483455358)
            val columnPolicy = y.q.a(arrangement, horizontalAlignment, composer)
            composer.e(-1323940314)
            val localDensity = androidx.compose.ui.platform.z0_2.e_4
            val density = composer.o(localDensity) as n2.b_2
            val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration =
                composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(columnModifier)
            // If x() is not an n0.d_2, this ends in a NullPointerException before any node is
            // emitted.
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
            val setMeasurePolicy = t1.f_2.a_2.e_4
            a0.e_2.L(composer, columnPolicy, setMeasurePolicy)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = t1.f_2.a_2.g
            be.u_2.k(
                0, columnContent,
                dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                composer, 2058660585, -1163856341
            )

            // Title row
            val rowModifier = y.o1_2.g(modifierCompanion)
            val verticalAlignment = y0.a_2.a_3.j
            composer.e(693286680)
            val rowPolicy = y.h1_2.a(y.d_2.a, verticalAlignment, composer)
            composer.e(-1323940314)
            val rowDensity = composer.o(localDensity) as n2.b_2
            val rowLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val rowViewConfiguration =
                composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
            val rowContent = d1.v_2.I(rowModifier)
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
            be.u_2.k(
                0, rowContent,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity,
                    composer, rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration,
                    setViewConfiguration, composer
                ),
                composer, 2058660585, -678309503
            )
            u7_2.b(
                bj.e_2.J(R.string.assegnotemporaneo_dati_pagamento, composer), null,
                q8.d_2.p(R.color.colorPrimary, composer), f6.a_2.B(18), null, e2.x_2.y, null,
                0L, null, null, 0L, 0, false, 1, null, null, composer, 199680, 3072, 57298
            )
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()

            com.google.android.gms.internal.vision.w_2.e(
                y.o1_2.g(modifierCompanion), null,
                q8.d_2.p(R.color.coloreCards, composer), 0.0f,
                b1.k_2.p(composer, 598327467, DatiPagamentoCardContent(fragment)), composer, 1572870, 58
            )
            // The main section passes false and nulls. Per-child sections pass true,
            // figlio.codiceFiscaleAltroGenitore and the child itself.
            DatiPagamentoFragment.ModalitaPagamentoSection(fragment, false, null, null, composer, 4102, 6)

            // One extra section for each child paid to the other parent
            composer.e(70978136)
            // Sections follow the order of figli. An empty list adds none, and duplicate entries
            // produce duplicate sections.
            for (figlio in (fragment.viewModel.value as PagamentoViewModel).figli) {
                // This is plain string equality, so only exactly "2" matches and a null value
                // never does.
                if (figlio.modalitaRiparatizione == "2") {
                    DatiPagamentoFragment.ModalitaPagamentoSection(
                        fragment, true, figlio.codiceFiscaleAltroGenitore, figlio, composer, 4614, 0
                    )
                }
            }
            composer.H()

            // A null modalitaPagamento.value makes this cast throw NullPointerException. The
            // button is enabled for every codice except exactly "-1".
            val enabled = (fragment.modalitaPagamento.value as ModalitaPagamento).codice != "-1"
            // 190f goes to y.o1_2.e, and the result is then aligned with y0.a_2.a_3.m.
            val buttonModifier = y.o1_2.e(q8.d_2.E(modifierCompanion, spacing), 190f, 0.0f, 2)
            val buttonAlignment = y0.a_2.a_3.m
            val alignedModifier = buttonModifier.w0(y.y_2(buttonAlignment))
            g0.x_2.a(
                DatiPagamentoButtonClick(fragment), alignedModifier, enabled, null, null, null, null, null,
                null, app.fenvefen.ui.PagamentoComposables.buttonContent, composer, 805306368, 504
            )
            e.b_2.h(composer)
        } else {
            composer.A()
        }
    }
}
