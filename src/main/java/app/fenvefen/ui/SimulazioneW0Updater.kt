package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment
import kotlin.jvm.internal.Lambda

class SimulazioneW0Updater(
    private val fragment: SimulazioneFragment,
) : Lambda<Any?>(1), tk.l_2 {

    /**
     * Non-String input throws ClassCastException and null throws NullPointerException, before the
     * fragment is touched.
     */
    override fun invoke(value: Any?): Unit {
        invoke(value as String)
    }

    private operator fun invoke(value: String) {
        fragment.numFigliMinorenniDisabiliGravi.setValue(value)
    }
}
