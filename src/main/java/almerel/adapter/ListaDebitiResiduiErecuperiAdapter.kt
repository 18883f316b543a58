/*
 * Binds a list of RecoveryDebtVO to rows that each show an account, a description and an amount.
 * Each row's three views are looked up once when it is inflated and kept in a holder stored as the
 * tag, so recycled rows are rebound directly. Item ids are positions.
 */
package almerel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import app.vo.RecoveryDebtVO
import it.inps.mobile.app.tablet.R

/**
 * The list is held as given, and count and item lookups read it directly.
 */
class ListaDebitiResiduiErecuperiAdapter(activity: FragmentActivity, private val items: List<RecoveryDebtVO>, ) : BaseAdapter(){
    private val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount()= items.size

    override fun getItem(position: Int)= items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val residuo = items[position]
        val view: View
        val residuoViewHolder : ViewHolder
        // A new row is inflated without a parent and its three text views are cached. A reused
        // convertView must carry a ViewHolder tag from this method.
        if (convertView == null) {
            view = inflater.inflate(R.layout.almerel_recuperi_residui_lista_row, null)

            residuoViewHolder = ViewHolder()
            residuoViewHolder.tvConto = view.findViewById(R.id.tvConto)
            residuoViewHolder.tvDescrizione = view.findViewById(R.id.tvDescrizione)
            residuoViewHolder.tvImporto = view.findViewById(R.id.tvImporto)
            view.tag = residuoViewHolder
        } else {
            view = convertView
            residuoViewHolder = convertView.tag as ViewHolder
        }

        // Each field goes through StringUtils.valueOrDefault with the context of the view it fills.
        residuoViewHolder.tvConto!!.text = StringUtils.valueOrDefault(residuoViewHolder.tvConto!!.context, residuo.account, null)
        residuoViewHolder.tvDescrizione!!.text = StringUtils.valueOrDefault(residuoViewHolder.tvDescrizione!!.context, residuo.description, null)
        residuoViewHolder.tvImporto!!.text = StringUtils.valueOrDefault(residuoViewHolder.tvImporto!!.context, residuo.amount, null)
        return view
    }

    class ViewHolder{
        /**
         * Each field is set right after inflation, so a holder read back from a tag has all three.
         */
        lateinit var tvConto : TextView
        lateinit var tvDescrizione : TextView
        lateinit var tvImporto : TextView
    }
}
