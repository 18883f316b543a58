package app.home.presentation

import android.content.Context
import it.inps.mobile.app.home.viewmodel.ServiziViewModel
import it.inps.mobile.app.model.Servizio
import java.util.SortedMap

class ServicesList(
    val servicesByLetter: SortedMap<Char, List<Servizio>>,
    val expandedState: n0.f1_2<Boolean>,
    val viewModel: ServiziViewModel,
    val context: Context,
    val visibleState: n0.f1_2<Boolean>
) : (z.j0_2) -> Unit {
    override fun invoke(
        scope: z.j0_2
    ) {
        val expandedState = expandedState
        val viewModel = viewModel
        val context = context
        val visibleState = visibleState
        // SortedMap iterates keys in ascending order, so letter sections come out alphabetically,
        // each header before its items.
        servicesByLetter.forEach { (letter, servicesInLetter) ->
            scope.c(
                null,
                null,
                b1.k_2.q(
                    -1854311073,
                    StickyLetterHeader(
                        letter = letter,
                    ),
                    true
                ),
            );
            // The item count equals servicesInLetter.size, so a letter with an empty list shows
            // only its header. The same list is passed as both servizi and servicesWithLetter.
            scope.a(
                servicesInLetter.size,
                null,
                ListItemMapper(servicesInLetter, NullItemMapper),
                b1.k_2.q(
                    -632812321,
                    ServiziItemsContent(
                        servizi = servicesInLetter,
                        expandedState = expandedState,
                        servicesWithLetter = servicesInLetter,
                        viewModel = viewModel,
                        context = context,
                        visibleState = visibleState
                    ),
                    true
                )
            )
        }
    }
}
