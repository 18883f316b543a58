/*
 * Binds each DomandaVO in a fixed list to a row of the galvovik_elenco_domande_row layout, showing
 * its submission date, protocol, company and dalreNex values. getView inflates a row only when no
 * recycled view is given, keeps the four looked-up text views in a DomandaViewHolder stored in the
 * row's tag, and reads them back from that tag on later calls. Each value goes through
 * StringUtils.valueOrDefault, with the target view's context and a null third argument, before it
 * becomes the row's text.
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
import it.inps.mobile.app.servizi.galvovik.model.DomandaVO
import it.inps.mobile.app.tablet.R

class DomandeAdapter(
    parentActivity: FragmentActivity,
    private val items: List<DomandaVO>
) : BaseAdapter() {

    /**
     * Obtained once from the activity passed in and reused for every row this adapter inflates.
     */
    private val inflater: LayoutInflater =
        parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = items.size

    override fun getItem(index: Int): Any = items[index]

    /**
     * The position doubles as the id, so an id follows list order and not the DomandaVO itself.
     */
    override fun getItemId(index: Int): Long = index.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val domanda = items[position]
        val holder: DomandaViewHolder
        val wrapper: View

        if (convertView == null) {
            wrapper = inflater.inflate(R.layout.galvovik_elenco_domande_row, null)
            holder = DomandaViewHolder().apply {
                dataPresentazione = wrapper.findViewById(R.id.tvDataPresentazione)
                protocollo = wrapper.findViewById(R.id.tvProtocollo)
                azienda = wrapper.findViewById(R.id.tvAzienda)
                dalreNex = wrapper.findViewById(R.id.tvDalreNex)
            }
            // The tag ties the row to its holder, so a recycled row skips all four findViewById
            // lookups.
            wrapper.tag = holder
        } else {
            wrapper = convertView
            // Recycled views come only from rows this adapter built, each tagged with a
            // DomandaViewHolder above; a view without that tag would fail this cast.
            holder = convertView.tag as DomandaViewHolder
        }

        val currentDataPres = domanda.dataPresentazione
        // Every field is rewritten on each call, so a reused row never keeps the previous item's
        // text.
        holder.dataPresentazione.text = StringUtils.valueOrDefault(holder.dataPresentazione.context, currentDataPres, null)

        val currentProtocollo = domanda.protocollo
        holder.protocollo.text = StringUtils.valueOrDefault(holder.protocollo.context, currentProtocollo, null)

        val currentAzienda = domanda.azienda
        holder.azienda.text = StringUtils.valueOrDefault(holder.azienda.context, currentAzienda, null)

        val currentStato = domanda.dalreNex
        holder.dalreNex.text = StringUtils.valueOrDefault(holder.dalreNex.context, currentStato, null)

        return wrapper
    }

    /**
     * Its lateinit fields are assigned only when a row is inflated; reading one earlier throws.
     */
    class DomandaViewHolder {
        lateinit var dataPresentazione: AppCompatTextView
        lateinit var protocollo: AppCompatTextView
        lateinit var azienda: AppCompatTextView
        lateinit var dalreNex: AppCompatTextView
    }
}
