/*
 * Sticky-header lambda that renders the "ultimi pubblicati" category title through the owning
 * fragment's renderCategoryTitle, returning early via skipToGroupEnd when the masked flag value
 * equals 16 and the composer is skipping.
 */
package app.ui

import app.network.AllegatiConverter
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class UltimiPubblicatiHeader(
    private val owner: ServicesListFragment,
) : Lambda<Unit>(3), ThreeArgLambda<StickyHeaderScope, ComposerState, Int, Unit> {
    override fun invoke(stickyHeader: StickyHeaderScope, composer: ComposerState, intValue: Int) {
        if ((intValue and 0x51) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd()
            return
        }

        val s = AllegatiConverter.stringResource(R.string.ultimi_pubblicati, composer)
        owner.renderCategoryTitle(64, composer, s)
    }
}
