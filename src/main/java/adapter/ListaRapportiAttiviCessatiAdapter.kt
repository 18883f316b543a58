/*
 * Supplies an Android list with one row per work relationship, showing fiscal code, "surname name"
 * and relationship code from each RapportoLavoro entry. getView inflates the row layout only when
 * no recycled view is offered, caches its three text views in a ViewHolder stored as the view's
 * tag, and refills them on every call. Entries may be null: getView reads them through safe calls,
 * and each value reaches StringUtils.valueOrDefault with null as its last argument.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import it.inps.mobile.app.servizi.pagamentoldv2.model.RapportoLavoroAttivo
import it.inps.mobile.app.tablet.R

class ListaRapportiAttiviCessatiAdapter(
    activity: FragmentActivity,
    rapporti: ArrayList<RapportoLavoroAttivo.RapportoLavoro?>
) : BaseAdapter() {
    /**
     * Keeps the caller's list without copying it, so changes to that list show up in getCount and
     * getView.
     */
    private val rapporti: List<RapportoLavoroAttivo.RapportoLavoro?> = rapporti
    private val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = rapporti.size

    /**
     * A null entry makes this throw NullPointerException, while getView handles the same entry
     * through safe calls.
     */
    override fun getItem(position: Int): Any = rapporti[position]!!

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val vh: ViewHolder

        val rapporto = rapporti[position]

        if (view == null) {
            // With a null root the row's own root layout parameters are not applied against the
            // list.
            view = inflater.inflate(R.layout.pagamenti_ld_item_rapporti_lavoro, null)
            vh = ViewHolder().also {
                it.tvCf = view.findViewById(R.id.tvCF)
                it.tvNome = view.findViewById(R.id.tvNome)
                it.tvCodiceRapporto = view.findViewById(R.id.tvCodiceRapporto)
            }
            // Later calls read the holder back from the tag, which assumes every recycled view
            // came from this adapter.
            view.tag = vh
        } else {
            vh = view.tag as ViewHolder
        }

        with(vh) {
            tvCf.text = StringUtils.valueOrDefault(tvCf.context, rapporto?.lavoratore?.codiceFiscale, null)
            tvNome.text = tvNome.context.getString(R.string.doppia_stringa_placeholder,
                StringUtils.valueOrDefault(tvNome.context, rapporto?.lavoratore?.cognome, null),
                StringUtils.valueOrDefault(tvNome.context, rapporto?.lavoratore?.nome, null))
            tvCodiceRapporto.text = StringUtils.valueOrDefault(tvCodiceRapporto.context, rapporto?.codiceRapporto, null)
        }
        return view
    }

    class ViewHolder {
        lateinit var tvCf: AppCompatTextView
        lateinit var tvNome: AppCompatTextView
        lateinit var tvCodiceRapporto: AppCompatTextView
    }
}
