// Stand-in for the design system of the it.inps.sirio package's theme (the maker's library, not served): wraps
// content in a MaterialTheme with the design system's locals, and optionally in a background,
// a Surface or a Scaffold, drawn with plain Compose.
package theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier

@Composable
fun AppTheme(
    withBackground: Boolean = false,
    withSurface: Boolean = false,
    withScaffold: Boolean = false,
    isTablet: Boolean = false,
    content: @Composable () -> Unit,
) {
    MaterialTheme {
        CompositionLocalProvider(
            ThemeLocals.localColors provides ThemeColors(),
            LocalAppColors provides AppColors(),
            LocalAppTypography provides AppTypography(),
        ) {
            when {
                withScaffold -> Scaffold { padding -> Box(Modifier.padding(padding)) { content() } }
                withSurface -> Surface(color = BgLight) { content() }
                withBackground -> Box(Modifier.background(BgLight)) { content() }
                else -> content()
            }
        }
    }
}
