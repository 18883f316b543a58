/*
 * Supplies one row view per payment to a list widget, showing value date, payment reason and
 * amount. Rows are inflated from the statopagamenti_lista_nuova_row layout. Each new row stores a
 * CardViewHolder in its tag, so a recycled row skips the id lookups and getView only rebinds the
 * three texts.
 */
package app.payments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.google.android.material.textview.MaterialTextView
import it.inps.mobile.app.servizi.pagamenticedolini.model.PagamentoeTorvetroVO
import it.inps.mobile.app.tablet.R
import java.util.ArrayList

class PaymentCardAdapter(context: Context, val payments: ArrayList<PagamentoeTorvetroVO>) : BaseAdapter() {

    /**
     * Obtained once from the constructor context and reused for every inflated row.
     */
    val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount() = payments.size

    override fun getItem(position: Int) = payments[position]

    /**
     * The id is the position itself, not something taken from the payment, so it follows the row
     * slot rather than the item.
     */
    override fun getItemId(position: Int) = position.toLong()

    class CardViewHolder {
        lateinit var valueDateView: TextView
        lateinit var reasonView: TextView
        lateinit var amountView: TextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = payments[position]
        var view: View? = convertView

        if (view == null) {
            // Inflated with no parent, so the list does not take part in building the row.
            view = inflater.inflate(R.layout.statopagamenti_lista_nuova_row, null)
            val holder = CardViewHolder()
            // These casts need a MaterialTextView at each of the three ids; any other view type
            // there throws ClassCastException.
            holder.valueDateView = view.findViewById<View>(R.id.tv_data_valuta) as MaterialTextView
            holder.reasonView = view.findViewById<View>(R.id.tv_causale) as MaterialTextView
            holder.amountView = view.findViewById<View>(R.id.tv_importo) as MaterialTextView
            view.tag = holder
        }
        // Both new and recycled rows reach this line, so a recycled convertView must already carry
        // a CardViewHolder tag from an earlier call.
        val holder = view?.tag as CardViewHolder
        // A null field shows as empty text, so a recycled row never keeps the previous payment's
        // values.
        holder.valueDateView.text = (vo.dataValuta).orEmpty()
        holder.reasonView.text = (vo.descrizioneCausalePagamento).orEmpty()
        holder.amountView.text = (vo.importo).orEmpty()

        return view as View
    }
}
