/*
 * Shows one Lista as a line of text: its descrizione passed through StringUtils.valueOrDefault
 * with the current Context and null.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.network.StringUtils
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import kotlin.jvm.internal.Lambda

class ListaDropdownItem(val lista: Lista) {

    @Composable
    operator fun invoke() {
            Text(StringUtils.valueOrDefault(LocalContext.current, lista.descrizione, null))
    }

}
