/*
 * Shows each android.location.Address of a list as one line of text, joining street, locality,
 * sub-admin area and country name. Rows are recycled through a ViewHolder stored in the view tag,
 * so only the text is rebuilt on each bind.
 */
package app.galrovex.adapter

import android.content.Context
import android.location.Address
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.tablet.R

class ListAddressResultAdapter(private val addresses: ArrayList<Address>, context: FragmentActivity?) : BaseAdapter() {

    /**
     * The cast to a non-null LayoutInflater requires a non-null activity when the adapter is
     * built.
     */
    private val inflater: LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    override fun getCount(): Int {
        return addresses.size
    }

    override fun getItem(position: Int): Any? {
        return addresses[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int,
                         convertView: View?,
                         parent: ViewGroup?
    ): View? {
        var convertView = convertView
        val holder: ViewHolder
        val address: Address = addresses[position]
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mappe_address_list_row, null)
            holder = ViewHolder()
            holder.tx = convertView.findViewById(R.id.text1)
            convertView.tag = holder
        } else holder = convertView.tag as ViewHolder
        val streetName: String? = address.getThoroughfare()
        val city: String? = address.locality
        val state: String? = address.subAdminArea
        val country: String? = address.countryName
        // Each present part gets a trailing ", " and each null part adds nothing, while the
        // country comes last with no separator. For example, a null street, locality Roma, a null
        // area and country Italia give "Roma, Italia". A null country leaves the text ending in ",
        // ".
        val varStreetName: String = if (streetName == null) "" else "$streetName, "
        val varCity: String = if (city == null) "" else "$city, "
        val varState: String = if (state == null) "" else "$state, "
        val varCountry: String = if (country == null) "" else country
        holder.tx.text = varStreetName + varCity + varState + varCountry
        return convertView
    }

    class ViewHolder {
        lateinit var tx: AppCompatTextView
    }

}
