/*
 * Joins several adapters into one list and puts a header row before each section. Sections keep
 * their insertion order in the LinkedHashMap, keyed by the header key. Every position method walks
 * them in that order, subtracting count + 1 per section until the position falls inside one.
 * Header rows have view type 0 and are disabled, and headerAdapter draws them using the section's
 * index.
 */
package app.adapter2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import android.widget.BaseAdapter

class SectionedAdapter(context: Context) : BaseAdapter() {
    val sections =
        LinkedHashMap<String, Adapter>()
    val headerAdapter =
        DaySectionAdapter(context, ArrayList())

    override fun getCount(): Int {
        var total = 0
        // Each section counts its items plus one header row, e.g. sections of 3 and 2 items give
        // 7.
        for (adapter in sections.values) total += adapter.count + 1

        return total
    }

    override fun getViewTypeCount(): Int {
        // Type 0 is reserved for headers, and each section then takes its own block of types.
        var total = 1

        for (adapter in sections.values) total += adapter.getViewTypeCount()
        return total
    }

    /**
     * With sections of 3 and 2 items, position 4 is the second header and returns 0. Position 5 is
     * item 0 of the second section and returns 1 + the first section's type count + that item's
     * own type.
     */
    override fun getItemViewType(position: Int): Int {
        var type = 1
        var position = position
        for (`object` in sections.keys) {
            val adapter = sections[`object`]!!

            val size = adapter.count + 1

            if (position == 0) return 0

            if (position < size) return type + adapter.getItemViewType(position - 1)

            position -= size
            type += adapter.getViewTypeCount()
        }

        // -1 for a position past the last section.
        return -1
    }

    /**
     * Header rows cannot be selected.
     */
    override fun isEnabled(position: Int): Boolean {
        return getItemViewType(position) != 0
    }

    override fun getItem(position: Int): Any? {
        var position = position
        for (`object` in sections.keys) {
            val adapter = sections[`object`]!!

            val size = adapter.count + 1

            // A header row returns its section key.
            if (position == 0) return `object`
            if (position < size) return adapter.getItem(position - 1)

            // otherwise jump into next section
            position -= size
        }
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var position = position
        var sectionnum = 0
        for (section in sections.keys) {
            val adapter = sections[section]!!

            val size = adapter.count + 1

            // Header rows are drawn by headerAdapter with the section index as its position.
            if (position == 0) return parent?.let { headerAdapter.getView(sectionnum, convertView, it) }!!
            if (position < size) return adapter.getView(position - 1, convertView, parent)

            // otherwise jump into next section
            position -= size
            sectionnum++
        }
        return null
    }
}
