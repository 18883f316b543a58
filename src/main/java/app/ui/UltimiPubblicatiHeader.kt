package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import it.inps.mobile.app.tablet.R

/**
 * Sticky header content that renders the "ultimi pubblicati" title through the owning
 * fragment.
 */
class UltimiPubblicatiHeader(
    private val owner: ServicesListFragment,
) {
    @Composable
    operator fun invoke(stickyHeader: LazyItemScope) {
        val s = stringResource(R.string.ultimi_pubblicati)
        owner.renderCategoryTitle(s)
    }
}
