/*
 * Fills a list with one inflated row per DomandaRichiedenteVO, showing five text fields taken from
 * that entry. getView inflates a row only when the list offers no recycled view. It then stores an
 * ApplicationsViewHolder of the row's five text views in the view's tag, and later calls read that
 * tag back instead of searching the layout again. Every call rewrites all five texts, because a
 * recycled row still shows the entry it displayed before.
 */
package app.ui.applications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity


import it.inps.mobile.app.servizi.consultazionedomandeanfld.model.DomandaRichiedenteVO
import it.inps.mobile.app.tablet.R

import java.util.ArrayList

class ApplicationsListAdapter(
    context: FragmentActivity,
    applications: ArrayList<DomandaRichiedenteVO>,
) : BaseAdapter() {

    /**
     * Held under the read-only List type, so code reaching it through the adapter cannot add or
     * remove entries. Count, item lookup and binding all read this one list.
     */
    val applications: List<DomandaRichiedenteVO> = applications

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount() = applications.size
    override fun getItem(position: Int) = applications[position]
    /**
     * The position doubles as the id, so an id stays tied to the same entry only while the list
     * order is unchanged.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val vo: DomandaRichiedenteVO = applications[position]
        var view: View? = null
        val holder: ApplicationsViewHolder
        if (null == convertView) {
            view = inflater.inflate(R.layout.consultazionedomandeanf_listadomande_row, null)
            holder = ApplicationsViewHolder()
            holder.protocolView = view.findViewById(R.id.tvNumeroProtocollo)
            holder.applicantCodeView = view.findViewById(R.id.tvCFRichiedente)
            holder.applicantTitleView = view.findViewById(R.id.tvTitoloRichiedente)
            holder.yearView = view.findViewById(R.id.tvAnnoRiferimento)
            holder.statusView = view.findViewById(R.id.tvDalreNex)
            view.setTag(holder)
        } else {
            view = convertView
            holder = view.tag as ApplicationsViewHolder
        }
        holder.protocolView.text = vo.numProtocollo
        holder.applicantCodeView.text =
            vo.cfRichiedente
        holder.applicantTitleView.text =
            vo.titoloRichiedente
        holder.yearView.text = vo.annoRiferimento
        holder.statusView.text = vo.dalreNex
        return view
    }

    class ApplicationsViewHolder {
        lateinit var protocolView: AppCompatTextView
        lateinit var applicantCodeView: AppCompatTextView
        lateinit var applicantTitleView: AppCompatTextView
        lateinit var yearView: AppCompatTextView
        lateinit var statusView: AppCompatTextView
    }
}
