/*
 * Keeps the payment screen's state in a ViewModel: snapshot map and list for field values and
 * children, one DatiPagamento, a selected index and a loading value.
 */
package app.fenvefen.ui

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import it.inps.mobile.app.servizi.fenvefen.model.DatiPagamento
import it.inps.mobile.app.servizi.fenvefen.model.Figlio

class PagamentoViewModel : ViewModel() {
    val fieldValues = mutableStateMapOf<String, String>()
    val figli = mutableStateListOf<Figlio>()
    val datiPagamento = DatiPagamento()
    /**
     * selectedIndex is a plain String, so changing it does not notify Compose readers. loading is
     * a snapshot state and starts as "1".
     */
    var selectedIndex = "0"
    val loading = mutableStateOf("1")
}
