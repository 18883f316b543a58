/*
 * onItemSelected marks the pick-up, and onItemClear marks the release that follows it.
 */
package app.listener

/** A row that shows when an ItemTouchHelper picks it up and lets it go. */
interface ItemTouchHelperViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
