/*
 * Draws the allegato at one list index as a full-width card coloured by coloreCards and holding an
 * AttachmentCardContent for the fragment and that allegato, unless the change flags let the
 * composer skip it.
 */
package weltatia

import card.Card
import app.ui.defaults.ComponentDefaults
import app.format.TextFormatter
import it.inps.mobile.app.servizi.sportellotelematico.model.Allegato
import it.inps.mobile.app.tablet.R
import layout.ShareClickListener
import lazylist.LazyItemScope
import resources.ColorResources
import runtime.ComposerState
import model2.ModifierChain

/** Renders one allegato of the list as a card. */
class AllegatoListItem(
    val fragment: WeltaTiaFragment,
    val allegati: List<Any?>,
) : (LazyItemScope, Int, ComposerState, Int) -> Unit {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: ComposerState,
        changed: Int,
    ) {
        // Bits the caller left unset are filled in here: 4 or 2 for whether scope changed, and 32
        // or 16 for whether index changed.
        var flags = changed
        if ((changed and 14) == 0) {
            flags = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 112) == 0) {
            flags = flags or (if (composer.changed(index)) 32 else 16)
        }
        // Example: with changed 0 and nothing changed, flags become 2 or 16, which is 18; 18 and
        // 731 is 18, not 146, so the card is still drawn.
        if ((flags and 731) == 146 && composer.skipping()) {
            composer.skipToGroupEnd()
            return
        }

        // Throws ClassCastException if the element at index is not an Allegato.
        val allegato = allegati[index] as Allegato
        Card(
            ShareClickListener.fillMaxWidth(ModifierChain.Companion),
            null,
            ComponentDefaults.buttonColors(
                ColorResources.colorResource(R.color.coloreCards, composer),
                composer, 32768, 14
            ),
            null,
            null,
            TextFormatter.composableLambda(
                composer, 974299611,
                AttachmentCardContent(fragment, allegato)
            ),
            composer,
            196614,
            26,
        )
    }
}
