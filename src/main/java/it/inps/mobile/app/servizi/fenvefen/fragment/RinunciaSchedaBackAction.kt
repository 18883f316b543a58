package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.navigation.fragment.NavHostFragment

class RinunciaSchedaBackAction(
    private val fragment: RinunciaSchedaFragment
) : () -> Any {
    override fun invoke(): Any {
        // The controller is looked up from the fragment on every call.
        val navController = NavHostFragment.findNavController(fragment)
        navController.popBackStack()
        return Unit
    }
}
