package app.notifiche

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FilterList
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.tablet.R
import java.util.Locale

/**
 * Fixed composable slots of the notification list (filter button icon, "read all" label, filter
 * dialog title and buttons).
 */
object NotificheComposables {

    val composableFilterList: @Composable () -> Unit = {
                // the icon is the rounded FilterList of the material icons
                Icon(Icons.Rounded.FilterList, null)
    }

    val composablePlayArrow: @Composable RowScope.() -> Unit = {
                Text(
                    stringResource(R.string.leggi_tutto), fontWeight = FontWeight.Bold
                )

                // The tint comes from R.color.primaryColor here, while the filter icon passes 0L.
                Icon(Icons.Rounded.PlayArrow, null, tint = colorResource(R.color.primaryColor))
    }

    val composableDivider: @Composable RowScope.() -> Unit = {
                Spacer(
                    Modifier.width(82.dp)
                )
    }

    val composableApplica: @Composable RowScope.() -> Unit = {
                Text(
                    stringResource(R.string.applica).uppercase(Locale.ROOT),
                    fontWeight = FontWeight.Bold
                )
    }

    val composableEmpty: @Composable () -> Unit = {
    }

    val composableFiltra: @Composable () -> Unit = {
                val value = Modifier.fillMaxWidth()
                val value1 = colorResource(R.color.colorPrimary)
                val value2 = 22.sp
                val value3 = FontWeight.Bold
                Text(
                    stringResource(R.string.gestionenotificheinps_filtra), value, value1, value2, null,
                    value3, textAlign = TextAlign.Center
                )
    }
}
