/*
 * Zero-argument callback that picks one of two fragment tasks from the attachment's tag and starts
 * it.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import kotlin.jvm.internal.Lambda

class AllegatoTagTaskLauncher(private val allegati: ElencoAllegati, val fragment: DettaglioDomandaAltroGenitoreFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // The match is exact and case-sensitive. Any other tag creates and starts a new
        // AllegatiTask.
        if (allegati.tag == "RiepilogoDomanda")
            fragment.RiepilogoDomandaTask().execute()
        else
            fragment.AllegatiTask().execute()
    }
}
