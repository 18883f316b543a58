package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.i_2

/**
 * Renders ExposedDropdownMenu content: iterates over motivi list, creates a DropdownMenuItem per motivo.
 */
class RinunciaDropdownItems(
    val fragment: RinunciaSchedaFragment,
    val expanded: n0.f1_2<Boolean>,
) : kotlin.jvm.internal.l_2(3),
    tk.q {
    override fun G(scopeArg: Any, composerArg: Any, changedArg: Any): Any {
        RinunciaDropdownItems(fragment, scopeArg as y.s_2, composerArg as n0.h_2, (changedArg as Number).toInt(), expanded)
        return Unit
    }
}

private fun RinunciaDropdownItems(
    fragment: RinunciaSchedaFragment,
    scope: y.s_2,
    composer: n0.h_2,
    changed: Int,
    expanded: n0.f1_2<Boolean>,
) {
    // This uses the same 0x51/0x10 test as the other three-argument content classes.
    if ((changed and 0x51) == 16 && composer.u()) {
        composer.A()
    } else {
        // Each motivo gets one item, so an empty motivi list renders no items. Every item gets its
        // own RinunciaSchedaConfirmAction bound to that motivo and to the shared expanded state.
        for (lista in fragment.motivi) {
            val menuModifier = y.o1_2.g(y0.h_2.a_2.j)
            val expandedState = expanded
            val itemContent = RinunciaDropdownItemText(lista)
            i_2.a(
                RinunciaSchedaConfirmAction(fragment, lista, expandedState),
                menuModifier,
                false, null, null,
                b1.k_2.p(composer, -1479025725, itemContent),
                composer, 196656, 28
            )
        }
    }
}
