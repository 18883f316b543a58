/*
 * Draws the body of a dialog from optional parts, top to bottom: a close button, icon, title,
 * subtitle, two text fields and two action buttons. An optional part is drawn only when its label
 * or icon is non-null. Typing writes into the two caller-owned MutableState holders. Both buttons
 * read those holders when clicked, so the pair given to onPositive or onNeutral carries the text
 * last typed.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.icons.FaIconRow
import fontawesome.FaIconType
import theme.ThemeLocals

/**
 * It keeps no state beyond the references passed in, and invoke must run inside a composition
 * because it emits Compose UI.
 */
class DialogContent(
    @JvmField val onDismiss: () -> Unit,
    @JvmField val icon: FaIconType?,
    @JvmField val title: String,
    @JvmField val subtitle: String?,
    @JvmField val firstFieldLabel: String?,
    @JvmField val secondFieldLabel: String?,
    @JvmField val positiveLabel: String?,
    @JvmField val neutralLabel: String?,
    val iconTint: Color,
    @JvmField val firstField: MutableState<String?>,
    @JvmField val secondField: MutableState<String?>,
    @JvmField val buttonColors: ButtonColors,
    @JvmField val onPositive: (Pair<String?, String?>) -> Unit,
    @JvmField val onNeutral: (Pair<String?, String?>) -> Unit
) {
    @Composable
    operator fun invoke() {
        // The colors come from a composition local, so the title and subtitle colors follow
        // whatever theme provides ThemeLocals above this call.
        val colors = ThemeLocals.localColors.current
        // Scrolling keeps every part reachable when the content is taller than the dialog window.
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp).verticalScroll(rememberScrollState()),
        ) {
            // Dismiss button aligned on its own line
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
                Text("\u2715")
            }
            val icon = this@DialogContent.icon
            if (icon != null) {
                FaIconRow(icon, iconTint)
                Spacer(Modifier.height(8.dp))
            }
            Text(title, style = MaterialTheme.typography.titleMedium, color = colors.dialog.title)
            val subtitle = this@DialogContent.subtitle
            if (subtitle != null) {
                Spacer(Modifier.height(8.dp))
                Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = colors.dialog.text)
            }
            val firstFieldLabel = this@DialogContent.firstFieldLabel
            if (firstFieldLabel != null) {
                // The setter is remembered with the state holder as its key, so it keeps the same
                // callback across recompositions until a different holder arrives.
                val setter = remember(firstField) { PrimaryTextSetter(firstField) }
                // A null value shows as an empty field, and the first keystroke replaces the null
                // with a String.
                OutlinedTextField(
                    value = firstField.value ?: "",
                    onValueChange = { setter(it) },
                    label = { Text(firstFieldLabel) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            val secondFieldLabel = this@DialogContent.secondFieldLabel
            if (secondFieldLabel != null) {
                val setter = remember(secondField) { SecondaryTextSetter(secondField) }
                OutlinedTextField(
                    value = secondField.value ?: "",
                    onValueChange = { setter(it) },
                    label = { Text(secondFieldLabel) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            val positiveLabel = this@DialogContent.positiveLabel
            if (positiveLabel != null) {
                // The action reads the holders only when clicked, so later typing is included
                // without rebuilding the action.
                val action = remember(onPositive, firstField, secondField) {
                    PositivePairAction(onPositive, firstField, secondField)
                }
                Spacer(Modifier.height(16.dp))
                Button(onClick = { action() }, colors = buttonColors, modifier = Modifier.fillMaxWidth()) {
                    Text(positiveLabel)
                }
            }
            val neutralLabel = this@DialogContent.neutralLabel
            // Neutral button gets its own spacing above it.
            if (neutralLabel != null) {
                val action = remember(onNeutral, firstField, secondField) {
                    NeutralPairAction(onNeutral, firstField, secondField)
                }
                Spacer(Modifier.height(8.dp))
                TextButton(onClick = { action() }, modifier = Modifier.fillMaxWidth()) {
                    Text(neutralLabel)
                }
            }
        }
    }
}
