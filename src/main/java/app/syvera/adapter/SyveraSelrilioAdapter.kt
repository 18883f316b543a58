/*
 * Fills ListView rows from InfoPrevidenziale entries: competenza, total taxable amount and the
 * eventiSelrilio value. getView inflates a row only when the ListView offers none to reuse, caches
 * its three text views in a SyveraViewHolder kept in the view tag, and sets all three texts on
 * every call through StringUtils.valueOrDefault.
 */
package app.syvera.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import it.inps.mobile.app.servizi.consultazioneconguagli.model.InfoPrevidenziale
import it.inps.mobile.app.tablet.R

class SyveraSelrilioAdapter(activity: FragmentActivity, listaSyveraSelrilio: ArrayList<InfoPrevidenziale>) :
    BaseAdapter() {

    /**
     * Holds the list passed in by reference, so count and items follow that list's current
     * contents.
     */
    val items: List<InfoPrevidenziale> = listaSyveraSelrilio
    val inflater: LayoutInflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = items.size
    override fun getItem(i: Int): Any = items[i]
    /**
     * The position is used as the id, so an id is not tied to a specific entry.
     */
    override fun getItemId(i: Int): Long = i.toLong()

    override fun getView(i: Int, view: View?, group: ViewGroup?): View {
        val infoPrevidenziale = items[i]
        val holder: SyveraViewHolder
        val v: View

        if (view == null) {
            // Inflated without a parent, so the ListView attaches the row when getView returns it.
            v = inflater.inflate(R.layout.consultazioneconguagli_lista_row, null)
            holder = SyveraViewHolder()
            holder.tvCompetenza = v.findViewById(R.id.tv_competenza)
            holder.tvImponibileComplessivo = v.findViewById(R.id.tv_imponibile_complessivo)
            holder.tvEventiSelrilio = v.findViewById(R.id.tv_eventi_selrilio)
            v.tag = holder
        } else {
            // Recycled row: its views were cached in the tag
            v = view
            // Assumes every recycled view was inflated here and carries a SyveraViewHolder
            // tag. Any other view fails this cast.
            holder = v.tag as SyveraViewHolder
        }

        // Each text view resolves its value with its own context, which is the context of the
        // inflated row.
        holder.tvCompetenza.text = StringUtils.valueOrDefault(holder.tvCompetenza.context, infoPrevidenziale.competenza, null)
        holder.tvImponibileComplessivo.text = StringUtils.valueOrDefault(
            holder.tvImponibileComplessivo.context,
            infoPrevidenziale.imponibileComplessivo,
            null
        )
        holder.tvEventiSelrilio.text = StringUtils.valueOrDefault(
            holder.tvEventiSelrilio.context,
            infoPrevidenziale.eventiSelrilio,
            null
        )

        return v
    }

    /**
     * Its lateinit fields are assigned once, straight after inflation, and reused for every later
     * bind of that row.
     */
    class SyveraViewHolder {
        lateinit var tvCompetenza: AppCompatTextView
        lateinit var tvImponibileComplessivo: AppCompatTextView
        lateinit var tvEventiSelrilio: AppCompatTextView
    }
}
