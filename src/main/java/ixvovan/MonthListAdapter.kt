/*
 * Shows pension months as plain text rows in an Android list. Each row's view holder is created
 * once and stored in the view's tag, then reused when the list recycles the row. The month's name
 * goes through StringUtils.valueOrDefault before it is displayed.
 */
package ixvovan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import app.model4.PensionMonth
import it.inps.mobile.app.tablet.R
import java.util.ArrayList

class MonthListAdapter(activity: FragmentActivity?, list: ArrayList<PensionMonth?>?) : BaseAdapter() {
    /**
     * A null activity makes this cast fail at construction.
     */
    val inflater: LayoutInflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val listaMesi: ArrayList<PensionMonth?>? = list

    class MonthViewHolder {
        lateinit var tvNome: TextView
    }

    override fun getCount(): Int {
        // The month list must be non-null, and each entry must be non-null too, or getItem and
        // getView throw.
        return listaMesi!!.size
    }

    override fun getItem(position: Int): Any {
        return listaMesi!![position]!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item: PensionMonth = listaMesi!![position]!!
        val vh: MonthViewHolder
        var outView = convertView
        // Only a new row needs inflating and a holder. A recycled row already carries its holder
        // in its tag.
        if (outView == null) {
            outView = this.inflater.inflate(R.layout.common_lista_row, null)
            vh = MonthViewHolder()
            vh.tvNome = outView.findViewById<TextView>(R.id.tvRow) as TextView
            outView.tag = vh
        } else {
            vh = outView.tag as MonthViewHolder
        }
        var month: String? = item!!.name
        // The text view's own context is passed here, not the activity.
        month = StringUtils.valueOrDefault(vh.tvNome.context, month, null)
        vh.tvNome.text = month
        return outView!!
    }
}
