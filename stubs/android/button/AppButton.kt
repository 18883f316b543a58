// Stand-in for the design system's button (the maker's library, not served), drawn with plain
// Compose buttons.
package button

import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.ui.button.ButtonSize

@Composable
fun AppButton(text: String, size: ButtonSize, type: ButtonType, onClick: () -> Unit) {
    if (type == ButtonType.Primary) {
        Button(onClick = onClick) { Text(text) }
    } else {
        OutlinedButton(onClick = onClick) { Text(text) }
    }
}
