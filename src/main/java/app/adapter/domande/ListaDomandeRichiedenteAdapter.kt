package app.adapter.domande

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import utils.setTranslatedText
import it.inps.mobile.app.servizi.consultazionedomandeanfgs.model.DomandaRichiedenteVO
import it.inps.mobile.app.tablet.R

/**
 * Rows are read straight from the list on every call, with no copy.
 */
class ListaDomandeRichiedenteAdapter(
    activity: FragmentActivity,
    val listaDomandeRichiedente: List<DomandaRichiedenteVO>
) : BaseAdapter() {

    val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = listaDomandeRichiedente.size
    override fun getItem(position: Int): Any = listaDomandeRichiedente[position]
    /**
     * The position serves as the id, so ids shift when the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = listaDomandeRichiedente[position]
        val view: View
        val holder: ViewHolder

        // Recycled rows reuse the holder stored in the tag, skipping inflation and view lookups.
        if (convertView == null) {
            // Inflating with a null parent drops the row root's layout params.
            view = inflater.inflate(R.layout.consultazionedomandeanf_listadomande_row, null)
            holder = ViewHolder().apply {
                tvNumProtocollo = view.findViewById(R.id.tvNumeroProtocollo)
                tvCfRichiedente = view.findViewById(R.id.tvCFRichiedente)
                tvTitoloRichiedente = view.findViewById(R.id.tvTitoloRichiedente)
                tvAnnoRiferimento = view.findViewById(R.id.tvAnnoRiferimento)
                tvDalreNex = view.findViewById(R.id.tvDalreNex)
            }
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        // Every field is rewritten on each call, so recycled rows keep no stale text.
        setTranslatedText(holder.tvNumProtocollo, vo.numProtocollo,       holder.tvNumProtocollo)
        setTranslatedText(holder.tvCfRichiedente, vo.cfRichiedente,       holder.tvCfRichiedente)
        setTranslatedText(holder.tvTitoloRichiedente, vo.titoloRichiedente, holder.tvTitoloRichiedente)
        setTranslatedText(holder.tvAnnoRiferimento, vo.annoRiferimento,   holder.tvAnnoRiferimento)
        setTranslatedText(holder.tvDalreNex, vo.dalreNex,        holder.tvDalreNex)

        return view
    }

    /**
     * Fields are assigned right after inflation; reading one before that throws.
     */
    class ViewHolder {
        lateinit var tvNumProtocollo: AppCompatTextView
        lateinit var tvCfRichiedente: AppCompatTextView
        lateinit var tvTitoloRichiedente: AppCompatTextView
        lateinit var tvAnnoRiferimento: AppCompatTextView
        lateinit var tvDalreNex: AppCompatTextView
    }
}
