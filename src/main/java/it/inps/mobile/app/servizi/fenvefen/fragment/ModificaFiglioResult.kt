package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.fragment.app.setFragmentResult
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import kotlin.jvm.internal.Lambda

/**
 * Click action for a child card. It hands the child back on result "MODIFICA_FIGLIO" under key
 * "FIGLIO".
 */
internal class ModificaFiglioResult(
    private val fragment: SchedeMinoriFragment,
    private val figlio: Figlio
) : Lambda<Unit>(0),
    Function0<Unit> {

    override fun invoke() {
        // The result is set before the call below, so it is already posted when that call runs.
        fragment.setFragmentResult(
            "MODIFICA_FIGLIO",
            d1.v_2.l("FIGLIO" to figlio)
        )

        com.google.android.gms.internal.vision.v0_2.k(fragment).o()
    }

}
