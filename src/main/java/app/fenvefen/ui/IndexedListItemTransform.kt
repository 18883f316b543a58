/*
 * Converts a numeric index into mapper's result for that element of the SnapshotStateList; the
 * Number cast and the bounds must hold.
 */
package app.fenvefen.ui

class IndexedListItemTransform(
    val items: androidx.compose.runtime.snapshots.SnapshotStateList<*>,
    val mapper: NullLambdaAlt
) : (Any?) -> Any? {
    override fun invoke(indexObj: Any?): Any? {
        val index = (indexObj as Number).toInt()
        return mapper.invoke(items[index])
    }
}
