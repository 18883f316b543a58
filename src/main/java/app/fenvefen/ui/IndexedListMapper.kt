package app.fenvefen.ui

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Function1<Integer, Object>.invoke() that indexes into a list and applies the transform
 */
class IndexedListMapper(
    items: SnapshotStateList<*>,
    transform: NullResultAction
) : Function1<Int, Any?> {
    val transform: Function1<Any?, Any?> = transform
    val items: List<*> = items

    /**
     * p1 must index into items, which holds the live list, or get throws; the item then goes to
     * transform.
     */
    override fun invoke(p1: Int): Any? {
        val item = items[p1]
        return transform.invoke(item)
    }
}
