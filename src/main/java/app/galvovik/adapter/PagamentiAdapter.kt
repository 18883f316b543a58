/*
 * Binds a fixed list of PagamentoVO to rows of the galvovik_lista_pagamenti_row layout, showing
 * the processing date, the gross amount and the net amount. getView keeps the three text views in
 * a PagamentoViewHolder stored in the row's tag, so a recycled row reuses the lookups made when it
 * was first inflated. Each value passes through StringUtils.valueOrDefault, with the view's
 * context and a null third argument, before display.
 */
package app.galvovik.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import app.network.StringUtils
import it.inps.mobile.app.servizi.galvovik.model.PagamentoVO
import it.inps.mobile.app.tablet.R

class PagamentiAdapter(
    parentActivity: FragmentActivity,
    private val items: List<PagamentoVO>
) : BaseAdapter() {

    /**
     * Obtained once from the activity and reused for every inflated row.
     */
    private val inflater: LayoutInflater =
        parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * Ids equal positions and carry no identity of the payment itself.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(index: Int, convertView: View?, container: ViewGroup?): View {
        val pagamento = items[index]
        val holder: PagamentoViewHolder
        val row: View

        if (convertView == null) {
            // No recycled view – inflate a fresh layout
            row = inflater.inflate(R.layout.galvovik_lista_pagamenti_row, null)
            // The holder is built only here, so each inflated row gets its three lookups just
            // once.
            holder = PagamentoViewHolder().apply {
                dataElaborazione = row.findViewById(R.id.tvDataElaborazione)
                importoLordo = row.findViewById(R.id.tvImportoLordo)
                importoNetto = row.findViewById(R.id.tvImportoNetto)
            }
            row.tag = holder
        } else {
            // Re-use the existing view
            row = convertView
            // The cast relies on every recycled row having been inflated and tagged by the branch
            // above.
            holder = convertView.tag as PagamentoViewHolder
        }

        // dataEleaborazione is the model's property name as it stands; its value goes to the
        // tvDataElaborazione view.
        val dataEl = pagamento.dataEleaborazione
        holder.dataElaborazione.text = StringUtils.valueOrDefault(holder.dataElaborazione.context, dataEl, null)

        val importoLo = pagamento.importoLordo
        holder.importoLordo.text = StringUtils.valueOrDefault(holder.importoLordo.context, importoLo, null)

        val importoNe = pagamento.importoNetto
        // All three fields are rewritten on each call, so no text carries over from the item that
        // last used the row.
        holder.importoNetto.text = StringUtils.valueOrDefault(holder.importoNetto.context, importoNe, null)

        return row
    }

    class PagamentoViewHolder {
        lateinit var dataElaborazione: AppCompatTextView
        lateinit var importoLordo: AppCompatTextView
        lateinit var importoNetto: AppCompatTextView
    }
}
