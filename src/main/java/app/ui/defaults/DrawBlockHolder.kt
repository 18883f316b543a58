package app.ui.defaults

import drawscope.ContentDrawScope

class DrawBlockHolder(
    @JvmField val block: (ContentDrawScope) -> Unit
)
