package app.fenvefen.ui

import androidx.compose.runtime.Composer
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment

class RiepilogoContent(
    val fragment: RiepilogoFragment,
    val titolo: String,
    val indice: Int
) : (Any, Any) -> Any {
    override fun invoke(p1: Any, p2: Any): Any {
        val composer = p1 as Composer
        (p2 as Number).toInt()
        // Setting the lowest bit with "or 1" turns 2 into 3, and the value of p2 is dropped.
        fragment.renderText(indice or 1, composer, titolo)
        return Unit
    }
}
