package app.fenvefen.ui

import androidx.lifecycle.ViewModel
import it.inps.mobile.app.servizi.fenvefen.model.DatiPagamento
import it.inps.mobile.app.servizi.fenvefen.model.Figlio

/**
 * Because this is a ViewModel, the state survives configuration changes of its owner.
 */
class PagamentoViewModel : ViewModel() {
    val fieldValues = w0.w_2<String, String>()
    val figli = w0.u_2<Figlio>()
    val datiPagamento = DatiPagamento()
    var selectedIndex = "0"
    val loading = bj.e_2.z("1")
}
