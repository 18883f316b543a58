package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R

class DescrizioneServizioNavigateAction(
    private val fragment: DescrizioneServizioFragment
) : () -> Any {
    override fun invoke(): Any {
        val navController = com.google.android.gms.internal.vision.v0_2.k(fragment)
        // The action id is sent with null arguments, so the destination receives no extras.
        navController.k(R.id.action_descrizioneServizioFragment_to_domandeRichiedenteFragment, null)
        return Unit
    }
}
