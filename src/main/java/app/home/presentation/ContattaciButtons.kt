/*
 * Holds three composable label lambdas with a RowScope receiver, meant to be dropped into a button
 * or other row content. Each draws one text from string resources.
 */
package app.home.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.tablet.R
import java.util.Locale

object ContattaciButtons {

    /**
     * Locale.ROOT uppercasing keeps the label's casing the same whatever the device locale. This
     * label alone gets the primary colour, extra-bold weight and underline.
     */
    val infoPrivacyButton: @Composable RowScope.() -> Unit = {
        val stringResource = stringResource(R.string.info_privacy).uppercase(Locale.ROOT)
        val primaryColor = colorResource(R.color.colorPrimary)
        val textSize = 16.sp
        val extraBold = FontWeight.ExtraBold
        Text(
            text = stringResource,
            color = primaryColor,
            fontSize = textSize,
            fontWeight = extraBold,
            textDecoration = TextDecoration.Underline,
        )
    }

    /**
     * Uppercased the same way as the privacy label, but drawn with the default text style.
     */
    val tutorialButton: @Composable RowScope.() -> Unit = {
        val stringResource = stringResource(R.string.tutorial).uppercase(Locale.ROOT)
        Text(
            text = stringResource,
        )
    }

    /**
     * The resource text is shown as stored, with no uppercasing here.
     */
    val reportProblemButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.segnalaunproblema_nome_maiu),
        )
    }

}
