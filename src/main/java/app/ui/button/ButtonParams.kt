/*
 * Groups the four colours a button uses: background, text, icon and border.
 */
package app.ui.button

import androidx.compose.ui.graphics.Color

data class ButtonParams(
    val backgroundColor: Color, 
    val textColor: Color, 
    val iconColor: Color, 
    val borderColor: Color)
