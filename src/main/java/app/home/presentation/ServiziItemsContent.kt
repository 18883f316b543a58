/*
 * Builds one row of the services lazy list: it takes the service at the given index from servizi,
 * creates the expand, favourite and click actions, hands them to ServiceItem, and then checks
 * serviziList to decide whether a divider follows. The row and the last-row test read two
 * different lists, so both must hold the same services in the same order for dividers to match
 * rows.
 */
package app.home.presentation

import android.content.Context
import it.inps.mobile.app.home.viewmodel.ServiziViewModel
import it.inps.mobile.app.model.Servizio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Item content of the services list: a service card, followed by a divider
// unless it is the last service.
class ServiziItemsContent(
    val servizi: List<Servizio>,
    val expandedState: MutableState<Boolean>,
    val serviziList: List<Servizio>,
    val viewModel: ServiziViewModel,
    val context: Context,
    val authState: MutableState<Boolean>
) {
    /**
     * An operator invoke, so the owner can call an instance like a composable item lambda with
     * (scope, index).
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            // get throws IndexOutOfBoundsException for an index outside servizi, so the list's
            // item count must not exceed servizi.size.
            val servizio = servizi.get(index)
            val expandedState = expandedState
            // One expandedState is shared by every item, so all services expand or collapse
            // together.
            val isExpanded = expandedState.value
            // A new ToggleExpandedAction is built only when expandedState changes. Otherwise the
            // remembered one is reused.
            val toggleExpanded = remember(expandedState) { ToggleExpandedAction(expandedState) }
            // The favourite and click actions are rebuilt on every call.
            ServiceItem(servizio, isExpanded, toggleExpanded, ToggleFavoriteAction(viewModel), ServizioClickAction(servizio, context, authState))
            // Uses indexOf in serviziList, not index. With duplicates the first match counts: in
            // [A, B, A] the last A still gets a divider, since indexOf gives 0, not 2. A service
            // missing from serviziList gives -1 and also gets one.
            if (serviziList.indexOf(servizio) != serviziList.size - 1) {
                // 8f becomes 8 dp through the Float.dp extension, so the 1 dp divider is indented
                // equally at both ends.
                val horizontalPadding = 8f
                Divider(
                    Modifier.padding(
                        start = horizontalPadding.dp,
                        end = horizontalPadding.dp
                    ), Color.LightGray, 1.dp
                )
            }
    }
}
