package app.fenvefen.ui

import androidx.compose.runtime.Composable
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment

/** One text of the summary in the Titillium face. */
@Composable
fun RiepilogoContent(
    fragment: RiepilogoFragment,
    titolo: String,
) {
        fragment.TitilliumText(titolo)
}
