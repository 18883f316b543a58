package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import kotlin.jvm.internal.Ref
import n0.f1_2
import n0.h_2

/**
 * Contenuto del dropdown: campo della modalità di pagamento e menu delle modalità disponibili.
 */
class PaymentMethodDropdownContent(
    val expandedState: f1_2<Boolean>,
    val fragment: DatiPagamentoFragment,
    val figlio: Figlio?,
    val paymentModes: Ref.ObjectRef<f1_2<ModalitaPagamento>>,
    val enabled: Boolean
) : (Any?, Any?, Any?) -> Any {
    /**
     * paymentModes.element is read on every call, so a new state placed in the Ref shows up
     * without building a new content object.
     */
    override fun invoke(scopeObj: Any?, composerObj: Any?, changedObj: Any?): Any {
        val scope = scopeObj as g0.a2_2
        val composer = composerObj as h_2
        (changedObj as Number).toInt()

        val modifierCompanion = y0.h_2.a_2.j
        val fieldModifier = y.o1_2.g(modifierCompanion)
        val text = b1.k_2.m(null, paymentModes.element.value.descrizione)
        val colors = g0.b2_2.b(composer)
        g0.g4_2.a(
            text,
            IgnoreStringAction,
            fieldModifier,
            false,
            true,
            null,
            AssegnoButtonLambdas.blankTextLambdaB,
            null,
            null,
            b1.k_2.p(composer, -229173352, DatiPagamentoContent(expandedState)),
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
        val menuModifier = y.o1_2.g(modifierCompanion)
        val expanded = DatiPagamentoFragment.isExpanded(expandedState)
        // Callback di chiusura del menu, ricordato finché non cambia lo stato di espansione
        composer.e(1157296644)
        // The dismiss action is rebuilt only when expandedState differs from the stored one, or
        // when f() returns the h_2.a_2.a marker because nothing is stored yet. Otherwise the
        // stored instance is reused.
        val stateChanged = composer.J(expandedState)
        var dismissAction = composer.f()
        if (stateChanged || dismissAction === h_2.a_2.a) {
            dismissAction = ClearPaymentFlagAction(expandedState)
            composer.D(dismissAction)
        }
        // H() closes the bracket opened by e(1157296644). Keep the two paired around this lookup.
        composer.H()
        @Suppress("UNCHECKED_CAST")
        val onDismiss = dismissAction as () -> Unit
        // The text field, the menu and its items all get the same expandedState, so opening and
        // dismissing change one shared value.
        scope.a(
            expanded,
            onDismiss,
            menuModifier,
            b1.k_2.p(
                composer,
                1608114173,
                ModalitaPagamentoDropdownContent(expandedState, fragment, figlio, paymentModes, enabled)
            ),
            composer,
            36224,
            0
        )

        return Unit
    }
}
