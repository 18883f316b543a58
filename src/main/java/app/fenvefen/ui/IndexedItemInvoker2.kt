/*
 * Converts the index to an Int, reads items at that position and returns what transform gives for
 * it. A non-Number index throws ClassCastException.
 */
package app.fenvefen.ui

import kotlin.jvm.internal.Lambda

class IndexedItemInvoker2(
    private val items: androidx.compose.runtime.snapshots.SnapshotStateList<*>,
    private val transform: NullResultLambdaTwo,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(index: Any?): Any? {
        val item: Any? = items[(index as Number).toInt()]
        return transform.invoke(item)
    }
}
