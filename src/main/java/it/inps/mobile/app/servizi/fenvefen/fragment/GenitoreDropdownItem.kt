/*
 * Draws one dropdown entry for a TipoGenitore. Its composable invoke on RowScope shows the
 * descrizione passed through StringUtils.valueOrDefault, together with the current Context and
 * null.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.TipoGenitore
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.network.StringUtils

class GenitoreDropdownItem(@JvmField val genitore: TipoGenitore) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: RowScope) {
            Text(
                StringUtils.valueOrDefault(
                    LocalContext.current,
                    genitore.descrizione,
                    null
                )
            )
    }
}
