/*
 * Given a service identifier, it flips that identifier's membership in the favourites set kept in
 * SharedPreferences and saves the set. It then replaces the view model's state with a copy holding
 * freshly loaded services. Storage goes through the view model's context, and the refresh goes
 * through its state and loadServizi.
 */
package app.home.presentation

import it.inps.mobile.app.home.viewmodel.ServiziState
import it.inps.mobile.app.home.viewmodel.ServiziViewModel
import kotlin.jvm.internal.Lambda

// Adds the service to the stored favourites, or removes it when already there,
// then refreshes the services state.
public class ToggleFavoriteAction(
        public val viewModel: ServiziViewModel
) : Lambda<Unit>(1), (String) -> Unit {
        /**
         * Toggles by membership: a stored service is removed, any other is added. The list goes
         * back to a set before saving, so duplicates cannot build up.
         */
        public override fun invoke(preferito: String) {
                val context = viewModel.context
                val str_5 = "Preferiti"
                val sharedPreferences = context.getSharedPreferences(str_5, android.content.Context.MODE_PRIVATE)
                val str = "preferiti"
                val stringSet = sharedPreferences.getStringSet(str, emptySet())
                // Works on a copy, because the set returned by getStringSet must not be modified.
                val list = (stringSet?.toList() ?: emptyList()).toMutableList()
                // Reads and writes both use the "Preferiti" file and the "preferiti" key.
                val editor = context.getSharedPreferences(str_5, android.content.Context.MODE_PRIVATE).edit()
                // Example: with {A, B} stored, toggling B saves {A}, and toggling C saves {A, B,
                // C}.
                val contains = list.contains(preferito)
                if (contains) {
                        list.remove(preferito)
                } else {
                        list.add(preferito)
                }
                editor.putStringSet(str, list.toSet())
                editor.apply()
                // apply updates the in-memory copy at once and writes to disk later, so reads in
                // this process already see the new set. The cast below throws ClassCastException
                // unless state holds a ServiziState.
                val state = viewModel.state
                // The services state is replaced only after apply() has queued the edit.
                state.value = (state.value as ServiziState).copy(viewModel.loadServizi())
        }
}
