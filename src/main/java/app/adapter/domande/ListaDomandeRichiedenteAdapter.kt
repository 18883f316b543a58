/*
 * Feeds a list of DomandaRichiedenteVO items to a list view through BaseAdapter, one row per item
 * with five text fields. A row is inflated only when no recycled view is passed in. A ViewHolder
 * is then kept in the row's tag, so later reuse skips the findViewById lookups. Each field's text
 * goes through StringUtils.valueOrDefault with that view's own context.
 */
package app.adapter.domande

import app.network.StringUtils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.consultazionedomandeanfgs.model.DomandaRichiedenteVO
import it.inps.mobile.app.tablet.R

class ListaDomandeRichiedenteAdapter(
    activity: FragmentActivity,
    val listaDomandeRichiedente: List<DomandaRichiedenteVO>
) : BaseAdapter() {

    /**
     * Resolved once in the constructor from the activity and shared by every getView call.
     */
    val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = listaDomandeRichiedente.size
    override fun getItem(position: Int): Any = listaDomandeRichiedente[position]
    /**
     * The id is just the position, so row 3 reports id 3.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = listaDomandeRichiedente[position]
        val view: View
        val holder: ViewHolder

        // A null convertView means there is no row to recycle, so a new one is built and its five
        // text views are cached.
        if (convertView == null) {
            view = inflater.inflate(R.layout.consultazionedomandeanf_listadomande_row, null)
            holder = ViewHolder().apply {
                tvNumProtocollo = view.findViewById(R.id.tvNumeroProtocollo)
                tvCfRichiedente = view.findViewById(R.id.tvCFRichiedente)
                tvTitoloRichiedente = view.findViewById(R.id.tvTitoloRichiedente)
                tvAnnoRiferimento = view.findViewById(R.id.tvAnnoRiferimento)
                tvDalreNex = view.findViewById(R.id.tvDalreNex)
            }
            // Storing the holder in the tag is what lets the else branch recover it. A recycled
            // view therefore has to come from this adapter, or the cast fails.
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        // Every field is rebound on each call, because a recycled row still shows the text of the
        // item it last displayed.
        holder.tvNumProtocollo.text = StringUtils.valueOrDefault(holder.tvNumProtocollo.context, vo.numProtocollo, null)
        holder.tvCfRichiedente.text = StringUtils.valueOrDefault(holder.tvCfRichiedente.context, vo.cfRichiedente, null)
        holder.tvTitoloRichiedente.text = StringUtils.valueOrDefault(holder.tvTitoloRichiedente.context, vo.titoloRichiedente, null)
        holder.tvAnnoRiferimento.text = StringUtils.valueOrDefault(holder.tvAnnoRiferimento.context, vo.annoRiferimento, null)
        holder.tvDalreNex.text = StringUtils.valueOrDefault(holder.tvDalreNex.context, vo.dalreNex, null)

        return view
    }

    /**
     * The lateinit fields are assigned in the apply block right after inflation. Reading one
     * before that throws.
     */
    class ViewHolder {
        lateinit var tvNumProtocollo: AppCompatTextView
        lateinit var tvCfRichiedente: AppCompatTextView
        lateinit var tvTitoloRichiedente: AppCompatTextView
        lateinit var tvAnnoRiferimento: AppCompatTextView
        lateinit var tvDalreNex: AppCompatTextView
    }
}
