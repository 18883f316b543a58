// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// the colours of its notification banners.
package it.inps.sirio.theme

import androidx.compose.ui.graphics.Color

class NotificationColors(
    val background: Color,
    val title: Color,
    val text: Color,
    val icon: Color,
    val border: Color,
    val error: Color,
    val warning: Color,
    val success: Color,
    val info: Color,
)
