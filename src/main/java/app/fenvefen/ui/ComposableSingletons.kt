package app.fenvefen.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    @JvmField
    val lambda1080567935: @Composable () -> Unit = { IconContent() }

    /** The row's arrow icon. */
    @Composable
    fun IconContent() {
                val icon = Icons.Filled.KeyboardArrowRight
                val tint = Color.LightGray
                Icon(icon, "", Modifier.size(20.dp).padding(8.dp), tint)
    }
}
