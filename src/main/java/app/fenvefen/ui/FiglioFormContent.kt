package app.fenvefen.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment
import it.inps.mobile.app.servizi.fenvefen.model.Lista

/** The options of one list of the adult child's form, selected by codice in statoTesto. */
@Composable
fun FiglioFormContent(
    fragment: NuovaDomandaFiglioMaggiorenneFragment,
    lista: List<Lista>,
    statoTesto: MutableState<String>,
) {
        fragment.ListaOpzioni(lista, statoTesto)
}
