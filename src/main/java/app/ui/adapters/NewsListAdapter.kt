/*
 * Adapts a list of strings to news rows for an AdapterView. A ViewHolder stored in each row's tag
 * means findViewById runs only when a row is first inflated. Each row's text comes from
 * StringUtils.valueOrDefault.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import it.inps.mobile.app.tablet.R

class NewsListAdapter(context: FragmentActivity, items: ArrayList<String>) :
    BaseAdapter() {

    private val items: List<String>
    private val inflater: LayoutInflater

    init {
        // Keeps a reference to the caller's list rather than a copy.
        this.items = items
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so they change whenever items shift.
        return position.toLong()
    }

    override fun getView(position: Int, _convertView: View?, parent: ViewGroup): View {
        var convertView = _convertView

        val item = items[position]
        val holder: ViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.redest_listanews_row, null)

            holder = ViewHolder()
            holder.tvNews = convertView.findViewById<View>(R.id.tvNews) as AppCompatTextView

            convertView.tag = holder
        } else {
            // A recycled row already carries the ViewHolder set in the branch above.
            holder = convertView.tag as ViewHolder
        }

        holder.tvNews.text = StringUtils.valueOrDefault(holder.tvNews.context, item, null)


        return convertView
    }

    internal class ViewHolder {
        lateinit var  tvNews: AppCompatTextView
    }
}
