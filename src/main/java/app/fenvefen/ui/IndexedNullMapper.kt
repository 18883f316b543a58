package app.fenvefen.ui

class IndexedNullMapper(
    val items: w0.u_2<*>,
    val mapper: NullResultLambdaOne
) : (Any?) -> Any? {
    override fun invoke(indexObj: Any?): Any? {
        // The element is still looked up, but NullResultLambdaOne always returns null for it.
        val index = (indexObj as Number).toInt()
        return mapper.invoke(items[index])
    }
}
