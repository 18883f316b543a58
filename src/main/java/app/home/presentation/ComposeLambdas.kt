package app.home.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.ui.icons.FaIcon
import fontawesome.FaIcons
import it.inps.mobile.app.tablet.R

object ComposeLambdas {
        /**
         * Held in an object, so each lambda is created once and reused on every composition.
         */
        val iconLambda: @Composable () -> Unit = {
                FaIcon(FaIcons.Search, tint = Color.White)
        }

        val buttonLambda: @Composable RowScope.() -> Unit = {

                Text(stringResource(R.string.torvolia_ricerca_richiesta_maiusc), color = Color.White, fontWeight = FontWeight.Bold)

        }

}
