/*
 * Returns null for any input, so IndexedItemMapper gives null for every index.
 */
package weltatia

object NullMapper : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
