/*
 * Lists pensions as single text rows in an Android list. Each row shows an identifier built by
 * joining four of the pension's codes, or the activity's "nd" string when any required code is
 * missing. Recycled rows keep their text view in a holder stored in the view's tag.
 */
package ixvovan

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.model4.Pension
import it.inps.mobile.app.tablet.R
import java.util.ArrayList

class PensionListAdapter(activity: FragmentActivity?, list: ArrayList<Pension?>?) : BaseAdapter() {
    private var context: Activity? = activity
    val inflater: LayoutInflater
    val listaPensioni: ArrayList<Pension?>? = list

    class PensionViewHolder {
        lateinit var tvPensione: TextView
    }

    init {
        // The cast fails when the activity is null, so a non-null activity is required.
        this.inflater = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return listaPensioni!!.size
    }

    override fun getItem(position: Int): Any {
        return listaPensioni!![position]!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var pid: String
        val item: Pension = listaPensioni!![position]!!
        val categoryCode: String? = item!!.categoryCode
        val officeCode: String? = item!!.officeCode
        val officeZoneCode: String? = item!!.officeZoneCode
        val certificateCode: String? = item!!.certificateCode
        val categoryAcronym: String? = item!!.categoryAcronym
        // All five fields must be non-null and non-empty. The acronym is checked but left out of
        // the result, so codes "A", "B", "C", "D" give "ABCD", while an empty acronym gives the
        // "nd" string.
        if (categoryCode == null || categoryCode == "" || officeCode == null || officeCode == "" || officeZoneCode == null || officeZoneCode == "" || certificateCode == null || certificateCode == "" || categoryAcronym == null || categoryAcronym == "") {
            pid = this.context!!.getString(R.string.nd)
        } else {
            pid = categoryCode + officeCode + officeZoneCode + certificateCode
        }
        val vh: PensionViewHolder
        var outView = convertView
        if (outView == null) {
            // Inflated without a parent, and its holder is stored in the tag for reuse.
            outView = this.inflater.inflate(R.layout.common_lista_row_conlinea, null)
            vh = PensionViewHolder()
            vh.tvPensione = outView.findViewById<TextView>(R.id.tvRow) as TextView
            outView.tag = vh
        } else {
            vh = outView.tag as PensionViewHolder
        }
        vh.tvPensione.text = pid
        return outView!!
    }
}
