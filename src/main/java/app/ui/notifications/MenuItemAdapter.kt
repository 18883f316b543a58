/*
 * Shows each ServizioVO of menuItems as a single-line row holding its descrizione, passed through
 * StringUtils.valueOrDefault with a null default. A row is inflated only when no recycled view is
 * given. The MenuItemViewHolder kept in the row's tag carries the text view across reuse.
 */
package app.ui.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import app.network.StringUtils

import app.model.notifications.ServizioVO

import it.inps.mobile.app.tablet.R

class MenuItemAdapter(
        context: FragmentActivity,
        val menuItems: List<ServizioVO>,
) : BaseAdapter() {

    /**
     * Assigned in init before any other member can be called, so the !! in getView always finds a
     * value.
     */
    private var inflater: LayoutInflater? = null

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return menuItems.size
    }

    override fun getItem(i: Int): Any? {
        return menuItems.get(i)
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View? = null
        val holder: MenuItemViewHolder
        val servizio = menuItems.get(position)
        if (null == convertView) {
            view = inflater!!.inflate(R.layout.common_lista_row_conlinea, null)
            holder = MenuItemViewHolder()
            holder.serviceView = view.findViewById(R.id.tvRow)
            view.setTag(holder)
        } else {
            view = convertView
            holder = view.getTag() as MenuItemViewHolder
        }
        // Set on every call, whether the row is new or reused, because a recycled row still shows
        // the previous entry's text.
        holder.serviceView.text = StringUtils.valueOrDefault(holder.serviceView.context, servizio.descrizione, null)
        return view
    }

    class MenuItemViewHolder {
        lateinit var serviceView: TextView
    }
}
