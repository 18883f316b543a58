/*
 * Declares a composable that takes a label, background colour, icon and icon colour; its body
 * emits nothing.
 */
package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import icons.ButtonIcon

@Composable
fun ButtonContent(
    label: String, 
    backgroundColor: Color, 
    icon: ButtonIcon, 
    iconColor: Color
) {
}
