/*
 * Back action for the renunciation screen that pops the fragment's navigation back stack and
 * returns Unit.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment
import androidx.navigation.fragment.findNavController

class RinunciaSchedaBackAction(
    private val fragment: RinunciaSchedaFragment
) : () -> Any {
    override fun invoke(): Any {
        val navController = fragment.findNavController()
        navController.popBackStack()
        return Unit
    }
}
