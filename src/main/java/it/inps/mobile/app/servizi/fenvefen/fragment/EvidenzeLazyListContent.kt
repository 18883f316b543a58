package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

/**
 * Fills the lazy list of EvidenzeDomandaFragment with one item per entry of listaEvidenze.
 */
internal class EvidenzeLazyListContent(private val fragment: EvidenzeDomandaFragment) : Lambda<Unit>(1),
    Function1<z.j0_2, Unit> {
    override fun invoke(scope: z.j0_2) {
        // The item count is listaEvidenze.size at the moment this block runs.
        val evidenze = fragment.listaEvidenze

        // One list item per evidenza
        scope.a(evidenze.size, null, wd.u2_2(evidenze, wd.t2_2.j),
            b1.k_2.q(-632812321, wd.v2_2(evidenze), true))
    }
}
