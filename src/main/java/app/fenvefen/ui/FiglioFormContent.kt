/*
 * Composable lambda that forwards lista and statoTesto to the fragment's ListaOpzioni each time it
 * is invoked.
 */
package app.fenvefen.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment
import it.inps.mobile.app.servizi.fenvefen.model.Lista

class FiglioFormContent(
    val fragment: NuovaDomandaFiglioMaggiorenneFragment,
    val lista: List<Lista>,
    val statoTesto: MutableState<String>,
    val indice: Int,
    val flagModifica: Int
) : @Composable () -> Unit {
    /**
     * One option per entry of lista, the selected one being statoTesto's codice.
     */
    @Composable
    override fun invoke() {
        // statoTesto is passed as the same MutableState object, so any value ListaOpzioni writes
        // to it is seen by every other holder of that object.
        fragment.ListaOpzioni(lista, statoTesto)
    }
}
