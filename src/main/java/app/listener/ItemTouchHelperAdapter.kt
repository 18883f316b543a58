/*
 * Callbacks to move a row between positions and to remove one.
 */
package app.listener

/** An adapter whose rows can be moved and swiped away by an ItemTouchHelper. */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
    fun onItemDismiss(position: Int)
}
