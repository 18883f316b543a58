/*
 * Fills ListView rows with salary-integration entries: the protocol, the requested period and the
 * dalreNex value of each one. getView inflates a row only when no view is offered for reuse,
 * caches its three text views in an IntegrazioneViewHolder stored in the view tag, and reads that
 * holder back on later calls. Each text goes through StringUtils.valueOrDefault with the row's
 * context.
 */
package app.syvera.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import com.google.android.material.textview.MaterialTextView
import it.inps.mobile.app.servizi.consultazioneconguagli.model.IntegrazioneSalariale
import it.inps.mobile.app.tablet.R

class IntegrazioniSalarialiAdapter(activity: FragmentActivity, listaIntegrazioniSalariali: ArrayList<IntegrazioneSalariale>) :
    BaseAdapter() {

    /**
     * Kept as a reference to the passed list, so getCount reflects what that list holds each time
     * it is called.
     */
    val integrazioni: List<IntegrazioneSalariale> = listaIntegrazioniSalariali
    val inflater: LayoutInflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = integrazioni.size
    override fun getItem(i: Int): Any = integrazioni[i]
    /**
     * The position doubles as the id, so ids are not tied to the entries themselves.
     */
    override fun getItemId(i: Int): Long = i.toLong()

    override fun getView(i: Int, view: View?, group: ViewGroup?): View {
        val integrazioneSalariale = integrazioni[i]
        val holder: IntegrazioneViewHolder
        val v: View

        if (view == null) {
            // Inflated with no parent, so the row layout is attached by the ListView when it is
            // returned.
            v = inflater.inflate(R.layout.cip_integrazione_salariale_lista_row, null)
            holder = IntegrazioneViewHolder()
            holder.tvProtocollo = v.findViewById(R.id.tv_protocollo)
            holder.tvPeriodoPrestazione = v.findViewById(R.id.tv_periodo_prestazione)
            holder.tvDalreNex = v.findViewById(R.id.tv_stato_domanda)
            v.tag = holder
        } else {
            // Recycled row: its views were cached in the tag
            v = view
            holder = v.tag as IntegrazioneViewHolder
        }

        // When prestazione is null, null is passed to StringUtils.valueOrDefault for the protocol and
        // for both period dates.
        holder.tvProtocollo.text =
            StringUtils.valueOrDefault(v.context, integrazioneSalariale.prestazione?.protocollo, null)
        // Both formatted dates fill the two placeholders of one string resource in order: from
        // first, then to.
        holder.tvPeriodoPrestazione.text = v.context.getString(
            R.string.cip_periodo_prestazione_da_a,
            StringUtils.valueOrDefault(v.context, integrazioneSalariale.prestazione?.periodoPrestRichiestoDal, null),
            StringUtils.valueOrDefault(v.context, integrazioneSalariale.prestazione?.periodoPrestRichiestoAl, null)
        )
        holder.tvDalreNex.text = StringUtils.valueOrDefault(v.context, integrazioneSalariale.dalreNex, null)

        return v
    }

    /**
     * Plain holder whose lateinit fields are set once, right after inflation, and read on every
     * later bind of the same row.
     */
    class IntegrazioneViewHolder {
        lateinit var tvProtocollo: MaterialTextView
        lateinit var tvPeriodoPrestazione: MaterialTextView
        lateinit var tvDalreNex: MaterialTextView
    }

}
