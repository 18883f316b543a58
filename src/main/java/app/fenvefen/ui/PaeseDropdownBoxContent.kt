package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import kotlin.jvm.internal.Lambda

/**
 * isUnformalPayment is passed unchanged to PaeseDropdownContent as its enabled flag.
 */
class PaeseDropdownBoxContent(
    isExpanded: n0.f1_2<Boolean>,
    val fragment: DatiPagamentoFragment,
    val figlio: Figlio,
    val isUnformalPayment: Boolean
) : Lambda<Unit>(3), Function3<g0.a2_2, n0.h_2, Int, Unit> {

    val expanded: n0.f1_2<Boolean> = isExpanded

    override fun invoke(p1: g0.a2_2, p2: n0.h_2, p3: Int) {

        val composer = p2
        val modifier = y0.h_2.a_2.j
        val fieldModifier = y.o1_2.g(modifier)
        val currentFragment = fragment
        // The field shows datiPagamento's current paese, read again on each pass.
        val paese = b1.k_2.m(null, currentFragment.datiPagamento.value.paese)
        val colors = g0.b2_2.b(composer)
        val onValueChange = NoOpStringCallback
        val label = AssegnoButtonLambdas.blankTextLambdaD
        val expandedState = expanded
        // Read-only text field showing the selected country
        g0.g4_2.a(
            paese,
            onValueChange,
            fieldModifier,
            false,
            true,
            null,
            label,
            null,
            null,
            b1.k_2.p(composer, -1847786870, FlagStateContent(expandedState)),
            false,
            null,
            null,
            null,
            false,
            2,
            null,
            null,
            colors,
            composer,
            806904240,
            196608,
            228776
        )

        val menuModifier = y.o1_2.g(modifier)
        // The menu's open flag is read from the same state that FlagStateContent receives, so the
        // icon and menu always agree.
        val expandedValue = PaymentMethodContent.isChecked(expandedState)
        // Remembered dismiss action, recreated when the state changes
        composer.e(1157296644)
        val changed = composer.J(expandedState)
        var dismissAction = composer.f()
        if (changed || dismissAction == n0.h_2.a_2.a) {
            dismissAction = ResetFlagAction(expandedState)
            composer.D(dismissAction)
        }
        composer.H()
        // The slot holds either the ResetFlagAction just stored or one stored on an earlier pass.
        val onDismissRequest = dismissAction as () -> Unit
        val unformalPayment = isUnformalPayment
        val currentFiglio = figlio
        // The menu gets this same expandedState, so closing it from an item or by dismissal
        // updates the field too.
        p1.a(
            expandedValue,
            onDismissRequest,
            menuModifier,
            b1.k_2.p(composer, 240346671, PaeseDropdownContent(expandedState, currentFragment, currentFiglio, unformalPayment)),
            composer,
            36224,
            0
        )
    }
}
