package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment
import it.inps.mobile.app.tablet.R
import t.v_2

class ImportoIseeVisibilityContent(
    @JvmField val fragment: SimulazioneFragment
) : (v_2, n0.h_2, Int) -> Unit {
    /**
     * scope and changed are not used here.
     */
    override fun invoke(scope: v_2, composer: n0.h_2, changed: Int) {
        val label = fragment.getString(R.string.fenvefen_importo_isee_presentato)
        // Throws if iseeValore holds null or a value that is not a String.
        val value = fragment.iseeValore.value as String
        fragment.ImportoField(label, value, ImportoIseeAction(fragment), composer, 4096)
    }
}
