/*
 * Handles the conformity checkbox: it flips the state and sends the matching flag through
 * UpdateConformitaTask.
 */
package weltatia

import it.inps.mobile.app.servizi.sportellotelematico.model.Allegato
import androidx.compose.runtime.MutableState as f1_2

class ConformeToggleAction(
    val viewModel: WeltaTiaFragment,
    val allegato: Allegato,
    val conformeState: f1_2<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // The new value comes from negating the stored state, not from checked. So true becomes
        // false and "0" is sent.
        conformeState.value = !conformeState.value
        val newFlag = if (conformeState.value) "1" else "0"
        val idAllegato = allegato.idAllegato
        viewModel.UpdateConformitaTask(idAllegato, newFlag).execute()
    }
}
