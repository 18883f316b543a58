/*
 * Holds a DescrizioneServizioFragment and, each time it is invoked, gets that fragment's
 * NavController and fires the action to nuovaDomandaFiglioMaggiorenneFragment with a null Bundle,
 * so the destination receives no arguments.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.navigation.fragment.findNavController

import android.os.Bundle
import it.inps.mobile.app.tablet.R

/**
 * Navigates from the service description to the nuovaDomandaFiglioMaggiorenneFragment.
 */
class DescrizioneServizioNavigateToNuovaDomanda(
    @JvmField val fragment: DescrizioneServizioFragment
) : () -> Unit {
    override fun invoke() {
        fragment.findNavController()
            .navigate(R.id.action_descrizioneServizioFragment_to_nuovaDomandaFiglioMaggiorenneFragment, null as Bundle?)
    }
}
