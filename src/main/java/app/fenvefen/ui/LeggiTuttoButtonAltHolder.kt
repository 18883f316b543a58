package app.fenvefen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.tablet.R

object LeggiTuttoButtonAltHolder {
    val leggiTuttoAltContent: @Composable RowScope.() -> Unit = {
                // Row layout node: text, spacer and icon
                val modifier = Modifier
                Row(modifier, Arrangement.Start, Alignment.Top) {
                Text(
                    stringResource(R.string.leggi_tutto),
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier.width(8.dp))
                Icon(Icons.Filled.ArrowForward, "", tint = colorResource(R.color.primaryColor))
                }
    }
}
