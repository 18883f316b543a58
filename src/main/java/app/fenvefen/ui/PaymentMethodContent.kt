package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Draws the payment inputs for the method held in paymentMethodState. Each branch first passes its
 * own constant to composer.e and ends with a matching close.
 */
class PaymentMethodContent(
    @JvmField val paymentMethodState: Ref.ObjectRef<n0.f1_2<ModalitaPagamento>>,
    @JvmField val fragment: DatiPagamentoFragment,
    @JvmField val isForeign: Boolean,
    @JvmField val ibanState: n0.f1_2<String>,
    @JvmField val child: Figlio,
    @JvmField val esteroIbanState: n0.f1_2<String>
) : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any {
        invoke(p0 as t.v_2, p1 as n0.h_2, (p2 as Number).toInt())
        return Unit
    }

    fun invoke(scope: t.v_2, composer: n0.h_2, changed: Int) {
        // This is read on every call, so a new method in paymentMethodState picks a different
        // branch the next time this runs.
        val codice = paymentMethodState.element.value.codice
        val rowAlignment = y0.a_2.a_3.j
        val columnAlignment = y0.a_2.a_3.l
        val modifier = y0.h_2.a_2.j
        // Codes 1, 3 and 5 share the plain IBAN field. Code 2 shows only a warning. Code 4 adds a
        // country selector and a foreign IBAN field. Any other code draws nothing.
        when (codice) {
            // IBAN input
            "1", "3", "5" -> {
                composer.e(367150256)
                composer.e(-483455358)
                val columnPolicy = y.q.a(y.d_2.c, columnAlignment, composer)
                composer.e(-1323940314)
                val localDensity = androidx.compose.ui.platform.z0_2.e_4
                val density = composer.o(localDensity)
                val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
                val layoutDirection = composer.o(localLayoutDirection)
                val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
                val viewConfiguration = composer.o(localViewConfiguration)
                val nodeFactory = t1.f_2.a_2.b_4
                val columnContent = d1.v_2.I(modifier)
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
                val setMeasurePolicy = t1.f_2.a_2.e_4
                a0.e_2.L(composer, columnPolicy, setMeasurePolicy)
                val setDensity = t1.f_2.a_2.d_4
                a0.e_2.L(composer, density, setDensity)
                val setLayoutDirection = t1.f_2.a_2.f
                a0.e_2.L(composer, layoutDirection, setLayoutDirection)
                val setViewConfiguration = t1.f_2.a_2.g
                be.u_2.k(0, columnContent, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer), composer, 2058660585, -1163856341)
                val rowModifier = y.o1_2.g(modifier)
                composer.e(693286680)
                val rowPolicy = y.h1_2.a(y.d_2.a, rowAlignment, composer)
                composer.e(-1323940314)
                val rowDensity = composer.o(localDensity)
                val rowLayoutDirection = composer.o(localLayoutDirection)
                val rowViewConfiguration = composer.o(localViewConfiguration)
                val rowContent = d1.v_2.I(rowModifier)
                if (composer.x() !is n0.d_2) {
                    com.google.android.gms.internal.vision.w_2.O()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(nodeFactory)
                } else {
                    composer.C()
                }
                be.u_2.k(0, rowContent,
                        com.google.android.gms.internal.clearcut.u_2.f(composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity, composer,
                        rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -678309503)
                g0.u7_2.b(bj.e_2.J(R.string.assegnotemporaneo_iban, composer), null, 0L, f6.a_2.B(16), null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 2, null, null, composer, 199680, 3072, 57302)
                // These closing calls mirror the row and column opened above, innermost first.
                // Keep them in step when moving or removing either container.
                composer.H()
                composer.H()
                composer.I()
                composer.H()
                composer.H()
                val fieldModifier = y.o1_2.g(modifier)
                // This is built the same way as in the foreign branch, so both IBAN fields get
                // identical options.
                val keyboardOptions = e0.r0_2(1, 0, 0, 14)
                val ibanState = this.ibanState
                // A foreign child edits the local ibanState, and anyone else edits the fragment's
                // ibanState. IbanChangeHandler gets both plus isForeign, so the source it writes
                // to matches the one shown here.
                val value = if (isForeign) ibanState.value else fragment.ibanState.value
                g0.g4_2.a(value, IbanChangeHandler(ibanState, fragment, child, isForeign), fieldModifier, false, false, null, DatiPagamentoSingletons.ibanLabel, null, null, null, false, null,
                        keyboardOptions, null, true, 0, null, null, null, composer, 1573248, 24576, 503736)
                gd.j_2.f(composer)
            }
            // Warning for domiciled bank transfer
            "2" -> {
                composer.e(367151827)
                val warningModifier = y.o1_2.g(modifier)
                // The text comes from the fragment's content map. No fallback text is supplied
                // here if the key has no entry.
                val warning = b1.k_2.m(null,
                        DatiPagamentoFragment.getContenuti(fragment).testi.get("Pagamento_WarningBonificoDomiciliato"))
                val fontWeight = e2.x_2.y
                val color = d1.y_2.e
                g0.u7_2.b(warning, warningModifier, color, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
                        197040, 0, 65496)
                composer.H()
            }
            // Foreign account: country selector and foreign IBAN input
            "4" -> {
                composer.e(367152218)
                // This must run before the foreign IBAN field at the end of this branch, which
                // reads fragment.ibanEsteroState when isForeign is false.
                fragment.ibanEsteroState = a0.e_2.J(arrayOf<Any>(), null, null, StoreSelectionPage, composer, 6)
                composer.e(-483455358)
                val columnPolicy = y.q.a(y.d_2.c, columnAlignment, composer)
                composer.e(-1323940314)
                val localDensity = androidx.compose.ui.platform.z0_2.e_4
                val density = composer.o(localDensity)
                val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
                val layoutDirection = composer.o(localLayoutDirection)
                val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
                val viewConfiguration = composer.o(localViewConfiguration)
                val nodeFactory = t1.f_2.a_2.b_4
                val columnContent = d1.v_2.I(modifier)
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
                val setMeasurePolicy = t1.f_2.a_2.e_4
                a0.e_2.L(composer, columnPolicy, setMeasurePolicy)
                val setDensity = t1.f_2.a_2.d_4
                a0.e_2.L(composer, density, setDensity)
                val setLayoutDirection = t1.f_2.a_2.f
                a0.e_2.L(composer, layoutDirection, setLayoutDirection)
                val setViewConfiguration = t1.f_2.a_2.g
                be.u_2.k(0, columnContent, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer), composer, 2058660585, -1163856341)
                val rowModifier = y.o1_2.g(modifier)
                composer.e(693286680)
                // This is kept in a variable because both rows in this branch are laid out with
                // it.
                val rowArrangement = y.d_2.a
                val rowPolicy = y.h1_2.a(rowArrangement, rowAlignment, composer)
                composer.e(-1323940314)
                val rowDensity = composer.o(localDensity)
                val rowLayoutDirection = composer.o(localLayoutDirection)
                val rowViewConfiguration = composer.o(localViewConfiguration)
                val rowContent = d1.v_2.I(rowModifier)
                if (composer.x() !is n0.d_2) {
                    com.google.android.gms.internal.vision.w_2.O()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(nodeFactory)
                } else {
                    composer.C()
                }
                be.u_2.k(0, rowContent,
                        com.google.android.gms.internal.clearcut.u_2.f(composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity, composer,
                        rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -678309503)
                val paeseText = bj.e_2.J(R.string.assegnotemporaneo_paese, composer)
                val fontSize = f6.a_2.B(16)
                val fontWeight = e2.x_2.y
                g0.u7_2.b(paeseText, null, 0L, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 1, null, null, composer,
                        199680, 3072, 57302)
                e.b_2.h(composer)
                val expandedState: n0.f1_2<Boolean> = a0.e_2.J(arrayOf<Any>(), null, null, ExpandedStateInitializer, composer, 6)
                // This is assigned before the dropdown below is built, and the dropdown is handed
                // this same fragment.
                fragment.paeseState = a0.e_2.J(arrayOf<Any>(), null, null, PaeseStateInitializer(fragment), composer, 6)
                val dropdownModifier = y.o1_2.g(modifier)
                val expanded = isChecked(expandedState)
                // The handler is rebuilt and stored only when expandedState changed or nothing has
                // been stored yet (the n0.h_2.a_2.a marker). Otherwise the stored handler is
                // reused across calls.
                composer.e(1157296644)
                val stateChanged = composer.J(expandedState)
                var onExpandedChange = composer.f()
                if (stateChanged || onExpandedChange == n0.h_2.a_2.a) {
                    onExpandedChange = ExpandedChangeHandler(expandedState)
                    composer.D(onExpandedChange)
                }
                composer.H()
                g0.d2_2.a(expanded, onExpandedChange as (Boolean) -> Unit, dropdownModifier, b1.k_2.p(composer, 1391510753, PaeseDropdownContent(expandedState, fragment, child, isForeign)),
                        composer, 3456, 0)
                // Fixed gap of 8 between the country dropdown and the foreign IBAN row.
                b1.k_2.e(y.o1_2.h(modifier, 8), composer, 6)
                val ibanRowModifier = y.o1_2.g(modifier)
                composer.e(693286680)
                val ibanRowPolicy = y.h1_2.a(rowArrangement, rowAlignment, composer)
                composer.e(-1323940314)
                val ibanRowDensity = composer.o(localDensity)
                val ibanRowLayoutDirection = composer.o(localLayoutDirection)
                val ibanRowViewConfiguration = composer.o(localViewConfiguration)
                val ibanRowContent = d1.v_2.I(ibanRowModifier)
                if (composer.x() !is n0.d_2) {
                    com.google.android.gms.internal.vision.w_2.O()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(nodeFactory)
                } else {
                    composer.C()
                }
                be.u_2.k(0, ibanRowContent,
                        com.google.android.gms.internal.clearcut.u_2.f(composer, composer, ibanRowPolicy, setMeasurePolicy, composer, ibanRowDensity, setDensity, composer,
                        ibanRowLayoutDirection, setLayoutDirection, composer, ibanRowViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -678309503)
                g0.u7_2.b(bj.e_2.J(R.string.assegnotemporaneo_iban_estero, composer), null,
                        0L, f6.a_2.B(16), null, fontWeight, null, 0L, null, null, 0L, 0, false, 2, null, null, composer,
                        199680, 3072, 57302)
                composer.H()
                composer.H()
                composer.I()
                composer.H()
                composer.H()
                val fieldModifier = y.o1_2.g(modifier)
                val keyboardOptions = e0.r0_2(1, 0, 0, 14)
                val esteroIbanState = this.esteroIbanState
                // Same source rule as the plain IBAN field: the local esteroIbanState for a
                // foreign child, otherwise the fragment's ibanEsteroState.
                g0.g4_2.a(if (isForeign) esteroIbanState.value else fragment.ibanEsteroState.value, ChangeCallback(esteroIbanState, fragment, child, isForeign), fieldModifier, false,
                        false, null, DatiPagamentoSingletons.ibanEsteroLabel, null, null, null, false, null, keyboardOptions, null, true, 0, null, null,
                        null, composer, 1573248, 24576, 503736)
                gd.j_2.f(composer)
            }
            else -> {
                // A code with no inputs still opens and closes once, so every branch keeps the
                // same shape of calls.
                composer.e(367157469)
                composer.H()
            }
        }
    }

    companion object {
        @JvmStatic
        fun isChecked(hasDomicilio: n0.f1_2<Boolean>): Boolean {
            return hasDomicilio.value
        }
    }
}
