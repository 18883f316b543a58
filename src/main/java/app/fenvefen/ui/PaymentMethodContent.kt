package app.fenvefen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Ref

/**
 * Draws the payment inputs for the method held in paymentMethodState.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PaymentMethodContent(
    paymentMethodState: Ref.ObjectRef<MutableState<ModalitaPagamento>>,
    fragment: DatiPagamentoFragment,
    isForeign: Boolean,
    ibanState: MutableState<String>,
    child: Figlio?,
    esteroIbanState: MutableState<String>
) {
        // This is read on every call, so a new method in paymentMethodState picks a different
        // branch the next time this runs.
        val codice = paymentMethodState.element.value.codice
        val rowAlignment = Alignment.Top
        val columnAlignment = Alignment.Start
        val modifier = Modifier
        // Codes 1, 3 and 5 share the plain IBAN field. Code 2 shows only a warning. Code 4 adds a
        // country selector and a foreign IBAN field. Any other code draws nothing.
        when (codice) {
            // IBAN input
            "1", "3", "5" -> {
                Column(modifier, Arrangement.Top, columnAlignment) {
                val rowModifier = modifier.fillMaxWidth()
                Row(rowModifier, Arrangement.Start, rowAlignment) {
                Text(stringResource(R.string.assegnotemporaneo_iban), fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2)
                }
                }
                val fieldModifier = modifier.fillMaxWidth()
                // This is built the same way as in the foreign branch, so both IBAN fields get
                // identical options.
                val keyboardOptions = KeyboardOptions(KeyboardCapitalization.Characters)
                val ibanState = ibanState
                // A foreign child edits the local ibanState, and anyone else edits the fragment's
                // iban. IbanChangeHandler gets both plus isForeign, so the source it writes
                // to matches the one shown here.
                val value = if (isForeign) ibanState.value else fragment.iban.value
                TextField(value, IbanChangeHandler(ibanState, fragment, child, isForeign), fieldModifier,
                        keyboardOptions = keyboardOptions, singleLine = true)
            }
            // Warning for domiciled bank transfer
            "2" -> {
                val warningModifier = modifier.fillMaxWidth()
                // The text comes from the view model's field values. No fallback text is supplied
                // here if the key has no entry.
                val warning = fragment.viewModel.value.fieldValues.get("Pagamento_WarningBonificoDomiciliato").toString()
                val fontWeight = FontWeight.Bold
                val color = Color.Red
                Text(warning, warningModifier, color, fontWeight = fontWeight)
            }
            // Foreign account: country selector and foreign IBAN input
            "4" -> {
                // This must run before the foreign IBAN field at the end of this branch, which
                // reads fragment.ibanEstero when isForeign is false.
                fragment.ibanEstero = rememberSaveable { mutableStateOf("") }
                Column(modifier, Arrangement.Top, columnAlignment) {
                val rowModifier = modifier.fillMaxWidth()
                // This is kept in a variable because both rows in this branch are laid out with
                // it.
                val rowArrangement = Arrangement.Start
                Row(rowModifier, rowArrangement, rowAlignment) {
                val paeseText = stringResource(R.string.assegnotemporaneo_paese)
                val fontSize = 16.sp
                val fontWeight = FontWeight.Bold
                Text(paeseText, fontSize = fontSize, fontWeight = fontWeight, maxLines = 1)
                }
                val expandedState: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }
                // This is assigned before the dropdown below is built, and the dropdown is handed
                // this same fragment.
                fragment.paese = remember(calculation = DatiPagamentoFirstItem(fragment))
                val dropdownModifier = modifier.fillMaxWidth()
                val expanded = expandedState.value
                val onExpandedChange = remember(expandedState) { { _: Boolean -> expandedState.value = !expandedState.value } }
                ExposedDropdownMenuBox(expanded, onExpandedChange, dropdownModifier) {
                    PaeseDropdownBoxContent(expandedState, fragment, child, isForeign)
                }
                // Fixed gap of 8 between the country dropdown and the foreign IBAN row.
                Spacer(modifier.height(8.dp))
                val ibanRowModifier = modifier.fillMaxWidth()
                Row(ibanRowModifier, rowArrangement, rowAlignment) {
                Text(stringResource(R.string.assegnotemporaneo_iban_estero), fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2)
                }
                val fieldModifier = modifier.fillMaxWidth()
                val keyboardOptions = KeyboardOptions(KeyboardCapitalization.Characters)
                val esteroIbanState = esteroIbanState
                // Same source rule as the plain IBAN field: the local esteroIbanState for a
                // foreign child, otherwise the fragment's ibanEstero.
                TextField(if (isForeign) esteroIbanState.value else fragment.ibanEstero.value, { value: String ->
                        if (isForeign) {
                            esteroIbanState.value = value
                            child?.dettaglioIBAN = value
                        } else {
                            fragment.ibanEstero.value = value
                        }
                    }, fieldModifier, keyboardOptions = keyboardOptions, singleLine = true)
                }
            }
            else -> {
                // A code with no inputs draws nothing.
            }
        }
}
