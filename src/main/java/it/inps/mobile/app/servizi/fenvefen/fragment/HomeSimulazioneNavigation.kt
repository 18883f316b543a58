/*
 * Callback that, when invoked, navigates from the home fragment to the simulation screen without
 * an arguments bundle.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.navigation.fragment.findNavController
import it.inps.mobile.app.tablet.R

class HomeSimulazioneNavigation(private val homeFragment: HomeFragment) : () -> Unit {

    override fun invoke() {
        homeFragment.findNavController()
            .navigate(R.id.action_homeFragment_to_simulazioneFragment, null)
    }
}
