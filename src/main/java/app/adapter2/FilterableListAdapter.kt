/*
 * Shows a list of strings that a case-insensitive substring filter can narrow. The constructor
 * sorts the caller's list in place, and the full list and the shown list start out as the same
 * object. ListFilter builds a new list of matches for each request, and publishResults swaps it in
 * as filteredItems. After that, getCount, getItem and getView read only the filtered list.
 */
package app.adapter2

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ListAdapter
import android.widget.TextView
import it.inps.mobile.app.tablet.R
import java.util.Locale

class FilterableListAdapter(
    context: Context,
    items: ArrayList<String>
) : BaseAdapter(), ListAdapter, Filterable {

    /**
     * Starts as the full list and is replaced by the result each time a filter finishes.
     */
    private var filteredItems: ArrayList<String>? = items
    private val items: ArrayList<String>? = items
    private val inflater: LayoutInflater = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        // Sorts the caller's list itself, so both fields see the sorted order.
        items.sort()
    }

    override fun getCount(): Int {
        return if (filteredItems == null) 0 else filteredItems!!.size
    }

    override fun getFilter(): Filter {
        return ListFilter()
    }

    override fun getItem(position: Int): Any {
        return filteredItems!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val stringa = getItem(position) as String

        // Reuses convertView when the list passes one.
        val view = convertView ?: inflater.inflate(
            R.layout.common_lista_row_conlinea,
            null
        )
        view.findViewById<TextView>(R.id.tvRow).text = stringa
        return view
    }

    private inner class ListFilter : Filter() {
        override fun performFiltering(filterConstraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // A null or empty constraint restores the whole list.
            if (filterConstraint == null || filterConstraint.isEmpty()) {
                results.values = items
                results.count = items!!.size
            } else {
                val resultList = ArrayList<String>()

                for (i in items!!.indices) {
                    // Both sides are uppercased with the default locale, so "abc" matches "xABCy".
                    if (items[i].uppercase(Locale.getDefault()).contains(
                            filterConstraint.toString().uppercase(Locale.getDefault()),
                            false
                        )
                    ) {
                        resultList.add(items[i])
                    }
                }
                results.values = resultList
                results.count = resultList.size
            }
            return results
        }

        /**
         * Runs after performFiltering, replaces the shown list and redraws.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            filteredItems = results.values as ArrayList<String>

            notifyDataSetChanged()
        }
    }
}
