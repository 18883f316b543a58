/*
 * Flattens an ordered map of sections into one list in which each section takes one header row
 * followed by its adapter's rows. Every position lookup walks the sections in insertion order and
 * subtracts count + 1 per section until the position falls inside one. getItem, getItemViewType
 * and getView repeat the same walk, so they agree only while sections is not changed between
 * calls. Header rows are drawn by timeSectionAdapter. Each section's view types are shifted past
 * type 0, which is kept for headers.
 */
package app.adapter2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import android.widget.BaseAdapter
import app.model3.DateRichieste
import java.util.ArrayList
import java.util.LinkedHashMap

/** Lists several sections, each shown as a header row followed by the rows of its own adapter. */
class CompositeAdapter(context: Context?) : BaseAdapter() {

    /**
     * Its entry at index n draws the header of the n-th section, so it must hold at least as many
     * entries as sections has keys before getView runs.
     */
    val timeSectionAdapter: TimeSectionAdapter

    init {
        // Starts empty, so no header can be drawn until entries are added to this adapter.
        var items = ArrayList<DateRichieste>()
        timeSectionAdapter = TimeSectionAdapter(context, items)
    }

    /**
     * The LinkedHashMap's insertion order is the display order, and its keys are what getItem
     * returns for header rows.
     */
    val sections = LinkedHashMap<String,Adapter>()

    override fun getCount(): Int {
        var total = 0
        for (adapter in sections.values) {
            // Each section adds one header, even when empty; sections with 2 and 0 rows give 3 + 1
            // = 4 positions.
            total += adapter.count + 1
        }
        return total
    }

    override fun getItem(position: Int): Any? {
        var position = position
        for (section in sections.keys) {
            val adapter = sections[section]
            // With section A holding 2 rows and B holding 1, position 4 is not below A's size of
            // 3, so it becomes 1; in B, 1 < 2 returns B's item 0.
            val size = adapter!!.count + 1
            if (position == 0)
                return section

            if (position < size)
                return adapter.getItem(position - 1)

            position -= size
        }
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        var total = 1
        for (adapter in sections.values)
            // Adds every section's own types to the single header type; this must match the
            // offsets built in getItemViewType.
            total += adapter.viewTypeCount
        return total
    }

    override fun getItemViewType(position: Int): Int {
        // Section types start after the header type; if A has 2 types, B's type 0 maps to 1 + 2 =
        // 3.
        var typeOffset = 1
        var position = position
        for (section in sections.keys) {
            val adapter = sections[section]
            val size = adapter!!.count + 1
            if (position == 0) return TYPE_SECTION_HEADER
            if (position < size) return typeOffset + adapter.getItemViewType(position - 1)
            position -= size
            typeOffset += adapter.viewTypeCount
        }
        return -1
    }

    override fun isEnabled(position: Int): Boolean {
        return getItemViewType(position) != TYPE_SECTION_HEADER
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        // Counts the sections already passed and picks the timeSectionAdapter entry for this
        // header.
        var cont = 0
        var position = position
        for (section in sections.keys) {
            val adapter = sections[section]
            val size = adapter!!.count + 1
            // Header rows come from timeSectionAdapter, indexed by section number
            if (position == 0) return timeSectionAdapter.getView(cont,convertView,parent)
            if (position < size) return adapter.getView(position - 1, convertView, parent)
            position -= size
            cont++
        }
        return null
    }

    companion object {
        /**
         * Type 0 is reserved for headers, which is why section types are offset from 1.
         */
        private val TYPE_SECTION_HEADER = 0
    }

}
