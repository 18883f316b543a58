package app.fenvefen.ui

import tk.l_2

class IndexedItemInvoker(
    val items: w0.u_2<*>,
    val itemAction: NullLambda
) : l_2 {
    /**
     * p1 must be a Number indexing items, or the cast or lookup throws.
     */
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        val item = items[index]
        return itemAction.invoke(item)
    }
}
