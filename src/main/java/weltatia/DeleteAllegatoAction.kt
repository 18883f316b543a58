/*
 * Starts viewModel.DeleteTask for this attachment's idAllegato on every call, with no confirmation
 * step.
 */
package weltatia

import it.inps.mobile.app.servizi.sportellotelematico.model.Allegato

class DeleteAllegatoAction(
    val viewModel: WeltaTiaFragment,
    val allegato: Allegato,
) : () -> Unit {
    override fun invoke() {
        viewModel.DeleteTask(allegato.idAllegato).execute()
    }
}
