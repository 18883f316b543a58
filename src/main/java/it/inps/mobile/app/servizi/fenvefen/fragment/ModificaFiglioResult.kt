/*
 * Click handler that sets fragment result MODIFICA_FIGLIO, carrying the Figlio under key FIGLIO,
 * then pops the back stack. The result is set before leaving.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import it.inps.mobile.app.servizi.fenvefen.model.Figlio

internal class ModificaFiglioResult(
    private val fragment: SchedeMinoriFragment,
    private val figlio: Figlio
) : () -> Unit {

    override fun invoke() {
        fragment.setFragmentResult(
            "MODIFICA_FIGLIO",
            bundleOf("FIGLIO" to figlio)
        )

        fragment.findNavController().popBackStack()
    }

}
