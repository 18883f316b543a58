/*
 * Backs the reorderable favourites list of Servizio. Rows show the name. A tap goes through
 * ActionClickListener to dragStartListener.onServizioSelected, and touching the handle asks
 * dragStartListener to start a drag. The ItemTouchHelperAdapter methods then edit services in
 * place, and the ViewHolder highlights itself while it is selected.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.listener.ItemTouchHelperAdapter
import app.listener.ItemTouchHelperViewHolder
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.util.Collections

class ServiceAdapter(val dragStartListener: PreferitiActionListener, val services: ArrayList<Servizio>) : RecyclerView.Adapter<ServiceAdapter.ViewHolder>(), ItemTouchHelperAdapter {

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemDismiss(position: Int) {
        services.run {
            // The item is removed first. Then the removal is notified and rows from position
            // onward are rebound, so later rows get ActionClickListeners with their shifted
            // positions. The notifyDataSetChanged that follows refreshes every row anyway.
            removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, size)
        }
        notifyDataSetChanged()
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Only the two entries are swapped. Both positions are then rebound, so each row's
        // ActionClickListener captures its updated position.
        Collections.swap(services, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        notifyItemRangeChanged(fromPosition, 1)
        notifyItemRangeChanged(toPosition, 1)
    }

    override fun getItemCount() = services.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameView.text = services[position].nome
        holder.nameView.setOnClickListener(ActionClickListener(position, 0, this))
        holder.swipeIcon.setOnTouchListener(DragTouchListener(this, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_preferiti_servizi, parent, false))

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {
        val nameView: AppCompatTextView = itemView.findViewById(R.id.tv_nome_sevizio)
        val swipeIcon: ImageView = itemView.findViewById(R.id.iv_swipe)

        override fun onItemSelected() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.highlightPreferiti))
        }

        override fun onItemClear() {
            // A value of 0 is fully transparent, which clears the highlight set in onItemSelected.
            itemView.setBackgroundColor(0)
        }
    }
}

/** The favourites screen behind [ServiceAdapter]: a service tapped, a row's drag handle touched. */
interface PreferitiActionListener {
    fun onServizioSelected(servizio: Servizio?)
    fun startDrag(holder: ServiceAdapter.ViewHolder)
}
