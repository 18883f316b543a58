/*
 * Maps an index to transform(items[index]); an index outside items throws.
 */
package app.fenvefen.ui

class IndexedListMapper2(private val items: List<Any?>, private val transform: (Any?) -> Any?) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = transform(items[index])
}
