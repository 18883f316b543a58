/*
 * Lays out the payment-method picker inside an exposed dropdown box. A read-only, full-width
 * TextField shows the description of the ModalitaPagamento held in paymentModes, and an
 * ExposedDropdownMenu opens while expandedState is true. expandedState is the shared switch: the
 * trailing icon, the dismiss callback and the menu items all receive it. paymentModes is passed on
 * to the items as the same ObjectRef.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import kotlin.jvm.internal.Ref

/**
 * Contenuto del dropdown: campo della modalità di pagamento e menu delle modalità disponibili.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExposedDropdownMenuBoxScope.PaymentMethodDropdownContent(
    expandedState: MutableState<Boolean>,
    fragment: DatiPagamentoFragment,
    figlio: Figlio?,
    paymentModes: Ref.ObjectRef<MutableState<ModalitaPagamento>>,
    enabled: Boolean
) {
        val modifierCompanion = Modifier
        val fieldModifier = modifierCompanion.fillMaxWidth()
        // Reading the state's value during composition means a new selection recomposes this field
        // with the new description.
        val text = paymentModes.element.value.descrizione.toString()
        val colors = ExposedDropdownMenuDefaults.textFieldColors()
        TextField(
            text,
            IgnoreStringAction,
            fieldModifier,
            readOnly = true,
            label = AssegnoButtonLambdas.blankTextLambdaB,
            trailingIcon = { DatiPagamentoContent(expandedState) },
            colors = colors
        )
        val menuModifier = modifierCompanion.fillMaxWidth()
        // Read here, in this function's scope, so a change to expandedState recomposes this
        // function and the menu opens or closes.
        val expanded = expandedState.value
        // Callback di chiusura del menu, ricordato finché non cambia lo stato di espansione
        val dismissAction = remember(expandedState) { ClearPaymentFlagAction(expandedState) }
        ExposedDropdownMenu(
            expanded,
            dismissAction,
            menuModifier
        ) {
                ModalitaPagamentoDropdownContent(expandedState, fragment, figlio, paymentModes, enabled)
        }
}
