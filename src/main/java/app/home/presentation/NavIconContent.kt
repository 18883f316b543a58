package app.home.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.icons.FaIcon
import fontawesome.FaIcons

object NavIconContent {
    @Composable
    operator fun invoke(scope: BoxScope) {
            FaIcon(
                    FaIcons.Bell, tint = Color.White
            )
    }
}
