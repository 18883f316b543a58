/*
 * Fills an AdapterView list with requests, one RichiestaVO per row, using the
 * torvolia_listarichiestelineainps_row layout. getView inflates a row only when no recycled view
 * is offered, keeps the looked-up views in a ViewHolder stored as the view's tag, and on reuse
 * reads that tag back instead of searching again. Each call then rewrites every field of the row
 * (protocol number, request number, date and status) and resets visibility, because a recycled row
 * still holds the previous row's values. An empty date or status falls back to another field of
 * the same request.
 */
package app.torvolia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import app.network.DateUtils
import it.inps.mobile.app.servizi.torvolia.model.RichiestaVO
import it.inps.mobile.app.tablet.R

class ElencoRichiesteAccorpateAdapter(fragment: FragmentActivity, richieste: ArrayList<RichiestaVO>) : BaseAdapter() {

    /**
     * The caller's ArrayList is kept as the same instance, not copied, behind a read-only type, so
     * the count and positions follow whatever that list holds.
     */
    val richieste: List<RichiestaVO> = richieste
    val inflater: LayoutInflater

    init {
        this.inflater = fragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return this.richieste.size
    }

    override fun getItem(position: Int): Any {
        return this.richieste.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val richiesta = this.richieste.get(position)

        var view: View
        var holder: ViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.torvolia_listarichiestelineainps_row, null)
            holder = ViewHolder()

            holder.tvNumProtocollo = view.findViewById<View>(R.id.tvNumProto) as AppCompatTextView
            holder.tvNumRichiesta = view.findViewById<View>(R.id.tvNumRichiesta) as AppCompatTextView
            holder.labelNumRichiesta = view.findViewById<View>(R.id.labelNumRichiesta) as AppCompatTextView
            holder.lineNumRichiesta = view.findViewById<View>(R.id.lineNumRichiesta)
            holder.tvDataRichiesta = view.findViewById<View>(R.id.tvDataRichiesta) as AppCompatTextView
            holder.tvDalreNex = view.findViewById<View>(R.id.tvDalreNex) as AppCompatTextView

            view.setTag(holder)
        } else {
            // A recycled view must carry a ViewHolder tag set by this adapter; any other tag makes
            // the cast fail.
            holder = convertView.tag as ViewHolder
            view = convertView
        }

        holder.tvNumProtocollo.setText(StringUtils.valueOrDefault(holder.tvNumProtocollo.context, richiesta.numProcotollo, null))

        holder.tvNumRichiesta.setText(StringUtils.valueOrDefault(holder.tvNumRichiesta.context, richiesta.numRichiestaLI, null))

        // Both branches set visibility, because a row hidden for an empty request number would
        // otherwise stay hidden when it is reused for a request that has one.
        if (richiesta.numRichiestaLI.isEmpty()) {
            holder.tvNumRichiesta.visibility = View.GONE
            holder.labelNumRichiesta.visibility = View.GONE
            holder.lineNumRichiesta.visibility = View.GONE
        }
        else {
            holder.tvNumRichiesta.visibility = View.VISIBLE
            holder.labelNumRichiesta.visibility = View.VISIBLE
            holder.lineNumRichiesta.visibility = View.VISIBLE
        }


        // Requests of type LI show dataRichiesta as stored, while every other type passes it
        // through DateUtils.reformatDate with mode 3.
        if (richiesta.tipoRichiesta == "LI") {
            holder.tvDataRichiesta.setText(StringUtils.valueOrDefault(holder.tvDataRichiesta.context, richiesta.dataRichiesta, null))
        }
        else {

            holder.tvDataRichiesta.setText(DateUtils.reformatDate(StringUtils.valueOrDefault(holder.tvDataRichiesta.context, richiesta.dataRichiesta, null), 3))

            // Checked after the reformat, so an empty dataRichiesta is replaced by
            // dataRicDaProtocollo, which is shown as stored and not reformatted.
            if (richiesta.dataRichiesta == "") {
                holder.tvDataRichiesta.setText(StringUtils.valueOrDefault(holder.tvDataRichiesta.context, richiesta.dataRicDaProtocollo, null))
            }
        }

        holder.tvDalreNex.setText(StringUtils.valueOrDefault(holder.tvDalreNex.context, richiesta.descStato, null))

        // An empty status description is overwritten by msgVisualizzato, as with the date fallback
        // above.
        if (richiesta.descStato == "") {
            holder.tvDalreNex.setText(StringUtils.valueOrDefault(holder.tvDalreNex.context, richiesta.msgVisualizzato, null))
        }

        return view
    }

    class ViewHolder{
        lateinit var tvNumProtocollo: AppCompatTextView
        lateinit var tvNumRichiesta: AppCompatTextView
        lateinit var labelNumRichiesta: AppCompatTextView
        lateinit var lineNumRichiesta: View
        lateinit var tvDataRichiesta: AppCompatTextView
        lateinit var tvDalreNex: AppCompatTextView
    }
}
