/*
 * Composable lambda that renders titolo through the fragment's TitilliumText each time it is
 * invoked.
 */
package app.fenvefen.ui

import androidx.compose.runtime.Composable
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment

class RiepilogoContent(
    val fragment: RiepilogoFragment,
    val titolo: String,
    val indice: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        fragment.TitilliumText(titolo)
    }
}
