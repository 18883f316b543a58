/*
 * Looks up lista at a numeric index and returns mapper's result for that element.
 */
package app.fenvefen.ui

class IndexedItemMapper2(
    lista: androidx.compose.runtime.snapshots.SnapshotStateList<*>,
    mapper: NullItemSelector
) : (Any) -> Any? {
    val mapper: (Any?) -> Any? = mapper
    val lista: List<*> = lista

    override fun invoke(p1: Any): Any? {
        // A fractional number truncates: 2.9 reads index 2.
        val index = (p1 as Number).toInt()
        return mapper.invoke(lista[index])
    }
}
