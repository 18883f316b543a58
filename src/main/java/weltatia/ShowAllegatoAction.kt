/*
 * Starts viewModel.ViewTask for the attachment's idAllegato on each call, just as
 * ViewAllegatoAction does.
 */
package weltatia

import it.inps.mobile.app.servizi.sportellotelematico.model.Allegato

class ShowAllegatoAction(
    val viewModel: WeltaTiaFragment,
    val allegato: Allegato
) : () -> Unit {
    override fun invoke() {
        val id = allegato.idAllegato
        viewModel.ViewTask(id).execute()
    }
}
