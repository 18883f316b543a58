/*
 * Turns an index into mapper's result for items[index]; a non-Number or out-of-range index throws.
 */
package app.fenvefen.ui

class IndexedListItemMapper(
    val items: List<Any?>,
    val mapper: NullLambda3
) : (Any?) -> Any? {
    override fun invoke(indexObj: Any?): Any? {
        val index = (indexObj as Number).toInt()
        return mapper.invoke(items[index])
    }
}
