package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class HomeSimulazioneNavigation(private val homeFragment: HomeFragment) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // Navigates with a null bundle, so no arguments are sent.
        com.google.android.gms.internal.vision.v0_2.k(homeFragment)
            .k(R.id.action_homeFragment_to_simulazioneFragment, null)
    }
}
