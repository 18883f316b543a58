/*
 * Binds a nullable list of EsitoRicerca.Riepilogo entries to rows that show first name, last name
 * and fiscal code, each row with a download button. getView reuses rows through a ViewHolder kept
 * in the view tag and fills the texts with nulls turned to empty. It then attaches a type-0
 * RiepilogoClickListener, which calls DownloadListener.onDownloadRequested with downloadTag.
 */
package app.gestione730

import app.network.StringUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity


import it.inps.mobile.app.servizi.gestione730.model.EsitoRicerca
import it.inps.mobile.app.tablet.R

class RisultanzaContabileAdapter(val riepiloghi: ArrayList<EsitoRicerca.Riepilogo?>?, val frag: RisultanzaContabileAdapter.DownloadListener, activity: FragmentActivity) : BaseAdapter() {

    private val inflater: LayoutInflater?
    val downloadTag = "TAG_Button"
    /**
     * Overwritten by each getView call, so it holds the entry of the row bound most recently,
     * which need not be the row that was clicked.
     */
    var selected: EsitoRicerca.Riepilogo? = null

    interface DownloadListener {
        fun onDownloadRequested(downloadTag: String)
    }

    init {
        this.inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        // A null list shows zero rows instead of failing.
        return if (riepiloghi != null) riepiloghi.size else 0
    }

    override fun getItem(index: Int): Any {
        // Throws NullPointerException when the list, or the entry at index, is null.
        return riepiloghi!![index]!!
    }

    override fun getItemId(index: Int): Long {
        return index.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        val viewHolder: ViewHolder
        selected = riepiloghi!![position]

        if (convertView == null) {
            view = inflater!!.inflate(R.layout.gestione_730_risultanza_contabile_row, null)
            viewHolder = ViewHolder()
            viewHolder.tvNome = view.findViewById(R.id.gestione730_nome)
            viewHolder.tvCognome = view.findViewById(R.id.gestione730_cognome)
            viewHolder.tvCf = view.findViewById(R.id.gestione730_cf)
            viewHolder.btnScarica = view.findViewById(R.id.gestione_730_btn_scarica)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }

        val rawCF = selected?.codiceFiscale
        // Trims spaces around the fiscal code; a null entry or null code stays null and shows as
        // empty text.
        val tempCF: String? = if (selected == null || rawCF == null) null else rawCF.trim()

        viewHolder.tvCf.text = StringUtils.nullToEmpty(tempCF)
        viewHolder.tvNome.text = StringUtils.nullToEmpty(selected?.nome)
        viewHolder.tvCognome.text = StringUtils.nullToEmpty(selected?.cognome)

        // A fresh listener is set on every bind, so a recycled button never keeps an earlier row's
        // listener; the type-0 branch does not use the position it carries.
        viewHolder.btnScarica.setOnClickListener(RiepilogoClickListener(position, 0, this))

        return view
    }

    internal class ViewHolder {
        lateinit var tvNome: AppCompatTextView
        lateinit var tvCognome: AppCompatTextView
        lateinit var tvCf: AppCompatTextView
        lateinit var btnScarica: View
    }

}
