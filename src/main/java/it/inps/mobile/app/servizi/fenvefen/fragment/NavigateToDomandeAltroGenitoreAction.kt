package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R

/**
 * Triggers the descrizioneServizio to domandeAltroGenitore action with no arguments.
 */
class NavigateToDomandeAltroGenitoreAction(private val fragment: DescrizioneServizioFragment) : () -> Unit {
    override fun invoke() {
        com.google.android.gms.internal.vision.v0_2.k(fragment)
            .k(R.id.action_descrizioneServizioFragment_to_domandeAltroGenitoreFragment, null)
    }
}
