/*
 * Draws a pill-shaped chip with an optional leading icon, a text label and, when removable, a
 * round close button. Its colors depend on whether it is enabled, removable or checked, and on the
 * hover, focus and press states read from one shared interaction source. The chip never changes
 * its own checked state. A tap reports the opposite value through onStateChange, and the look
 * changes only after the caller passes new removable or selected values. The close button reports
 * through onClose instead, and focus draws an outer ring around the whole chip.
 */
package chip

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.IconImage
import icons.IconAsset
import label.Label
import app.theme.Dimens
import theme.Theme
import y.o
import y.q

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Chip(
    text: String,
    icon: IconAsset?,
    removable: Boolean,
    selected: Boolean,
    enabled: Boolean,
    onClose: () -> Unit,
    onStateChange: (Boolean) -> Unit
) {
    // Used only to pick the start padding; the icon check further down tests icon itself so Kotlin
    // can smart-cast it to non-null for IconImage.
    val hasIcon = icon != null

    // Lo stato viene ricalcolato solo quando cambiano removable o selected
    val isChecked by remember(removable, selected) { mutableStateOf(removable || selected) }
    // The same source is handed to hoverable and to the Surface, so hover, focus and press events
    // all land in one place and the three states below read from it.
    val interactionSource = remember { MutableInteractionSource() }
    // Each of these is Compose state that triggers recomposition when the source emits an
    // interaction, which re-runs the color choice below.
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isPressed by interactionSource.collectIsPressedAsState()

    // Branches are tested in order, so disabled wins over everything. Removable is tested before
    // isChecked because isChecked is removable || selected, which makes every removable chip
    // checked; swapping them would give removable chips the plain checked palette.
    val colors = when {
        !enabled -> ChipColors(
            background = Theme.colors.chipDisabledBackground,
            content = Theme.colors.chipDisabledContent,
            closeBorder = Theme.colors.chipDisabledCloseButton,
            closeBackground = Theme.colors.chipDisabledCloseButton
        )
        removable -> when {
            // Within each group focus beats hover and hover beats press, so a chip that is both
            // focused and pressed takes the focused colors.
            isFocused -> ChipColors(
                background = Theme.colors.chipRemovableFocused,
                content = Theme.colors.chipContentSelected,
                closeBorder = Theme.colors.chipCloseButtonBorder,
                closeBackground = Theme.colors.chipCloseButtonFocused
            )
            isHovered -> ChipColors(
                background = Theme.colors.chipRemovableHovered,
                content = Theme.colors.chipContentSelected,
                closeBorder = Theme.colors.chipCloseButtonBorder,
                closeBackground = Theme.colors.chipCloseButtonHovered
            )
            isPressed -> ChipColors(
                background = Theme.colors.chipRemovablePressed,
                content = Theme.colors.chipContentSelected,
                closeBorder = Theme.colors.chipCloseButtonBorder,
                closeBackground = Theme.colors.chipCloseButtonPressed
            )
            else -> ChipColors(
                background = Theme.colors.chipRemovable,
                content = Theme.colors.chipContentSelected,
                closeBorder = Theme.colors.chipCloseButtonBorder,
                closeBackground = Theme.colors.chipCloseButton
            )
        }
        // Checked but not removable: filled with a primary shade and no close colors, since the
        // close button is drawn only for removable chips.
        isChecked -> when {
            isFocused -> ChipColors(
                background = Theme.colors.primaryFocused,
                content = Theme.colors.chipContentSelected
            )
            isHovered -> ChipColors(
                background = Theme.colors.primaryHovered,
                content = Theme.colors.chipContentSelected
            )
            isPressed -> ChipColors(
                background = Theme.colors.primaryPressed,
                content = Theme.colors.chipContentSelected
            )
            else -> ChipColors(
                background = Theme.colors.primary,
                content = Theme.colors.chipContentSelected
            )
        }
        else -> when {
            // Unchecked chips keep the plain chip background and show their state through the text
            // and outline, which share the same primary shade.
            isFocused -> ChipColors(
                background = Theme.colors.chipBackground,
                content = Theme.colors.primaryFocused,
                border = Theme.colors.primaryFocused
            )
            isHovered -> ChipColors(
                background = Theme.colors.chipBackground,
                content = Theme.colors.primaryHovered,
                border = Theme.colors.primaryHovered
            )
            isPressed -> ChipColors(
                background = Theme.colors.chipBackground,
                content = Theme.colors.primaryPressed,
                border = Theme.colors.primaryPressed
            )
            else -> ChipColors(
                background = Theme.colors.chipBackground,
                content = Theme.colors.primary,
                border = Theme.colors.primary
            )
        }
    }

    // An icon gets its own start inset; a removable chip gets its own end inset and icon gap to
    // make room for the close button.
    val paddingStart = if (hasIcon) Dimens.chipPaddingStartWithIcon else Dimens.chipPaddingHorizontal
    val paddingEnd: Dp
    val iconSpacing: Dp
    if (removable) {
        paddingEnd = Dimens.chipPaddingEndRemovable
        iconSpacing = Dimens.iconSpacingRemovable
    } else {
        paddingEnd = Dimens.chipPaddingHorizontal
        iconSpacing = Dimens.iconSpacing
    }

    // Bordo di focus attorno al chip
    val focusModifier = if (isFocused) {
        // The border is drawn first and the padding applied after, so the ring sits outside the
        // Surface with a gap, and the Box grows by twice the focus padding on each axis while
        // focused.
        Modifier
            .border(Dimens.focusBorderWidth, Theme.colors.focusBorder, CircleShape)
            .padding(Dimens.focusBorderPadding)
    } else {
        // A zero padding changes nothing, so an unfocused chip keeps its plain size.
        Modifier.padding(0.dp)
    }

    Box(modifier = focusModifier) {
        // The tap sends the inverse of isChecked rather than of selected, so a removable but
        // unselected chip reports false.
        Surface(
            onClick = { onStateChange(!isChecked) },
            modifier = Modifier
                .height(Dimens.chipHeight)
                .q()
                .hoverable(interactionSource = interactionSource),
            enabled = enabled,
            shape = CircleShape,
            color = colors.background,
            border = BorderStroke(
                if (isChecked) Dimens.borderWidthChecked else Dimens.borderWidth,
                colors.border
            ),
            interactionSource = interactionSource
        ) {
            // The padding is applied inside the fixed-height Surface, so it insets the content
            // without changing the chip's height.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .q()
                    .padding(
                        start = paddingStart,
                        top = Dimens.chipPaddingVertical,
                        end = paddingEnd,
                        bottom = Dimens.chipPaddingVertical
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The spacer belongs to the icon, so a chip without one starts its label right
                // after the start padding.
                if (icon != null) {
                    IconImage(icon, colors.content, Dimens.iconSize)
                    Spacer(modifier = Modifier.width(iconSpacing))
                }
                // The label and icons take colors.content, so the text color follows the same
                // state choice as the background.
                Label(
                    text = text,
                    modifier = Modifier.o(),
                    color = colors.content,
                    style = Theme.typography.body
                )
                if (removable) {
                    Spacer(modifier = Modifier.width(Dimens.closeButtonSpacing))
                    // This button has its own click handler, so a tap on it calls onClose and not
                    // the Surface's onStateChange.
                    Button(
                        onClick = onClose,
                        modifier = Modifier.size(Dimens.closeButtonSize),
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(containerColor = colors.closeBackground),
                        border = BorderStroke(Dimens.closeButtonBorderWidth, colors.closeBorder),
                        contentPadding = PaddingValues(Dimens.closeButtonPadding)
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = null,
                            tint = colors.content
                        )
                    }
                }
            }
        }
    }
}
