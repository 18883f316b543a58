package app.fenvefen.ui

import androidx.compose.runtime.Composable
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio

/**
 * The payment-method section of one child on the payment screen.
 */
@Composable
fun DatiPagamentoContentLambda(
    fragment: DatiPagamentoFragment,
    canEdit: Boolean,
    name: String,
    child: Figlio,
) {
        fragment.ModalitaPagamentoSection(
            canEdit,
            name,
            child,
        )
}
