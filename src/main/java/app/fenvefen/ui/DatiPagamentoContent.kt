package app.fenvefen.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Compose lambda for Dati Pagamento body content: the open/closed icon of the drop-down.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DatiPagamentoContent(
    paymentVisibleState: MutableState<Boolean>
) {
            ExposedDropdownMenuDefaults.TrailingIcon(paymentVisibleState.value)
}
