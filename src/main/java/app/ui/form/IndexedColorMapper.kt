package app.ui.form

/**
 * Maps the source item at the requested [index] with [mapper].
 */
class IndexedColorMapper(
    private val mapper: ColorText,
    private val items: Array<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The item is read even though the mapper ignores it, so bad indexes still throw.
        val item = items[index]
        return mapper(item)
    }
}
