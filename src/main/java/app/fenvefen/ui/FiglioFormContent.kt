package app.fenvefen.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment
import it.inps.mobile.app.servizi.fenvefen.model.Lista

class FiglioFormContent(
    val fragment: NuovaDomandaFiglioMaggiorenneFragment,
    val lista: List<Lista>,
    val statoTesto: MutableState<String>,
    val indice: Int,
    val flagModifica: Int
) : (Any, Any) -> Any {
    /**
     * The second argument is cast only to check its type, and its value is dropped.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        val composer = p1 as Composer
        (p2 as Number).toInt()
        // Setting the lowest bit with "or 1" turns 4 into 5 and leaves 5 as 5.
        NuovaDomandaFiglioMaggiorenneFragment.ListaSelector(fragment, lista, statoTesto, composer, indice or 1, flagModifica)
        return Unit
    }
}
