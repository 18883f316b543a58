package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import it.inps.mobile.app.servizi.fenvefen.model.Lista

/**
 * One dropdown entry, showing lista.descrizione as its text.
 */
@Composable
fun ListaDropdownItem(lista: Lista) {
            Text(lista.descrizione.toString())
}
