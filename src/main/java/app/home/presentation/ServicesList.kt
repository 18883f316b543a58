/*
 * Adds grouped rows of services to a lazy list: for each letter of the map, in the map's sorted
 * key order, a sticky header and then one item per service in that letter's list. The letter key
 * is nullable and is passed as is to StickyLetterHeader.
 */
package app.home.presentation

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import it.inps.mobile.app.home.viewmodel.ServiziViewModel
import it.inps.mobile.app.model.Servizio
import java.util.SortedMap

@OptIn(ExperimentalFoundationApi::class)
class ServicesList(
    val servicesByLetter: SortedMap<Char?, List<Servizio>>,
    val expandedState: MutableState<Boolean>,
    val viewModel: ServiziViewModel,
    val context: Context,
    val visibleState: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(
        scope: LazyListScope
    ) {
        // Copied into locals so the row lambdas below capture them directly.
        val expandedState = expandedState
        val viewModel = viewModel
        val context = context
        val visibleState = visibleState
        servicesByLetter.forEach { (letter, servicesInLetter) ->
            scope.stickyHeader(
                null,
                null,
            ) {
                    StickyLetterHeader(
                        letter = letter,
                    ).invoke(this)
            }
            // Indexes are local to the letter: for {'A'=[s1,s2], 'B'=[s3]} the list becomes header
            // A, items 0 and 1, header B, item 0. The key is null and the third argument supplies
            // content types.
            scope.items(
                servicesInLetter.size,
                null,
                IndexedServizioMapper(servicesInLetter, NullServizioMapper.INSTANCE),
            ) { index ->
                    ServiziItemsContent(
                        servizi = servicesInLetter,
                        expandedState = expandedState,
                        serviziList = servicesInLetter,
                        viewModel = viewModel,
                        context = context,
                        authState = visibleState
                    ).invoke(this, index)
            }
        }
    }
}
