/*
 * Each string it receives replaces the fragment's numFigliMinorenniDisabiliGravi value, with no
 * checking.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneW0Updater(
    private val fragment: SimulazioneFragment,
) : (String) -> Unit {

    override fun invoke(value: String) {
        fragment.numFigliMinorenniDisabiliGravi.value = value
    }
}
