/*
 * Reads dichiarazioneArt5 when composing and passes it to AnimatedVisibility. SimulazioneContent2
 * animates in when the value is true and out when it turns false on a later recomposition.
 */
package app.fenvefen.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

/**
 * The parents' income fields, shown while the Art. 5 declaration is checked.
 */
@Composable
fun SimulazioneScaffold(
    simulazioneFragment: SimulazioneFragment
) {
            val enabled = simulazioneFragment.dichiarazioneArt5.value
            Column {
                AnimatedVisibility(enabled) {
                    SimulazioneContent2(simulazioneFragment)
                }
            }
}
