/*
 * Fills an AdapterView list with requests, one RichiestaVO per row, using the
 * torvolia_listarichieste_row layout. getView inflates a row and looks up its three text views
 * only when no recycled view is offered, storing them in a ViewHolder kept as the view's tag;
 * otherwise it reads that holder back. Every call then sets the protocol number, the reformatted
 * request date and the status text, so no value from a recycled row survives.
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

class ElencoRichiesteAdapter(fragment: FragmentActivity, richieste: ArrayList<RichiestaVO>) : BaseAdapter() {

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

        var holder: ViewHolder
        var view: View

        if (convertView == null) {
            view = inflater.inflate(R.layout.torvolia_listarichieste_row, null)
            holder = ViewHolder()

            holder.tvNumProtocollo = view.findViewById<View>(R.id.tvNumProto) as AppCompatTextView
            holder.tvDataRichiesta = view.findViewById<View>(R.id.tvDataRichiesta) as AppCompatTextView
            holder.tvDalreNex = view.findViewById<View>(R.id.tvDalreNex) as AppCompatTextView

            view.setTag(holder)
        } else {
            // Assumes the recycled view came from this adapter and carries its ViewHolder tag; any
            // other tag makes the cast fail.
            holder = convertView.tag as ViewHolder
            view = convertView
        }

        holder.tvNumProtocollo.setText(StringUtils.valueOrDefault(holder.tvNumProtocollo.context, richiesta.numProcotollo, null))

        // Unlike the grouped list, every request's date goes through DateUtils.reformatDate with
        // mode 3, and an empty date or status has no fallback field.
        holder.tvDataRichiesta.setText(DateUtils.reformatDate(StringUtils.valueOrDefault(holder.tvDataRichiesta.context, richiesta.dataRichiesta, null), 3))

        holder.tvDalreNex.setText(StringUtils.valueOrDefault(holder.tvDalreNex.context, richiesta.descStato, null))

        return view

    }

    /**
     * Its lateinit fields are set only in the inflate branch of getView, before the holder is
     * stored as the tag.
     */
    class ViewHolder {
        lateinit var tvNumProtocollo: AppCompatTextView
        lateinit var tvDataRichiesta: AppCompatTextView
        lateinit var tvDalreNex: AppCompatTextView
    }
}
