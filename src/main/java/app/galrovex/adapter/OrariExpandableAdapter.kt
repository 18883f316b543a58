/*
 * Backs an expandable list of time headers, where each group opens onto a single child that is a
 * grid of OrarioSlotVO slots. A group's slots are found by using its header string as the key into
 * listDataChild. Each child grid gets a fresh OrariDataAdapter and an OrarioSlotClickListener.
 * That listener reads listDataHeader and listDataChild back from this adapter and reports the
 * tapped slot to myFrag through OnSlotSelectedListener.
 */
package app.galrovex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.galrovex.model.OrarioSlotVO
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.ExpandableHeightGridView
import java.util.ArrayList
import java.util.HashMap

class OrariExpandableAdapter(context: FragmentActivity?,
                             listDataHeader: ArrayList<String?>,
                             val listDataChild: HashMap<String, ArrayList<OrarioSlotVO>>?,
                             myFrag: OnSlotSelectedListener
) : BaseExpandableListAdapter() {

    val context: Context? = context
    val listDataHeader: ArrayList<String?>? = listDataHeader
    val myFrag: OnSlotSelectedListener? = myFrag

    /**
     * Callback for the screen that hosts the list; it receives the slot tapped in any group's
     * grid.
     */
    interface OnSlotSelectedListener {
        fun onSlotSelected(orario: OrarioSlotVO)
    }

    override fun getChild(groupPosition: Int,
                          childPosititon: Int
    ): Any {
        // Every header must be a key in listDataChild with a slot at the given index, or the
        // non-null assertion throws.
        return listDataChild!![listDataHeader?.get(groupPosition)]?.get(childPosititon)!!
    }

    override fun getChildId(groupPosition: Int,
                            childPosition: Int
    ): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int,
                              childPosition: Int,
                              isLastChild: Boolean,
                              convertView: View?,
                              parent: ViewGroup?
    ): View? {
        var convertView = convertView
        if (convertView == null) {
            val infalInflater: LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.galrovex_expandable_child, null)
        }
        val gvOrari: ExpandableHeightGridView = convertView!!.findViewById(R.id.gv_orari)
        val listaSlot: ArrayList<OrarioSlotVO> = listDataChild!![listDataHeader?.get(groupPosition)]!!
        // A new grid adapter is made on each bind, so a recycled child view shows the slots of the
        // group it is now bound to.
        val adapterOrario: OrariDataAdapter = OrariDataAdapter(context, listaSlot)
        gvOrari.settaExpanded(true)
        gvOrari.adapter = adapterOrario
        gvOrari.onItemClickListener = OrarioSlotClickListener(this, groupPosition)
        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Each group has exactly one child, because the whole slot list is laid out in one grid.
        return 1
    }

    override fun getGroup(groupPosition: Int): Any? {
        return listDataHeader!![groupPosition]
    }

    override fun getGroupCount(): Int {
        return listDataHeader!!.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int,
                              isExpanded: Boolean,
                              convertView: View?,
                              parent: ViewGroup?
    ): View? {
        var convertView = convertView
        // The header gets ":00" appended, so a header of 10 is shown as 10:00.
        val data: String? = listDataHeader!![groupPosition] + ":00"
        if (convertView == null) {
            val infalInflater: LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.galrovex_expandable_header, null)
        }
        val lblListHeader: TextView = convertView!!.findViewById(R.id.lblListHeader) as TextView
        val iconArrow: ImageView = convertView.findViewById(R.id.iv_freccetta) as ImageView
        lblListHeader.text = data
        // The arrow points up when the group is open and down when it is closed, and it is set on
        // every bind because header views are reused.
        if (isExpanded) iconArrow.setImageResource(R.drawable.freccia_up_blueinps) else iconArrow.setImageResource(R.drawable.freccia_down_blueinps)
        return convertView
    }

    override fun hasStableIds(): Boolean {
        // Ids are plain positions, so they are not stable across changes to the lists.
        return false
    }

    override fun isChildSelectable(groupPosition: Int,
                                   childPosition: Int
    ): Boolean {
        return true
    }
}
