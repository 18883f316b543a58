/*
 * Shows a list of DomandaVO items as rows, one per item, reading the list passed in on every call.
 * getView reuses recycled rows through a ViewHolder kept in each row's tag, so row lookups happen
 * only when a row is first inflated.
 */
package app.ui.domande

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import app.network.DateUtils
import it.inps.mobile.app.servizi.esitodomandepensione.model.DomandaVO
import it.inps.mobile.app.tablet.R

class DomandaAdapter constructor(activity: FragmentActivity,
                                 private val items: MutableList<DomandaVO>) : BaseAdapter() {
    private val inflater: LayoutInflater
    init {
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Returns the DomandaVO typed as Any, so callers must cast it back.
     */
    override fun getItem(pos: Int): Any {
        return items[pos]
    }

    /**
     * The id is the position, so an item's id changes when items before it are added or removed.
     */
    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {
        val item = items[pos]
        val view: View
        val holder: ViewHolder
        // A new row is inflated and its three text views are cached in a holder stored as the tag.
        // A recycled row gives back that holder, which only works for rows this adapter created.
        if (convertView == null) {
            view = inflater.inflate(R.layout.esitodomandepensione_listadomande_row, null)
            holder = ViewHolder()
            holder.tvNumDomanda = view.findViewById<View>(R.id.textViewNumDomanda) as AppCompatTextView
            holder.tvTipoDomanda = view.findViewById<View>(R.id.textViewTipoDomanda) as AppCompatTextView
            holder.tvDataPresentazione = view.findViewById<View>(R.id.textViewDataPresentazione) as AppCompatTextView
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        // All three fields are rewritten on every bind, because a recycled row still shows the
        // previous item's text.
        holder.tvNumDomanda.text = item.numDomanda
        holder.tvTipoDomanda.text = item.descIstanza
        // The date string goes through StringUtils.valueOrDefault, with the row's context and a
        // null default, and then DateUtils.reformatDate.
        holder.tvDataPresentazione.text = DateUtils.reformatDate(StringUtils.valueOrDefault(
                holder.tvDataPresentazione.context, item.dataPresentazioneIstanza, null),
                1)
        return view
    }

    /**
     * Its lateinit views are set only in the inflate branch, before the holder is attached to the
     * row.
     */
    class ViewHolder {
        internal lateinit var tvNumDomanda: AppCompatTextView
        internal lateinit var tvTipoDomanda: AppCompatTextView
        internal lateinit var tvDataPresentazione: AppCompatTextView
    }
}
