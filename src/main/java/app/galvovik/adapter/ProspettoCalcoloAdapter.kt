/*
 * Feeds an expandable list with one group per header string, and under each group the field rows
 * that the map holds for that header. Group and child rows are inflated once, their subviews are
 * cached in holder objects kept in the view tag, and they are rebound on every call. Each child
 * row shows or hides its heading, label, value and "read all" button according to flags on its row
 * model. When the button is shown it takes the value's place, and its clicks go to a listener
 * built with this adapter.
 */
package app.galvovik.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.dialog.ActionClickListener2
import app.domande2.GalviriaProspettoFragment
import app.network.StringUtils
import it.inps.mobile.app.servizi.galvovik.model.CampoListaEspandibileVO
import it.inps.mobile.app.servizi.galvovik.model.DomandePrecedentiVO
import it.inps.mobile.app.tablet.R

class ProspettoCalcoloAdapter(context: FragmentActivity, private val childrenByHeader: Map<String, List<CampoListaEspandibileVO>>, private val headers: List<String>, val listener: GalviriaProspettoFragment.DomandeListener, val previousApplications: List<DomandePrecedentiVO>) : BaseExpandableListAdapter() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Returns 0 when the position is past the end of the header list, or when the map has no list
     * for that header. For example, with two headers and groupPosition 3, no lookup is made and
     * the count is 0.
     */
    override fun getChildrenCount(groupPosition: Int): Int =
        if (headers.isNotEmpty() && headers.size > groupPosition) {
            val list = childrenByHeader[headers[groupPosition]]
            list?.size ?: 0
        } else {
            0
        }

    override fun getGroup(groupPosition: Int): Any = headers[groupPosition]

    override fun getGroupCount(): Int = headers.size

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Unlike getChildrenCount this has no guard: a header missing from the map fails on the
     * non-null assertion, and an index past the end throws. It relies on the list asking only for
     * positions below getChildrenCount.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val listOfChildren = childrenByHeader[headers[groupPosition]]
        return listOfChildren!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val child = getChild(groupPosition, childPosition) as CampoListaEspandibileVO
        var v = convertView
        val holder: ChildViewHolder
        if (v == null) {
            // Inflated without a parent, so the row's root layout params from the XML are not
            // applied against the list.
            v = inflater.inflate(R.layout.galvovik_expandablelistview_row, null)
            holder = ChildViewHolder()
            holder.separatorView = v.findViewById(R.id.separatore)
            holder.headerText = v.findViewById(R.id.tv_intestazione)
            holder.childText = v.findViewById(R.id.textView1)
            holder.valueText = v.findViewById(R.id.textView2)
            holder.readAllButton = v.findViewById(R.id.btnLeggiTutto)
            // The holder rides in the tag so a recycled row skips the view lookups; the else
            // branch casts that tag, so any convertView passed in must be a row built here.
            v.tag = holder
        } else {
            holder = v.tag as ChildViewHolder
        }

        if (child.mostraSeparatore) {
            holder.separatorView.visibility = View.VISIBLE
        }
        // This check runs after the flag check, so a row named with the localized
        // estimated-duration label always hides its separator, even when mostraSeparatore is true.
        if (child.nomeCampo == holder.separatorView.context.getString(R.string.galvovik_durata_stimata)) {
            holder.separatorView.visibility = View.GONE
        }
        val headerText = holder.headerText
        if (child.intestazione.isEmpty()) {
            headerText.visibility = View.GONE
        } else {
            headerText.visibility = View.VISIBLE
            headerText.text = child.intestazione
        }
        val childText = holder.childText
        if (child.nomeCampo.isEmpty()) {
            childText.visibility = View.GONE
        } else {
            childText.visibility = View.VISIBLE
            childText.text = child.nomeCampo
        }
        val valueText = holder.valueText
        // The value text is filled even when the button branch below hides it.
        valueText.text = StringUtils.valueOrDefault(valueText.context, child.valoreCampo, null)
        if (child.mostraBottoneLeggiTutto) {
            holder.readAllButton.visibility = View.VISIBLE
            // A new listener object is attached on every bind, replacing the one left by the row's
            // earlier use.
            holder.readAllButton.setOnClickListener(ActionClickListener2(21, this))
            valueText.visibility = View.GONE
        } else {
            holder.readAllButton.visibility = View.GONE
            valueText.visibility = View.VISIBLE
        }

        return v
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val header = getGroup(groupPosition) as String
        var v = convertView
        val holder: GroupViewHolder
        if (v == null) {
            v = inflater.inflate(R.layout.expandablelistview_header, null)
            holder = GroupViewHolder()
            holder.lblListHeader = v.findViewById(R.id.textView1)
            holder.trePallini = v.findViewById(R.id.imageView1)
            v.tag = holder
        } else {
            holder = v.tag as GroupViewHolder
        }

        val lblListHeader = holder.lblListHeader
        lblListHeader.text = header
        // Bold is applied on top of the label's current typeface each time the group is bound.
        lblListHeader.setTypeface(lblListHeader.typeface, Typeface.BOLD)
        // The dots indicator is hidden while the group is expanded
        holder.trePallini.visibility = if (isExpanded) View.GONE else View.VISIBLE

        return v
    }

    /**
     * Ids are plain positions, which change when the data changes, so they are reported as
     * unstable.
     */
    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    /**
     * The lateinit fields are set only in the inflate branch of getChildView; reading one before
     * that throws.
     */
    class ChildViewHolder {
        lateinit var separatorView: View
        lateinit var headerText: AppCompatTextView
        lateinit var childText: AppCompatTextView
        lateinit var valueText: AppCompatTextView
        lateinit var readAllButton: AppCompatButton
    }

    class GroupViewHolder {
        lateinit var lblListHeader: TextView
        lateinit var trePallini: TextView
    }
}
