/*
 * Shows a list of news strings, one per row, each set as the text of the row's tvNews view. Rows
 * are inflated once and then reused. The text view found at inflation is kept in a ViewHolder in
 * the row's tag, so rebinding only swaps the text.
 */
package app.galrovex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.tablet.R

class ListaNewsAdapter(context: FragmentActivity?, private val listaNews: ArrayList<String>) : BaseAdapter() {

    /**
     * The cast to a non-null LayoutInflater requires a non-null activity at construction.
     */
    private val inflater: LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    override fun getCount(): Int {
        return listaNews.size
    }

    /**
     * Returns the string at that position; an index outside the list throws.
     */
    override fun getItem(position: Int): Any {
        return listaNews[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int,
                         convertView: View?,
                         parent: ViewGroup?
    ): View? {
        var convertView = convertView
        val holder: ViewHolder
        val text: String = listaNews[position]
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.galrovex_listanews_row, null)
            holder = ViewHolder()
            holder.tvNews = convertView.findViewById(R.id.tvNews)
            convertView.tag = holder
        } else holder = convertView.tag as ViewHolder
        holder.tvNews.text = text
        return convertView
    }

    class ViewHolder {
        lateinit var tvNews: AppCompatTextView
    }

}

/** The office news list adapter, under the name the news screen uses for it. */
typealias NewsListAdapter = ListaNewsAdapter
