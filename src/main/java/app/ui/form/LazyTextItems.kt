/*
 * Renders one list entry per index: it looks up the text at that index, keeps a click action that
 * passes the text to the optional callback, and draws the entry through ActionButtonContent with
 * the shared enabled state. The click action is stored in the composer and is rebuilt when the
 * callback or the text changes.
 */
package app.ui.form

import androidx.compose.runtime.Composer
import z.g_2

/**
 * Lazy list item content: one action row per text, forwarding clicks to the
 * supplied callback.
 */
class LazyTextItems(
    private val items: Array<String>,
    private val enabled: Boolean,
    private val onClick: ((String) -> Unit)?,
    ignoredFlags: Int,
    private val changed: Int,
) : Function4<g_2, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: g_2,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // When the caller left the scope bits empty, the composer decides them: 0x04 if the scope
        // changed and 0x02 if not. The index gets 0x20 or 0x10 in the same way.
        if ((changed and 0x0E) == 0) {
            dirty = changed or if (composer.changed(scope)) 0x04 else 0x02
        }
        if ((changed and 0x070) == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skipping also needs the caller's 0x80 bit, because 0x92 is 0x80 plus 0x10 plus 0x02.
        if ((dirty and 0x2DB) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // An index outside the array throws.
            val item = items[index]
            var itemDirty = dirty and 0x0E
            if ((itemDirty and 0x70) == 0) {
                itemDirty = itemDirty or if (!composer.changed(item)) 0x10 else 0x20
            }
            if ((itemDirty and 0x2D1) == 0x90 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.startReplaceableGroup(511388516)
                val itemClick = onClick
                val skipClick = composer.changed(itemClick) or composer.changed(item)
                var clickCallback = composer.rememberedValue()
                if (skipClick || clickCallback == Composer.Empty) {
                    clickCallback = ClickCallback(item, itemClick)
                    composer.updateRememberedValue(clickCallback)
                }
                composer.endReplaceableGroup()
                val itemEnabled = enabled
                ActionButtonContent(
                    text = item,
                    enabled = itemEnabled,
                    onClick = clickCallback as Function0<Unit>,
                    composer = composer,
                    changed = ((itemDirty shr 3) and 0x0E) or ((this.changed shr 3) and 0x70),
                )
            }
        }
    }
}
