package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.lazy.LazyListScope
import app.fenvefen.ui.FiglioListItem

/**
 * Lazy list: iterates over figli from the view model state and renders a FiglioListItem per item.
 */
class SchedeMinoriList(val fragment: SchedeMinoriFragment) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        val viewModel = fragment.viewModel
        val figli = viewModel.figli
        // The item count is figli.size at this call. FiglioListItem captures this same figli
        // list.
        listScope.items(figli.size) { index -> FiglioListItem(figli, fragment, index) }
    }
}
