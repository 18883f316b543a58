package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import it.inps.mobile.app.servizi.fenvefen.model.TipoGenitore

/**
 * Shows one dropdown entry whose text is genitore.descrizione.
 */
@Composable
fun GenitoreDropdownItem(genitore: TipoGenitore) {
            Text(
                    genitore.descrizione.toString()
            )
}
