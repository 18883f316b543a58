/*
 * Holds a single draw lambda for a content draw scope and adds no behavior of its own.
 */
package app.ui.defaults

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class DrawBlockHolder(
    @JvmField val block: (ContentDrawScope) -> Unit
)
