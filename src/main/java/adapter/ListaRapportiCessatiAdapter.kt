/*
 * Supplies an Android list with one row per ended work relationship, showing fiscal code, "surname
 * name" and relationship code from each RapportoSollaNex. It uses the same row layout,
 * ViewHolder-in-tag recycling and StringUtils.valueOrDefault calls as the other relationship
 * adapter, but entries must be non-null and their fields are read directly instead of through a
 * nested worker object.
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
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import it.inps.mobile.app.tablet.R

class ListaRapportiCessatiAdapter(
    activity: FragmentActivity,
    rapporti: ArrayList<RapportoSollaNex>
) : BaseAdapter() {
    private val rapporti: List<RapportoSollaNex> = rapporti
    private val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = rapporti.size

    /**
     * Entries are non-null by type, so this returns the element as is.
     */
    override fun getItem(position: Int): Any = rapporti[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val vh: ViewHolder

        val rapporto = rapporti[position]

        if (view == null) {
            // A new row is built only when the list offers no view to reuse; otherwise the cached
            // holder skips the findViewById lookups.
            view = inflater.inflate(R.layout.pagamenti_ld_item_rapporti_lavoro, null)

            vh = ViewHolder().also {
                it.tvCf = view.findViewById(R.id.tvCF)
                it.tvNome = view.findViewById(R.id.tvNome)
                it.tvCodiceRapporto = view.findViewById(R.id.tvCodiceRapporto)
            }
            view.tag = vh
        } else {
            vh = view.tag as ViewHolder
        }

        with(vh) {
            tvCf.text = StringUtils.valueOrDefault(tvCf.context, rapporto.codiceFiscale, null)
            // The format string gets surname first, then name.
            tvNome.text = tvNome.context.getString(R.string.doppia_stringa_placeholder,
                StringUtils.valueOrDefault(tvNome.context, rapporto.cognomeLavoratore, null),
                StringUtils.valueOrDefault(tvNome.context, rapporto.nomeLavoratore, null))
            tvCodiceRapporto.text = StringUtils.valueOrDefault(tvCodiceRapporto.context, rapporto.codiceRapporto, null)
        }
        return view
    }

    class ViewHolder {
        lateinit var tvCf: AppCompatTextView
        lateinit var tvNome: AppCompatTextView
        lateinit var tvCodiceRapporto: AppCompatTextView
    }
}
