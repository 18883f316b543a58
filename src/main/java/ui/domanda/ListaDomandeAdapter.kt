/*
 * Shows a list of DettaglioDomandaVO as rows of a list view, one row per item with four text
 * fields. The count, item and id lookups index straight into the list, and each item's id is its
 * position. getView inflates a row only when no recycled view is passed in. It keeps that row's
 * four text views in a ViewHolder stored in the view's tag, which recycled rows reuse.
 */
package ui.domanda

import app.network.StringUtils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.dalrenex.model.DettaglioDomandaVO
import it.inps.mobile.app.tablet.R

class ListaDomandeAdapter(
    context: FragmentActivity,
    @JvmField val listaDomandeRichiedente: List<DettaglioDomandaVO>
) : BaseAdapter() {

    /**
     * Obtained once from the activity and reused for every inflated row.
     */
    @JvmField
    val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = listaDomandeRichiedente.size

    override fun getItem(position: Int): Any = listaDomandeRichiedente[position]

    /**
     * The id equals the position, so the item at position 3 has id 3.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val vo = listaDomandeRichiedente[position]
        val view: View
        val holder: ViewHolder

        // A recycled row must carry a ViewHolder in its tag, because the cast in the else branch
        // relies on it.
        if (convertView == null) {
            view = inflater.inflate(R.layout.dalrenex_lista_row, null)
            holder = ViewHolder().apply {
                tvObiettivo = view.findViewById(R.id.tvObiettivo)
                tvData = view.findViewById(R.id.tvData)
                tvCodDomus = view.findViewById(R.id.tvCodDomus)
                tvProtocollo = view.findViewById(R.id.tvProtocollo)
            }
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        // All four fields are set on every call, since a recycled row still shows the previous
        // item's text.
        holder.tvObiettivo.text = StringUtils.valueOrDefault(holder.tvObiettivo.context, vo.descrizioneObiettivo, null)

        holder.tvData.text = StringUtils.valueOrDefault(holder.tvData.context, vo.dataPresentazione, null)

        holder.tvCodDomus.text = StringUtils.valueOrDefault(holder.tvCodDomus.context, vo.codDomus, null)

        holder.tvProtocollo.text = StringUtils.valueOrDefault(holder.tvProtocollo.context, vo.numProtocollo, null)

        return view
    }

    /**
     * Its lateinit fields are filled right after inflation, so findViewById runs once per inflated
     * row.
     */
    class ViewHolder {
        lateinit var tvObiettivo: AppCompatTextView
        lateinit var tvData: AppCompatTextView
        lateinit var tvCodDomus: AppCompatTextView
        lateinit var tvProtocollo: AppCompatTextView
    }
}
