package weltatia

import java.util.Locale

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

/** Button contents used on the online-session pages. */
object OnlineSessionComposables {

    /**
     * The label is uppercased with Locale.ROOT, so it does not depend on the device
     * locale.
     */
    @JvmField
    val downloadTextButtonPrimaryLambda: @Composable RowScope.() -> Unit = {
            Text(
                stringResource(it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_download).uppercase(Locale.ROOT),
                color = colorResource(it.inps.mobile.app.tablet.R.color.colorPrimary),
                fontWeight = FontWeight.Bold
            )
    }

    /**
     * Color and weight are left at their defaults, unlike the download labels.
     */
    @JvmField
    val uploadButtonLambda: @Composable RowScope.() -> Unit = {
            Text(
                stringResource(it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_carica_doc).uppercase(Locale.ROOT),
            )
    }

    /**
     * Same body as downloadTextButtonPrimaryLambda; a change to one is not carried over to the
     * other.
     */
    @JvmField
    val downloadTextButtonColoredLambda: @Composable RowScope.() -> Unit = {
            Text(
                stringResource(it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_download).uppercase(Locale.ROOT),
                color = colorResource(it.inps.mobile.app.tablet.R.color.colorPrimary),
                fontWeight = FontWeight.Bold
            )
    }
}
