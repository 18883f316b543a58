/*
 * When invoked, moves the DescrizioneServizioFragment's NavController along the action to
 * domandeAltroGenitoreFragment, passing no argument bundle.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.navigation.fragment.findNavController

import it.inps.mobile.app.tablet.R

class NavigateToDomandeAltroGenitoreAction(private val fragment: DescrizioneServizioFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController()
            .navigate(R.id.action_descrizioneServizioFragment_to_domandeAltroGenitoreFragment, null)
    }
}
