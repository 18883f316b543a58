/*
 * Adapts a list of RapportoSollaNex records, one row each, showing the tax code, surname and name,
 * relationship code and, optionally, the end date. getView inflates a row once, caches its views
 * in a ViewHolder stored in the row tag, and refills them each time the row is reused. The
 * end-date section appears only when the adapter was built with mostraCessazione and the record
 * has a non-empty end date.
 */
package sollanex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import it.inps.mobile.app.tablet.R

class RapportiLavoroAdapter(
    activity: FragmentActivity,
    private val rapporti: ArrayList<RapportoSollaNex>,
    private val mostraCessazione: Boolean
) : BaseAdapter() {

    private val inflater: LayoutInflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return rapporti.size
    }

    override fun getItem(position: Int): Any {
        return rapporti[position]
    }

    /**
     * Ids are the positions themselves, so an entry's id changes if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        var rowView = convertView
        val dataBean = getItem(position) as RapportoSollaNex

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.pagamenti_ld_item_rapporti_lavoro, null)
            holder = ViewHolder()
            holder.tvCf = rowView.findViewById<View>(R.id.tvCF) as AppCompatTextView
            holder.tvNome = rowView.findViewById<View>(R.id.tvNome) as AppCompatTextView
            holder.tvCodiceRapporto = rowView.findViewById(R.id.tvCodiceRapporto) as AppCompatTextView
            holder.layoutDataCessazione = rowView.findViewById(R.id.dataCessazioneLayout) as LinearLayout
            holder.tvDataCessazione = rowView.findViewById(R.id.tvDataFineRapporto) as AppCompatTextView
            rowView.tag = holder
        } else {
            // A recycled row brings its cached views through the tag, so no lookups are repeated.
            holder = rowView.tag as ViewHolder
        }

        // Null fields are shown as empty text rather than failing.
        holder.tvCf.text = (dataBean.codiceFiscale).orEmpty()
        // Surname comes first, then name, combined through the placeholder string resource.
        holder.tvNome.text = holder.tvNome.context.getString(
            R.string.doppia_stringa_placeholder,
            (dataBean.cognomeLavoratore).orEmpty(),
            (dataBean.nomeLavoratore).orEmpty()
        )
        holder.tvCodiceRapporto.text = (dataBean.codiceRapporto).orEmpty()

        // Both branches set the visibility, so a recycled row never keeps the end date of a
        // previous record.
        if (mostraCessazione && dataBean.dataFineRapporto.isNotEmpty()) {
            holder.tvDataCessazione.text = (dataBean.dataFineRapporto).orEmpty()
            holder.layoutDataCessazione.visibility = View.VISIBLE
        } else {
            holder.layoutDataCessazione.visibility = View.GONE
        }

        return rowView
    }

    /**
     * Its fields are assigned once, when a row is first inflated, and read on every later reuse of
     * that row.
     */
    class ViewHolder {
        lateinit var tvCf: AppCompatTextView
        lateinit var tvNome: AppCompatTextView
        lateinit var layoutDataCessazione: LinearLayout
        lateinit var tvDataCessazione: AppCompatTextView
        lateinit var tvCodiceRapporto: AppCompatTextView
    }

}
