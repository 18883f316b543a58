/*
 * Feeds an ExpandableListView from a list of group titles and a map from each title to its
 * CampoListaEspandibileVO children. A group position indexes groupTitles, and a child position
 * indexes the list stored in the map under that group's title, so the two structures must agree
 * for children to resolve. Group rows show the title in bold plus a dots view that is visible only
 * while the group is collapsed. Child rows show an optional header, an optional field name and the
 * field value. Both row kinds inflate once, cache their views in a holder kept in the row's tag,
 * and reuse that holder when the list hands back a recycled row.
 */
package app.galvovik.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import it.inps.mobile.app.servizi.galvovik.model.CampoListaEspandibileVO
import it.inps.mobile.app.tablet.R

class ExpandableDomandeAdapter(
    activity: FragmentActivity,
    private val childrenByGroup: Map<String, List<CampoListaEspandibileVO>>,
    private val groupTitles: List<String>
) : BaseExpandableListAdapter() {

    /**
     * Taken once from the activity and shared by both the group and the child rows.
     */
    private val inflater: LayoutInflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    // ------------------------------------------------------------------
    // Child
    // ------------------------------------------------------------------

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val title = groupTitles[groupPosition]
        // Throws a NullPointerException when the title has no entry in the map; getChildrenCount
        // returns 0 for such a group, so the list does not ask for its children.
        return childrenByGroup[title]!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        childPosition.toLong()

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // The cast holds because the constructor types every child list as
        // CampoListaEspandibileVO.
        val info = getChild(groupPosition, childPosition) as CampoListaEspandibileVO
        val holder: ChildViewHolder
        val row: View

        if (convertView == null) {
            row = inflater.inflate(R.layout.galvovik_expandablelistview_row, null)
            holder = ChildViewHolder().apply {
                separatorView = row.findViewById(R.id.separatore)
                headerText = row.findViewById(R.id.tv_intestazione)
                nameText = row.findViewById(R.id.textView1)
                valueText = row.findViewById(R.id.textView2)
            }
            // The tag lets a recycled child row skip its four findViewById lookups.
            row.tag = holder
        } else {
            row = convertView
            holder = convertView.tag as ChildViewHolder
        }

        if (info.mostraSeparatore) {
            holder.separatorView.visibility = View.VISIBLE
        }

        val currentHeaderView = holder.headerText
        // Both branches set visibility, so a reused row whose header was hidden shows it again;
        // for example an intestazione of "" hides the view, while "Dati" shows it with that text.
        if (info.intestazione.isEmpty()) {
            currentHeaderView.visibility = View.GONE
        } else {
            currentHeaderView.visibility = View.VISIBLE
            currentHeaderView.text = info.intestazione
        }

        val currentNameView = holder.nameText
        // The field name follows the same rule: an empty nomeCampo hides it, and any other value
        // shows it.
        if (info.nomeCampo.isEmpty()) {
            currentNameView.visibility = View.GONE
        } else {
            currentNameView.visibility = View.VISIBLE
            currentNameView.text = info.nomeCampo
        }

        val currentValueView = holder.valueText
        // The value has no empty check and is written on every bind.
        currentValueView.text = info.valoreCampo

        return row
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Guards against an out-of-range group and a title missing from the map. For example, with
        // titles ["A","B"] and only "A" mapped to two fields, this returns 2 for group 0 and 0 for
        // groups 1 and 2.
        return if (groupTitles.isNotEmpty() && groupTitles.size > groupPosition) {
            childrenByGroup[groupTitles[groupPosition]]?.size ?: 0
        } else 0
    }

    // ------------------------------------------------------------------
    // Group
    // ------------------------------------------------------------------

    override fun getGroup(groupPosition: Int): Any = groupTitles[groupPosition]

    override fun getGroupCount(): Int = groupTitles.size

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val title = getGroup(groupPosition) as String
        val holder: GroupViewHolder
        val row: View

        if (convertView == null) {
            row = inflater.inflate(R.layout.expandablelistview_header, null)
            holder = GroupViewHolder().apply {
                headerLabel = row.findViewById(R.id.textView1)
                dotsIcon = row.findViewById(R.id.imageView1)
            }
            row.tag = holder
        } else {
            row = convertView
            holder = convertView.tag as GroupViewHolder
        }

        val label = holder.headerLabel
        label.text = title
        // Bold is applied on top of the view's current typeface at each bind, so reused rows stay
        // bold.
        label.setTypeface(label.getTypeface(), Typeface.BOLD)

        val dots = holder.dotsIcon
        // For example, an expanded group hides the dots, and a collapsed one shows them.
        dots.visibility = if (isExpanded) View.GONE else View.VISIBLE

        return row
    }

    /**
     * Ids are bare positions, so they are not reported as stable.
     */
    override fun hasStableIds(): Boolean = false

    /**
     * Every child row can be selected and receives click events.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    // ------------------------------------------------------------------
    // View holders
    // ------------------------------------------------------------------

    class ChildViewHolder {
        lateinit var separatorView: View
        lateinit var headerText: AppCompatTextView
        lateinit var nameText: AppCompatTextView
        lateinit var valueText: AppCompatTextView
    }

    class GroupViewHolder {
        lateinit var headerLabel: TextView
        lateinit var dotsIcon: TextView
    }
}
