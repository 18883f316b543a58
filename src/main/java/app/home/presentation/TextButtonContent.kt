package app.home.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import it.inps.mobile.app.tablet.R

/** Shows the leggi_tutto string in R.color.colorPrimary. */
val TextButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.leggi_tutto),
        color = colorResource(R.color.colorPrimary),
    )
}
