/*
 * Shows a list of OrarioSlotVO time slots as one text cell each, and gives every cell a background
 * that marks whether its slot is available. A cell is inflated only when none is offered for
 * recycling, and its text view is kept in a ViewHolder stored in the tag. Each bind sets both the
 * hour text and the background, so a reused cell keeps nothing from its last slot.
 */
package app.galrovex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import it.inps.mobile.app.servizi.galrovex.model.OrarioSlotVO
import it.inps.mobile.app.tablet.R

class OrariDataAdapter(context: Context?, private val listaOrari: ArrayList<OrarioSlotVO>) : BaseAdapter() {
    private var inflater: LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = listaOrari.size

    override fun getItem(i: Int): Any = listaOrari[i]

    override fun getItemId(i: Int): Long = i.toLong()

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View? {
        val vo: OrarioSlotVO = listaOrari[position]

        var view: View? = convertView
        val holder: ViewHolder

        if (convertView == null) {
            view = inflater.inflate(R.layout.galrovex_gridorari_row, null)

            // Only the hour text view is cached, since it is the single child that each bind
            // changes.
            holder = ViewHolder().apply {
                tvOrario = view.findViewById(R.id.tv_orario)
            }

            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        holder.tvOrario.text = vo.ora

        // The check ignores case, so "false", "False" or "FALSE" picks the _n background, and any
        // other value picks the normal one.
        if (vo.disponibile.equals("false", true)) {
            holder.tvOrario.background = ContextCompat.getDrawable(holder.tvOrario.context, R.drawable.sportsede_background_ora_n)
        } else {
            holder.tvOrario.background = ContextCompat.getDrawable(holder.tvOrario.context, R.drawable.sportsede_background_ora)
        }

        // Returns the recycled convertView or the cell inflated above.
        return view
    }

    class ViewHolder {
        lateinit var tvOrario: AppCompatTextView
    }

}
