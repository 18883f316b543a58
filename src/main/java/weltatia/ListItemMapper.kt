package weltatia

/** Maps an index to the value the given function returns for the list element at that index. */
class ListItemMapper(
    val list: List<Any?>,
    val mapper: (Any?) -> Any?,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index is outside the list's bounds.
     */
    override fun invoke(index: Int): Any? = mapper(list[index])
}
