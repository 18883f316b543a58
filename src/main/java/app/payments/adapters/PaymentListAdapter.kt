/*
 * Adapts the same kind of payment list to a simpler row that shows only the payment reason
 * description, using the statopagamenti_lista_row layout. A SimpleViewHolder kept in the row tag
 * lets recycled rows be rebound without repeating the findViewById call.
 */
package app.payments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import it.inps.mobile.app.servizi.pagamenticedolini.model.PagamentoeTorvetroVO
import it.inps.mobile.app.tablet.R
import java.util.ArrayList

class PaymentListAdapter(context: Context, val payments: ArrayList<PagamentoeTorvetroVO>) : BaseAdapter() {

    val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount() = payments.size

    override fun getItem(position: Int) = payments[position]

    /**
     * The row position doubles as the item id.
     */
    override fun getItemId(position: Int) = position.toLong()

    class SimpleViewHolder {
        lateinit var descriptionView: TextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = payments[position]
        var view: View? = convertView

        if (view == null) {
            view = inflater.inflate(R.layout.statopagamenti_lista_row, null)
            val holder = SimpleViewHolder()
            // The type argument is inferred from the TextView field, so no cast is written here.
            holder.descriptionView = view.findViewById(R.id.tv_descr_pagamento)
            view.tag = holder
        }
        val holder = view?.tag as SimpleViewHolder
        // orEmpty turns a null description into an empty string, which also clears text left on a
        // recycled row.
        holder.descriptionView.text = (vo.descrizioneCausalePagamento).orEmpty()

        return view as View
    }
}
