/*
 * Turns an index into a list element and hands that element to itemAction, returning whatever
 * itemAction returns.
 */
package app.fenvefen.ui


class IndexedItemInvoker(
    val items: List<*>,
    val itemAction: NullLambda
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        // An index outside 0 until items.size throws IndexOutOfBoundsException, and a Double index
        // is truncated, so 2.9 reads element 2.
        val item = items[index]
        return itemAction.invoke(item)
    }
}
