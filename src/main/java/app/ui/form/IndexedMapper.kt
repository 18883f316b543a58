package app.ui.form

/**
 * Maps the source item at the requested [index] with [mapper].
 */
class IndexedMapper(
    private val mapper: IdentityText,
    private val items: Array<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An index outside items throws ArrayIndexOutOfBoundsException; nothing here checks
        // bounds.
        val item = items[index]
        return mapper(item)
    }
}
