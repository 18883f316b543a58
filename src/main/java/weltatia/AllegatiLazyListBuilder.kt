/*
 * Feeds the viewModel's allegati list to listScope.a: the item count comes from its size, the
 * per-index keys from IndexedItemMapper with NullMapper, and each item's content from
 * AllegatiItemsContent.
 */
package weltatia

class AllegatiLazyListBuilder(
    val viewModel: WeltaTiaFragment,
) : (z.j0_2) -> Unit {
    override fun invoke(listScope: z.j0_2) {
        val allegati = viewModel.allegati
        listScope.a(
            allegati.size,
            null,
            IndexedItemMapper(allegati, NullMapper),
            b1.k_2.q(
                -632812321,
                AllegatiItemsContent(viewModel, allegati),
                true
            ),
        )
    }
}
