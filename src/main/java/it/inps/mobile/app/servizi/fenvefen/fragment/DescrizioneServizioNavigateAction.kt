/*
 * Navigation callback that moves from the service description screen to the applicant's requests
 * screen through the fragment's NavController, passing no arguments bundle.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.navigation.fragment.findNavController

import it.inps.mobile.app.tablet.R

class DescrizioneServizioNavigateAction(
    private val fragment: DescrizioneServizioFragment
) : () -> Unit {
    override fun invoke() {
        val navController = fragment.findNavController()
        navController.navigate(R.id.action_descrizioneServizioFragment_to_domandeRichiedenteFragment, null)
    }
}
