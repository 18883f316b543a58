/*
 * Shows a modal dialog whose body DialogContent draws inside a rounded surface. With the platform
 * default width turned off, the box takes 0.8 of the window width, so a 1000 px wide window gives
 * an 800 px dialog. The two field values are copied into remembered states. DialogContent edits
 * those states while the user types and reads them on a button click.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import fontawesome.FaIconType
import theme.ThemeLocals

@Composable
fun SirioDialog(
    title: String,
    subtitle: String?,
    icon: FaIconType?,
    iconTint: Color,
    firstFieldLabel: String?,
    firstFieldValue: String?,
    secondFieldLabel: String?,
    secondFieldValue: String?,
    positiveLabel: String?,
    buttonColors: ButtonColors,
    neutralLabel: String?,
    onPositive: (Pair<String?, String?>) -> Unit,
    onNeutral: (Pair<String?, String?>) -> Unit,
    onDismiss: () -> Unit,
) {
    // This remember has no key, so later changes to firstFieldValue or secondFieldValue are
    // ignored while the dialog stays composed, and only the first values seed the fields.
    val firstFieldState = remember { mutableStateOf(firstFieldValue) }
    val secondFieldState = remember { mutableStateOf(secondFieldValue) }
    // onDismiss goes both to the window and to the close button.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Box taking 80% of the available width
        Box(modifier = Modifier.fillMaxWidth(0.8f)) {
            // Surface fills the box width and wraps its content height; the surface background
            // comes from colors.dialog.background.
            val colors = ThemeLocals.localColors.current
            Surface(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                shape = RoundedCornerShape(8.dp),
                color = colors.dialog.background,
            ) {
                // A new DialogContent is built and invoked on every recomposition, so changes to
                // labels and callbacks show up at once, while the field text stays in the
                // remembered states.
                DialogContent(
                    onDismiss,
                    icon,
                    title,
                    subtitle,
                    firstFieldLabel,
                    secondFieldLabel,
                    positiveLabel,
                    neutralLabel,
                    iconTint,
                    firstFieldState,
                    secondFieldState,
                    buttonColors,
                    onPositive,
                    onNeutral,
                )()
            }
        }
    }
}
