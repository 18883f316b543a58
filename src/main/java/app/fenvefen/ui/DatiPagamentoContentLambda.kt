/*
 * Wraps one call to the fragment's ModalitaPagamentoSection as a composable function value,
 * forwarding the canEdit, name and child captured at construction; each invoke repeats the call
 * with the same values.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import androidx.compose.runtime.Composable

class DatiPagamentoContentLambda(
    @JvmField val fragment: DatiPagamentoFragment,
    @JvmField val canEdit: Boolean,
    @JvmField val name: String,
    @JvmField val child: Figlio,
    @JvmField val index: Int,
    @JvmField val `$changed`: Int
) : @Composable () -> Unit {
    /**
     * The payment-method section: canEdit marks a child's section, name is its title.
     */
    @Composable
    override fun invoke() {
        fragment.ModalitaPagamentoSection(
            canEdit,
            name,
            child
        )
    }
}
