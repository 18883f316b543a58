/*
 * Looks up the element at the given index and passes it to NullLambda2, whose invoke returns null.
 * This call therefore always returns null, unless the lookup throws.
 */
package app.fenvefen.ui



class IndexedNullableInvoker(
    val items: List<Any?>,
    val nullableAction: NullLambda2
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        val item = items[index]
        return nullableAction.invoke(item)
    }
}
