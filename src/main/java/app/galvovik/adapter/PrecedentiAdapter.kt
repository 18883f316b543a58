/*
 * Binds a fixed list of DomandePrecedentiVO to rows of the galvovik_elenco_domande_precedenti_row
 * layout, one row per earlier application. Each row shows six values: the numeroDomus, the benefit
 * type, the activity end date, the theoretical and effective duration in days, and the weeks used.
 * getView inflates a row only when the list supplies no recycled view, caches the six text views
 * in a PrecedentiViewHolder held in the row's tag, and reuses them on later calls. Every value is
 * passed through StringUtils.valueOrDefault, with that view's context and a null third argument,
 * before being shown.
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
import it.inps.mobile.app.servizi.galvovik.model.DomandePrecedentiVO
import it.inps.mobile.app.tablet.R

class PrecedentiAdapter(
    activity: FragmentActivity,
    private val items: List<DomandePrecedentiVO>
) : BaseAdapter() {

    /**
     * Taken once from the activity and reused for every inflated row.
     */
    private val inflater: LayoutInflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * Positions serve as ids, so an id changes whenever the list order does.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val precedente = items[position]
        val holder: PrecedentiViewHolder
        val rowView: View

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.galvovik_elenco_domande_precedenti_row, null)
            holder = PrecedentiViewHolder().apply {
                numeroDomus = rowView.findViewById(R.id.tvNumeroDomus)
                tipoPrestazione = rowView.findViewById(R.id.tvTipoPrestazione)
                dataCessazioneAttivita = rowView.findViewById(R.id.tvDataCessazioneAttivita)
                durataTeoricaGiorni = rowView.findViewById(R.id.tvDurataTeoricaGiorni)
                durataEffettivaGiorni = rowView.findViewById(R.id.tvDurataEffettivaGiorni)
                // The holder field settimaneContribuzioneUtilizzate is bound to the view id
                // tvSettimaneRetribuzioneUtilizzate, so renaming that id in the layout requires
                // changing this line too.
                settimaneContribuzioneUtilizzate = rowView.findViewById(R.id.tvSettimaneRetribuzioneUtilizzate)
            }
            // Storing the holder saves six findViewById lookups each time this row is recycled.
            rowView.tag = holder
        } else {
            rowView = convertView
            // The cast holds only because every row this adapter returns was tagged above with a
            // PrecedentiViewHolder.
            holder = convertView.tag as PrecedentiViewHolder
        }

        val currentNumeroDomus = precedente.numeroDomus
        // Each of the six fields is rewritten on every call, so a recycled row shows nothing of
        // its previous item.
        holder.numeroDomus.text = StringUtils.valueOrDefault(holder.numeroDomus.context, currentNumeroDomus, null)

        val currentTipoPrestazione = precedente.tipoPrestazione
        holder.tipoPrestazione.text = StringUtils.valueOrDefault(holder.tipoPrestazione.context, currentTipoPrestazione, null)

        val currentDataCessazione = precedente.dataCessazioneAttivita
        holder.dataCessazioneAttivita.text = StringUtils.valueOrDefault(holder.dataCessazioneAttivita.context, currentDataCessazione, null)

        val currentDurataTeorica = precedente.durataTeoricaGiorni
        holder.durataTeoricaGiorni.text = StringUtils.valueOrDefault(holder.durataTeoricaGiorni.context, currentDurataTeorica, null)

        val currentDurataEffettiva = precedente.durataEffettivaGiorni
        holder.durataEffettivaGiorni.text = StringUtils.valueOrDefault(holder.durataEffettivaGiorni.context, currentDurataEffettiva, null)

        val currentSettimaneCont = precedente.settimaneContribuzioneUtilizzate
        // The model's settimaneContribuzioneUtilizzate value lands in the view looked up as
        // tvSettimaneRetribuzioneUtilizzate.
        holder.settimaneContribuzioneUtilizzate.text = StringUtils.valueOrDefault(holder.settimaneContribuzioneUtilizzate.context, currentSettimaneCont, null)

        return rowView
    }

    /**
     * Its lateinit fields exist only after the inflate branch runs; reading them earlier throws.
     */
    class PrecedentiViewHolder {
        lateinit var numeroDomus: AppCompatTextView
        lateinit var tipoPrestazione: AppCompatTextView
        lateinit var dataCessazioneAttivita: AppCompatTextView
        lateinit var durataTeoricaGiorni: AppCompatTextView
        lateinit var durataEffettivaGiorni: AppCompatTextView
        lateinit var settimaneContribuzioneUtilizzate: AppCompatTextView
    }
}
