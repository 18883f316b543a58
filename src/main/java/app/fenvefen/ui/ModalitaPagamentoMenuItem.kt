/*
 * Shows the descrizione of one payment option, converted with toString(), as a Text.
 */
package app.fenvefen.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento

@Composable
fun ModalitaPagamentoMenuItem(pagamento: ModalitaPagamento) {
            Text(pagamento.descrizione.toString())
}
