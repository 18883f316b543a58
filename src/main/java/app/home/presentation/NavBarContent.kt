package app.home.presentation

import androidx.compose.material3.BadgedBox
import androidx.compose.runtime.Composable

object NavBarContent {
    @Composable
    operator fun invoke() {
        // Both contents come from NavBarComposables.
            BadgedBox(
                    NavBarComposables.badgedBoxContent,
                    content = NavBarComposables.iconContent,
            )
    }
}
