package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import it.inps.mobile.app.tablet.R

class StickyHeaderRenderer(
    val owner: ServicesListFragment
) {

    @Composable
    operator fun invoke(header: LazyItemScope) {
            val cat = stringResource(R.string.senza_autenticazione)
            owner.renderCategoryTitle(cat)
    }
}
