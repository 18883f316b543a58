/*
 * Feeds an ExpandableListView in which every string in headers is a group and that group's
 * children are the ExpandableFieldVO list stored under the same string in childrenMap. Group rows
 * show the header text and show or hide an indicator view depending on whether the group is
 * expanded. Child rows use flags and empty strings on each item to decide which of their
 * separator, two buttons, heading and field name are shown, and always get a formatted value. Each
 * row keeps its looked-up views in a holder stored as the view's tag, so a recycled convertView is
 * rebound without searching its layout again.
 */
package almerel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import app.vo.ExpandableFieldVO
import it.inps.mobile.app.tablet.R
import java.util.ArrayList
import java.util.HashMap

/**
 * Group order follows headers, and both collections are read live by every count and lookup. Two
 * equal strings in headers produce two groups that share the same child list.
 */
class DettaglioDomandaAlmerelAdapter(
    activity: FragmentActivity,
    val childrenMap: HashMap<String, ArrayList<ExpandableFieldVO>>,
    val headers: ArrayList<String>
) :
     BaseExpandableListAdapter() {

    /**
     * The inflater is taken once from the activity. Every row is inflated without a parent.
     */
    private val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Ids are plain positions, so they do not follow a data item when the lists change.
     */
    override fun hasStableIds() = false
    override fun getGroupCount() = headers.size
    /**
     * Returns 0 when headers is empty, when groupPosition is at or past its end, or when the
     * header has no entry in childrenMap. Example: with headers ["A","B"] and only "A" mapped to 3
     * items, group 0 gives 3, group 1 gives 0 and group 5 gives 0.
     */
    override fun getChildrenCount(groupPosition: Int) : Int {
        if(headers.isEmpty()){
            return 0
        }

        if(headers.size > groupPosition){
            return childrenMap[headers[groupPosition]]?.size ?:0
        }
        return 0
    }

    /**
     * Restituisce il padre alla posizione groupPosition
     */
    override fun getGroup(groupPosition: Int) = headers[groupPosition]

    /**
     * Restituisce il figlio alla posizione childPosition passato come argomento che deriva dalla categoria associata
     * al gruppo presente in groupPosition
     */
    override fun getChild(groupPosition: Int, childPosition: Int) = childrenMap[headers[groupPosition]]!![childPosition]

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    /**
     * The child id is childPosition alone, so children at the same index in different groups get
     * the same id.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    /**
     * Return the layout of the header
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        val headerTitle = getGroup(groupPosition) as String
        val groupHolder: GroupViewHolder
        val view: View
        // Only a freshly inflated header gets a new holder, filled once and stored as the tag. A
        // convertView passed back in must be one built here, because its tag is cast to
        // GroupViewHolder.
        if (convertView == null) {
            view = inflater.inflate(R.layout.expandablelistview_header,null)
            groupHolder = GroupViewHolder()
            groupHolder.lblListHeader = view.findViewById(R.id.textView1)
            groupHolder.trePallini = view.findViewById(R.id.imageView1)
            view.tag = groupHolder
        } else {
            view = convertView
            groupHolder = convertView.tag as GroupViewHolder
        }

        groupHolder.lblListHeader!!.text = headerTitle

        // Both branches set the indicator, so a recycled header always matches the current state:
        // it is hidden while open and visible while closed.
        if(isExpanded){
            groupHolder.trePallini!!.visibility = View.GONE
        } else {
            groupHolder.trePallini!!.visibility = View.VISIBLE
        }

        return view
    }

    /**
     * Return the layout of the item associated to the header with the values on the "childPosition" element
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
                              parent: ViewGroup?): View? {
        // The item comes from getChild, so the header at groupPosition must have a list in
        // childrenMap with an element at childPosition.
        val dato = getChild(groupPosition,childPosition) as ExpandableFieldVO
        val childText: String?
        var intestazione : String? = null
        val childHolder: ChildViewHolder
        val view: View
        // Same holder pattern as the group rows, using the item layout and six views.
        if (convertView == null) {
            view = inflater.inflate(R.layout.almerel_expandablelistview_item,null)
            childHolder = ChildViewHolder()
            childHolder.separatoreView = view.findViewById(R.id.separatore)

            childHolder.tvDebiti = view.findViewById(R.id.btn_debiti)
            childHolder.tvRecuperi = view.findViewById(R.id.btn_recuperi)
            childHolder.tvIntestazione = view.findViewById(R.id.tv_intestazione)

            childHolder.txtListChild = view.findViewById(R.id.textView1)
            childHolder.txtListChild2 = view.findViewById(R.id.textView2)
            view.tag = childHolder
        } else {
            view = convertView
            childHolder = convertView.tag as ChildViewHolder
        }

        if (dato.showSeparator){
            childHolder.separatoreView?.visibility = View.VISIBLE
        }

        // A true flag shows the button and makes it clickable. Otherwise the button is GONE and
        // takes no space in the row.
        if(dato.showDebtsButton){
            childHolder.tvDebiti?.visibility = View.VISIBLE
            childHolder.tvDebiti?.isClickable = true
        } else {
            childHolder.tvDebiti?.visibility = View.GONE
        }

        if(dato.showRecoveriesButton){
            childHolder.tvRecuperi?.visibility = View.VISIBLE
            childHolder.tvRecuperi?.isClickable = true
        } else {
            childHolder.tvRecuperi?.visibility = View.GONE
        }

        //Intestazione
        intestazione = dato.header
        // Only the exact empty string hides the heading. Any other value is shown as the heading
        // text.
        if(intestazione== ""){
            childHolder.tvIntestazione?.visibility = View.GONE
        } else {
            childHolder.tvIntestazione?.visibility = View.VISIBLE
            childHolder.tvIntestazione?.text = intestazione
        }

        //Nome campo
        childText = dato.fieldName
        // The field name follows the same empty-string rule, and the shown text gets ": "
        // appended, so "Total" appears as "Total: ".
        if(childText == ""){
            childHolder.txtListChild?.visibility = View.GONE
        } else {
            childHolder.txtListChild?.visibility = View.VISIBLE
            childHolder.txtListChild?.text = "$childText: "
        }

        // The value view is never hidden. Its text always comes from StringUtils.valueOrDefault,
        // called with that view's context.
        val formatValue = StringUtils.valueOrDefault(childHolder.txtListChild2!!.context, dato.fieldValue, null)

        //Valore campo
        childHolder.txtListChild2?.text = formatValue

        return view
    }

    /**
     * Every child reports itself selectable, so the list can deliver click events for any child
     * row.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    //For groupView
    class GroupViewHolder{
        lateinit var lblListHeader : TextView
        lateinit var trePallini : TextView
    }

    //For childView
    class ChildViewHolder{
        /**
         * All six fields are assigned when the row is inflated, before the holder becomes the tag,
         * so a holder read back from a recycled row is complete.
         */
        lateinit var separatoreView : View
        lateinit var tvDebiti : Button
        lateinit var tvRecuperi : Button
        lateinit var tvIntestazione : TextView
        lateinit var txtListChild : TextView
        lateinit var txtListChild2 : TextView
    }
}
