package app.ui.dialog

import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import fontawesome.FaIcons

// Accent colours of the three alert levels (the design system's semantic default, warning and
// alert tokens; plain colours where its stand-in has none).
private val SemanticDefault = Color(0xFF0066CC)
private val SemanticWarning = Color(0xFFA66300)
private val SemanticAlert = Color(0xFFCC334D)

/**
 * Alert dialog of a level: icon (only when cancelable), accent colour and button colours follow
 * the level, then the whole dialog is drawn by SirioDialog.
 */
@Composable
fun SirioAlertDialog(
    title: String,
    message: String? = null,
    cancelable: Boolean = true,
    alertLevel: AlertLevel? = AlertLevel.INFO,
    confirmText: String? = null,
    cancelText: String? = null,
    extraText: String? = null,
    linkText: String? = null,
    detailText: String? = null,
    footerText: String? = null,
    onConfirm: ((Pair<String?, String?>) -> Unit)? = {},
    onCancel: ((Pair<String?, String?>) -> Unit)? = {},
    onDismiss: () -> Unit,
) {
    // Icon (only when cancelable), accent color and button colors for the alert level.
    val (icon, color, buttonColors) = when (alertLevel!!.ordinal) {
        // Ordinals 0 and 1 differ only in icon and semantic color. Ordinal 2 also switches the
        // buttons to danger colors.
        0 -> Triple(if (cancelable) FaIcons.Bell else null, SemanticDefault, ButtonDefaults.buttonColors())
        1 -> Triple(if (cancelable) FaIcons.Bell else null, SemanticWarning, ButtonDefaults.buttonColors())
        2 -> Triple(
            if (cancelable) FaIcons.Bell else null,
            SemanticAlert,
            ButtonDefaults.buttonColors(containerColor = SemanticAlert),
        )
        // Any ordinal above 2 throws instead of drawing the dialog.
        else -> throw NoWhenBranchMatchedException()
    }
    SirioDialog(
        title,
        message,
        icon,
        color,
        confirmText,
        cancelText,
        extraText,
        linkText,
        detailText,
        buttonColors,
        footerText,
        onConfirm ?: {},
        onCancel ?: {},
        onDismiss,
    )
}
