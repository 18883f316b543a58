/*
 * Starts viewModel.ViewTask with this attachment's idAllegato. AllegatoCardContent attaches this
 * action to the view button.
 */
package weltatia

import it.inps.mobile.app.servizi.sportellotelematico.model.Allegato

class ViewAllegatoAction(
    val viewModel: WeltaTiaFragment,
    val allegato: Allegato,
) : () -> Unit {
    override fun invoke() {
        val idAllegato = allegato.idAllegato
        viewModel.ViewTask(idAllegato).execute()
    }
}
