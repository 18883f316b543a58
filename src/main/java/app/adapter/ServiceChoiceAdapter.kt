/*
 * Backs an AdapterView picker with one checkbox per service. A box is checked when selectedCodes
 * contains that service's codice. The constructor sorts the caller's services list in place by
 * name, so the caller also sees the new order.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import app.network.StringUtils
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R

class ServiceChoiceAdapter(context: Context, private val services: ArrayList<Servizio>, private val selectedCodes: ArrayList<String>) : BaseAdapter() {

    private val inflater: LayoutInflater

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Sorting throws NullPointerException if any service has a null nome, because the
        // comparator uses !!.
        services.sortWith(ServiceNameComparator())
    }

    override fun getCount() = services.size

    override fun getItem(position: Int): Any = services[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ServiceChoiceViewHolder
        val serviceItem = getItem(position) as Servizio
        var rowView = convertView

        // A recycled row reuses the holder stored in its tag, which skips inflation and
        // findViewById. A new row creates a holder and attaches it.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.item_scelta_preferiti_servizi, null)
            holder = ServiceChoiceViewHolder()
            holder.nameView = rowView.findViewById(R.id.tv_nome_sevizio)
            holder.checkBox = rowView.findViewById(R.id.cb_scelta)
            rowView.tag = holder
        } else {
            holder = rowView.tag as ServiceChoiceViewHolder
        }

        holder.nameView.text = StringUtils.valueOrDefault(holder.nameView.context, serviceItem.nome, null)
        // The checked state is recomputed on every bind, so a recycled row never keeps the
        // previous item's state.
        holder.checkBox.isChecked = selectedCodes.contains(serviceItem.codice)

        return rowView
    }

    class ServiceChoiceViewHolder {
        lateinit var nameView: AppCompatTextView
        lateinit var checkBox: CheckBox
    }
}
