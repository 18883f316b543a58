package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.Paese
import kotlin.jvm.internal.Lambda

/**
 * Menu body for choosing a child's country. The fragment supplies the list, and each item's action
 * gets the same figlio, enabled flag and expanded state.
 */
class PaeseDropdownContent(
    expanded: n0.f1_2<Boolean>,
    val fragment: DatiPagamentoFragment,
    val figlio: Figlio,
    val enabled: Boolean
) : Lambda<Unit>(3), Function3<y.s_2, n0.h_2, Int, Unit> {

    val expanded: n0.f1_2<Boolean> = expanded

    override fun invoke(p1: y.s_2, p2: n0.h_2, p3: Int) {
        val composer = p2
        // This is the inverse of the check used elsewhere: items are emitted unless the bits equal
        // 16 and composer.u() holds. An empty paesi list gives a menu with no items.
        if ((p3 and 0x51) != 16 || !composer.u()) {
            val currentFragment = fragment
            val paesi = currentFragment.paesi
            val isEnabled = enabled
            val currentFiglio = figlio
            val expandedState = expanded
            // One menu item per available country
            val iterator = paesi.listIterator()
            while (iterator.hasNext()) {
                val paese: Paese = iterator.next()
                val itemModifier = y0.h_2.a_2.j.let {
                    y.o1_2.g(it)
                }
                g0.i_2.a(
                    PaeseSelectionAction(currentFragment, paese, isEnabled, currentFiglio, expandedState),
                    itemModifier,
                    false,
                    null,
                    null,
                    b1.k_2.p(composer, -191957765, PaeseDropdownItem(paese)),
                    composer,
                    196656,
                    28
                )
            }
        } else {
            composer.A()
        }
    }
}
