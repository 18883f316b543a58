// Stand-in for the design system's ScreenContainer (package components), which is not part of the
// project's sources: a full-screen surface that hosts a service screen's content. The service
// screens pass isIscrizioneServizio = true; the stand-in accepts it and draws the same container.
package components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ScreenContainer(
    isIscrizioneServizio: Boolean = false,
    content: @Composable () -> Unit
) {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
        content()
    }
}
