package app.home.presentation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object NavBadgedBoxContent {
    @Composable
    operator fun invoke(scope: BoxScope) {
            // NavBarComposables.badgeContent is passed as the inner content. The modifier chain
            // applies the 4f, 10f, 1f and 50 values to the base modifier in this order.
            Badge(
                    Modifier
                            .padding(top = 4.dp)
                            .size(10.dp)
                            .border(1.dp, Color.White, RoundedCornerShape(50)),
                    containerColor = Color.Red,
                    content = NavBarComposables.badgeContent,
            )
    }
}
