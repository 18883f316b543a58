/*
 * Because mapper is NullResultLambdaOne, this returns null for every valid index; a bad index
 * still throws on the read.
 */
package app.fenvefen.ui

import androidx.compose.runtime.snapshots.SnapshotStateList

class IndexedNullMapper(
    val items: SnapshotStateList<*>,
    val mapper: NullResultLambdaOne
) : (Any?) -> Any? {
    override fun invoke(indexObj: Any?): Any? {
        val index = (indexObj as Number).toInt()
        return mapper.invoke(items[index])
    }
}
