package app.fenvefen.ui

import app.ui.checklist.CheckBoxGroupContent
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment
import it.inps.mobile.app.tablet.R

internal class MadreEtaInferioreWarning(private val fragment: SimulazioneFragment) : (t.v_2, n0.h_2, Int) -> Unit {
    override operator fun invoke(scope: t.v_2, c: n0.h_2, flags: Int) {
        val label = fragment.getString(R.string.fenvefen_madre_di_eta_inferiore_ventuno)
        // The checkbox shows fragment.madreUnder21.value. Each toggle is written back through
        // SimulazioneFragment.setMadreUnder21 rather than set here.
        CheckBoxGroupContent(
            label,
            fragment.madreUnder21.value,
            null,
            null,
            false,
            false,
            false,
            { value: Boolean ->
                SimulazioneFragment.setMadreUnder21(fragment, value)
            },
            c,
            0,
            124
        )
    }
}
