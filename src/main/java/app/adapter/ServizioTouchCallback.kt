/*
 * ItemTouchHelper callback for the favourites list: the helper asks it which gestures are allowed,
 * reports drags and swipes through it, and it forwards them to the adapter by position. It also
 * tells a row's view holder when the row is picked up and released, so the row can react.
 */
package app.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.listener.ItemTouchHelperAdapter
import app.listener.ItemTouchHelperViewHolder

/**
 * Moves favourites up and down by drag (started from the row's handle, not by long press) and
 * removes them by a sideways swipe, telling the adapter each time.
 */
class ServizioTouchCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {
    /**
     * False means a drag starts only when the row's handle calls the helper's startDrag.
     */
    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = true

    /**
     * Drag is vertical only, swipe horizontal only; START and END follow the layout direction.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)

    /**
     * The adapter moves the item itself; returning true tells the helper the move happened, so it
     * goes on tracking from the new position.
     */
    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.onItemMove(source.adapterPosition, target.adapterPosition)
        return true
    }

    /**
     * Both swipe directions remove the item alike.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Fires on pickup for a drag or a swipe; at idle the holder may be null, and the type
        // check skips it.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is ItemTouchHelperViewHolder) {
            viewHolder.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Runs when the gesture and its animation end, so the holder can undo its selected look.
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is ItemTouchHelperViewHolder) {
            viewHolder.onItemClear()
        }
    }
}
