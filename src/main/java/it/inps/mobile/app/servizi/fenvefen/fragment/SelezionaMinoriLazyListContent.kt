package it.inps.mobile.app.servizi.fenvefen.fragment

import composables.IndexedItemMapper
import app.fenvefen.ui.NullItemSelector
import app.fenvefen.ui.SchedaMinoreItemContent
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import kotlin.jvm.internal.Lambda

/**
 * LazyColumn content: renders each [DettaglioDomanda.DettaglioScheda] of [schede]
 * via [SchedaMinoreItemContent].
 */
class SelezionaMinoriLazyListContent(
    @JvmField val schede: w0.u_2<DettaglioDomanda.DettaglioScheda>,
    @JvmField val fragment: SelezionaMinoriFragment
) : Lambda<Any?>(1), tk.l_2<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val lazyListScope = p1 as z.j0_2
        // The item count is read from schede.size on each call, so an empty list renders no rows.
        // Each index is mapped through IndexedItemMapper and drawn by SchedaMinoreItemContent.
        lazyListScope.a(
            schede.size, null, IndexedItemMapper(schede, NullItemSelector.INSTANCE),
            b1.k_2.q(-632812321, SchedaMinoreItemContent(schede, fragment), true)
        )
        return ik.n_2.a
    }
}
