package it.inps.mobile.app.servizi.fenvefen.fragment

import app.fenvefen.ui.IndexedItemInvoker2
import app.fenvefen.ui.NullResultLambdaTwo
import app.fenvefen.ui.FiglioListItem
import app.fenvefen.ui.PagamentoViewModel

/**
 * Lazy list: iterates over figli from the view model state and renders a FiglioListItem per item.
 */
class SchedeMinoriList(val fragment: SchedeMinoriFragment) : kotlin.jvm.internal.l_2(1),
    tk.l_2 {
    override fun invoke(listScope: Any): Any {
        val scope = listScope as z.j0_2
        val viewModel = fragment.viewModelDelegate.getValue() as PagamentoViewModel
        val figli = viewModel.figli
        // The item count is figli.size at this call. The index invoker and FiglioListItem capture
        // this same figli list.
        scope.a(
            figli.size,
            null,
            IndexedItemInvoker2(figli, NullResultLambdaTwo),
            b1.k_2.q(-632812321, FiglioListItem(figli, fragment), true)
        )
        return Unit
    }
}
