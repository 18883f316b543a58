package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import it.inps.mobile.app.tablet.R
import java.util.Locale

object EvidenzeComposables {
    val evidenzeContent: @Composable RowScope.() -> Unit = {
            // The label is uppercased
            // with Locale.ROOT, so device locale never changes the result.
                Text(
                    stringResource(R.string.avanti).uppercase(Locale.ROOT),
                    fontWeight = FontWeight.Bold
                )
    }
}
