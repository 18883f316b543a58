package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.Figlio

/**
 * Azione per la rimozione di un figlio
 */
class RemoveFiglioAction(
    @JvmField val fragment: SchedeMinoriFragment,
    @JvmField val figlio: Figlio
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.figli.remove(figlio)
    }
}
