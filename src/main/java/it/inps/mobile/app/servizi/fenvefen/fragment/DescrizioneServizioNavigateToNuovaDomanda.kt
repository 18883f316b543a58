package it.inps.mobile.app.servizi.fenvefen.fragment

import android.os.Bundle
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Navigates from the service description to the nuovaDomandaFiglioMaggiorenneFragment.
 */
class DescrizioneServizioNavigateToNuovaDomanda(
    @JvmField val fragment: DescrizioneServizioFragment
) : Lambda<Any?>(0), tk.a_2<Any?> {
    override fun invoke(): Any? {
        // The Bundle is null, so no arguments reach nuovaDomandaFiglioMaggiorenneFragment from
        // this action.
        com.google.android.gms.internal.vision.v0_2.k(fragment)
            .k(R.id.action_descrizioneServizioFragment_to_nuovaDomandaFiglioMaggiorenneFragment, null as Bundle?)
        return ik.n_2.a
    }
}
