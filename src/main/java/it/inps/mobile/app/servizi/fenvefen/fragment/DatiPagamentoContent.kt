/*
 * Shows the Pagamento_IndicareDatiAccredito entry of the view model's fieldValues as padded text;
 * if the lookup yields null, toString() displays the word "null".
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

/**
 * Pagamento_IndicareDatiAccredito text label.
 */
@Composable
fun DatiPagamentoContent(fragment: DatiPagamentoFragment) {
            Text(
                fragment.viewModel.value.fieldValues["Pagamento_IndicareDatiAccredito"].toString(),
                Modifier.padding(8.dp)
            )
}
