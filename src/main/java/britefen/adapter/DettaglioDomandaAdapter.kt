/*
 * Feeds an Android ExpandableListView with sections whose titles come from headers and whose rows
 * come from childrenByHeader, looked up by title. A group position indexes headers, and a child
 * position then indexes the list stored under that title. Both view methods inflate a row only
 * when no recycled view is given and keep its subviews in a holder stored as the view tag. On
 * every call they rebind that holder from the current header string or ExpandableListField. The
 * map and the list are kept by reference and read on each call, so later changes to them show up
 * only after the adapter is notified.
 */
package britefen.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import it.inps.mobile.app.tablet.R
import app.melnefen.model.ExpandableListField

class DettaglioDomandaAdapter(
    fragment: FragmentActivity?,
    private val childrenByHeader: HashMap<String, MutableList<ExpandableListField>>,
    private val headers: List<String>
) : BaseExpandableListAdapter() {

    /**
     * The activity must be non-null: a null receiver makes the safe call yield null, and the cast
     * to the non-null LayoutInflater then throws while the adapter is being built.
     */
    private val inflater = fragment?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // The !! throws when the map has no entry for the group's title, whereas getChildrenCount
        // reports 0 for the same case.
        return childrenByHeader[headers[groupPosition]]!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val child = getChild(groupPosition, childPosition) as ExpandableListField

        val view: View
        val holder: ChildViewHolder
        // A new row has its subviews looked up once, and the holder saved in the tag lets recycled
        // rows skip these findViewById calls.
        if (convertView == null) {
            view = inflater.inflate(R.layout.britefen_expandablelistview_row, null)
            holder = ChildViewHolder()
            holder.separatorView = view.findViewById(R.id.separatore)
            holder.separatorListView = view.findViewById(R.id.separatore_lista)
            holder.headerText = view.findViewById(R.id.tv_intestazione)
            holder.childText1 = view.findViewById(R.id.textView1)
            holder.childText2 = view.findViewById(R.id.textView2)
            holder.fieldNameText = view.findViewById(R.id.tvNomeCampo2)
            holder.fieldValueText = view.findViewById(R.id.tvValoreCampo2)
            holder.fieldLayout = view.findViewById(R.id.layoutCampo2)
            view.tag = holder
        }else{
            view = convertView
            holder = view.tag as ChildViewHolder
        }

        if (child.showSeparator) holder.separatorView.visibility = View.VISIBLE

        // The branches below set both visible and gone, because a recycled row keeps whatever
        // visibility the previous item left on it.
        if (child.showListSeparator) {
            holder.separatorListView.visibility = View.VISIBLE
        } else {
            holder.separatorListView.visibility = View.GONE
        }

        // An empty header hides the title text, and any other value is shown as given.
        if (child.header.equals("")) {
            holder.headerText.visibility = View.GONE
        } else {
            holder.headerText.visibility = View.VISIBLE
            holder.headerText.text = child.header
        }
        if (child.fieldName.equals("")) {
            holder.childText1.visibility = View.GONE
        } else {
            holder.childText1.visibility = View.VISIBLE
            holder.childText1.text = child.fieldName
        }
        // The first value is written on every bind, even when the first name is hidden.
        holder.childText2.text = StringUtils.valueOrDefault(holder.childText2.context, child.fieldValue, null)
        if (child.fieldName2.equals("")) {
            holder.fieldNameText.visibility = View.GONE
        } else {
            holder.fieldNameText.visibility = View.VISIBLE
            holder.fieldNameText.text = child.fieldName2
        }
        // An empty second value hides both its text and the layoutCampo2 LinearLayout, whatever
        // fieldName2 holds.
        if (child.fieldValue2.equals("")) {
            holder.fieldValueText.visibility = View.GONE
            holder.fieldLayout.visibility = View.GONE
        } else {
            holder.fieldValueText.visibility = View.VISIBLE
            holder.fieldLayout.visibility = View.VISIBLE
            holder.fieldValueText.text = StringUtils.valueOrDefault(holder.fieldValueText.context, child.fieldValue2, null)
        }

        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Returns 0 for an empty header list, for a position past its end or for a title with no
        // list; with two headers, position 2 gives 0 rather than an index error.
        return if (headers.isEmpty() || headers.size <= groupPosition) 0 else childrenByHeader[headers[groupPosition]]?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): Any {
        return headers[groupPosition]
    }

    override fun getGroupCount(): Int {
        return headers.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val headerText = getGroup(groupPosition) as String

        val view: View
        val holder: GroupViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.expandablelistview_header, null)
            holder = GroupViewHolder()
            holder.titleText = view.findViewById(R.id.textView1)
            holder.dotsView = view.findViewById(R.id.imageView1)
            view.tag = holder
        }else{
            view = convertView
            holder = view.tag as GroupViewHolder
        }

        holder.titleText.apply {
            text = headerText
            // Passing the view's current typeface keeps its font family and only adds the bold
            // style.
            setTypeface(typeface, Typeface.BOLD)
        }
        // The indicator is shown only while the group is collapsed.
        if (isExpanded) holder.dotsView.visibility = View.GONE else holder.dotsView.visibility = View.VISIBLE

        return view
    }

    /**
     * Returns false because the ids are bare positions, which shift when entries are added or
     * removed.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Both views are assigned right after inflation, before any bind reads them.
     */
    class GroupViewHolder {
        lateinit var titleText: TextView
        lateinit var dotsView: TextView
    }

    class ChildViewHolder {
        lateinit var separatorView: View
        lateinit var separatorListView: View
        lateinit var headerText: AppCompatTextView
        lateinit var childText1: AppCompatTextView
        lateinit var childText2: AppCompatTextView
        lateinit var fieldNameText: AppCompatTextView
        lateinit var fieldValueText: AppCompatTextView
        lateinit var fieldLayout: LinearLayout
    }
}
