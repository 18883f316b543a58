/*
 * Click handler for an attachment entry that starts one of the fragment's two fetch tasks, chosen
 * by the entry's tag.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati

class AllegatiTagClickAction(
    private val allegati: ElencoAllegati,
    private val fragment: DettaglioDomandaRichiedenteFragment
) : () -> Any {
    override fun invoke(): Any {
        // The comparison is exact and case-sensitive; any other tag starts the receipt task.
        if (allegati.tag == "RiepilogoDomanda") {
            val task = fragment.FetchRiepilogoTask()
            task.execute(*arrayOfNulls<Unit>(0))
        } else {
            val task = fragment.FetchRicevutaTask()
            task.execute(*arrayOfNulls<Unit>(0))
        }
        return Unit
    }
}
