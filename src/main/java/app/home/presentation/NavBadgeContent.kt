package app.home.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object NavBadgeContent {
    @Composable
    operator fun invoke(scope: RowScope) {
            Text("")
    }
}
