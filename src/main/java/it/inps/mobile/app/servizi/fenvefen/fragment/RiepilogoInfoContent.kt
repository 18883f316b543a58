package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RiepilogoInfoContent(
    fragment: RiepilogoFragment,
) {
            val modifier = Modifier.padding(8.dp)
            // The text is looked up under the "Riepilogo_InfoComunicazioni" key each time this
            // runs, padded by 8.
            Text(
                fragment.viewModel.fieldValues.get("Riepilogo_InfoComunicazioni").toString(),
                modifier
            )
}
