/*
 * Shows, with 8 dp padding, the text stored under the key "Riepilogo_InfoComunicazioni" in the
 * fragment's view model fieldValues, passed through StringUtils.valueOrDefault with the current
 * context and a null default.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.network.StringUtils
import kotlin.jvm.internal.Lambda

class RiepilogoInfoContent(
    val fragment: RiepilogoFragment,
) {
    @Composable
    operator fun invoke() {
            val modifier = Modifier.padding(8.dp)
            Text(
                StringUtils.valueOrDefault(LocalContext.current, fragment.viewModel.fieldValues.get("Riepilogo_InfoComunicazioni"), null),
                modifier
            )
    }
}
