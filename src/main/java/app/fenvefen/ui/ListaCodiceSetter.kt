/*
 * When invoked, stores lista.codice in codiceState, or "-1" if codice is null, and returns Unit.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.model.Lista
import androidx.compose.runtime.MutableState as f1_2

class ListaCodiceSetter(
    val codiceState: f1_2<String>,
    val lista: Lista
) : () -> Any {
    override fun invoke(): Any {
        codiceState.value = lista.codice ?: "-1"
        return Unit
    }
}
