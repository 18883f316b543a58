package app.fenvefen.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import it.inps.mobile.app.servizi.fenvefen.model.Paese

@Composable
internal fun PaeseDropdownItem(paese: Paese) {
        // The country name is shown as it is in paese.paese, not uppercased.
            Text(
                paese.paese.toString()
            )
}
