/*
 * Builds an expandable list from a PraticaVacanzaStudioVO. Each page becomes a group headed by its
 * descrizionePagina, and its fields become that group's children, each row showing
 * descrizioneCampo and valoreCampo. The constructor sorts pages and fields and fills two
 * structures: headers, in group order, and children, a map from header to field list. Every other
 * method reads only these two. Group and child views are inflated once and reused through holders
 * kept in the view tags.
 */
package tortalia

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.network.StringUtils
import it.inps.mobile.app.tablet.R
import model2.PraticaVacanzaStudioPaginaCampoVO
import model2.PraticaVacanzaStudioVO
import java.util.Collections

class PraticaExpandableAdapter(context: Context, v: PraticaVacanzaStudioVO) :
    BaseExpandableListAdapter() {
    private val inflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val headers: MutableList<String> = ArrayList()
    /**
     * Keyed by header text, so two pages with the same description share one entry, and the later
     * page's fields show under both headers.
     */
    private val children = HashMap<String, List<PraticaVacanzaStudioPaginaCampoVO>?>()
    /**
     * Reassigned to a fresh list for each page, so each map entry keeps its own list.
     */
    private var campi = ArrayList<PraticaVacanzaStudioPaginaCampoVO>()

    init {
        // Pages are sorted in place on the caller's object, in their natural order. The loop needs
        // listaPagine, every descrizionePagina and every listaCampi to be non-null, or the !!
        // checks throw.
        v.listaPagine?.sort()
        var i = 0
        for (p in v.listaPagine!!) {
            val h = p.descrizionePagina
            headers.add(h!!)
            Collections.sort(p.listaCampi)
            val it = p.listaCampi?.iterator()
            campi = ArrayList()
            while (it!!.hasNext()) {
                campi.add(it.next())
            }
            // i equals the index of the header just added, so headers[i] is h.
            children[headers[i]] = campi
            i++
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        // Throws for a group or child position outside the lists, unlike getChildrenCount.
        return children[headers[groupPosition]]!![childPosition]
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child ids restart at 0 in every group, so they are unique only within a group.
        return childPosition.toLong()
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean,
        convertView: View?, parent: ViewGroup?
    ): View? {
        val v = getChild(groupPosition, childPosition) as PraticaVacanzaStudioPaginaCampoVO
        var view = convertView
        if (view == null) {
            view = inflater.inflate(R.layout.expandablelistview_item, null)
            val h = ChildViewHolder()
            h.firstLineView = view.findViewById<View>(R.id.textView1) as TextView
            h.secondLineView = view.findViewById<View>(R.id.textView2) as TextView
            view.tag = h
        }
        val holder = view!!.tag as ChildViewHolder
        val campo = StringUtils.valueOrDefault(holder.firstLineView.context,
            v.descrizioneCampo, null)
        holder.firstLineView.text = "$campo: "
        val valore = v.valoreCampo
        holder.secondLineView.text = StringUtils.valueOrDefault(holder.secondLineView.context, valore, null)
        return view
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        if (headers.isEmpty()) return 0
        // Out-of-range or missing groups count as 0. For example, with 2 headers, groupPosition 5
        // gives 0, and groupPosition 1 gives the size of the second page's field list.
        return if (groupPosition >= headers.size) 0 else if (children[headers[groupPosition]] == null) 0 else children[headers[groupPosition]]!!.size
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    override fun getGroup(groupPosition: Int): Any {
        return headers[groupPosition]
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    override fun getGroupCount(): Int {
        return headers.size
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    override fun getGroupView(
        groupPosition: Int, isExpanded: Boolean, convertView: View?,
        parent: ViewGroup?
    ): View? {
        val h = getGroup(groupPosition) as String
        var view = convertView
        if (convertView == null) {
            view = inflater.inflate(R.layout.expandablelistview_header, null)
            val ch = GroupViewHolder()
            ch.headerLabelView = view.findViewById<View>(R.id.textView1) as TextView
            ch.indicatorView = view.findViewById<View>(R.id.imageView1) as TextView
            view.tag = ch
        }
        val holder = view!!.tag as GroupViewHolder
        holder.headerLabelView.text = h
        // The indicator shows only while the group is collapsed.
        holder.indicatorView.visibility = if (isExpanded) View.GONE else View.VISIBLE
        return view
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    override fun hasStableIds(): Boolean {
        // Ids are plain positions, which shift when the data changes, so they are reported as
        // unstable.
        return false
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    private class GroupViewHolder {
        lateinit var headerLabelView: TextView
        lateinit var indicatorView: TextView
    }

    private class ChildViewHolder {
        lateinit var firstLineView: TextView
        lateinit var secondLineView: TextView
    }
}
