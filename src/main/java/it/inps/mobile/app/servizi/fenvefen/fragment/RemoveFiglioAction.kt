package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import kotlin.jvm.internal.Lambda
import model2.SchedeMinoriViewModel

/**
 * Azione per la rimozione di un figlio
 */
class RemoveFiglioAction(
    @JvmField val fragment: SchedeMinoriFragment,
    @JvmField val figlio: Figlio
) : Lambda<Unit>(0), () -> Unit {
    /**
     * The cast fails if the view model value is not a SchedeMinoriViewModel.
     */
    override fun invoke() {
        (fragment.viewModel.value as SchedeMinoriViewModel).figli.remove(figlio)
    }
}
