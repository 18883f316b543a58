/*
 * Each invoke runs the descrizioneServizioFragment-to-schedaMinoreFragment action on the held
 * fragment's NavController, passing a null Bundle so no arguments travel with it.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.navigation.fragment.findNavController

import android.os.Bundle
import it.inps.mobile.app.tablet.R

/**
 * Navigates from the service description to the schedaMinoreFragment.
 */
class DescrizioneServizioNavigateToSchedaMinore(
    @JvmField val fragment: DescrizioneServizioFragment
) : () -> Unit {
    override fun invoke() {
        fragment.findNavController()
            .navigate(R.id.action_descrizioneServizioFragment_to_schedaMinoreFragment, null as Bundle?)
    }
}
