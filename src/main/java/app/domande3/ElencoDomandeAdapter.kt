/*
 * Binds a list of DomandaRichiedenteVO records to rows of an AdapterView through BaseAdapter. The
 * list calls getView with a position and possibly a recycled row. getView either inflates a new
 * row and caches its text views in a ViewHolder kept in the view's tag, or takes the holder back
 * from the tag. It then fills each field from the record at that position, passing every value
 * through StringUtils.valueOrDefault with a null default. The contribution-holder section is shown
 * or hidden per record.
 */
package app.domande3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import app.network.StringUtils

import it.inps.mobile.app.servizi.consultazionedomandeanfaz.model.DomandaRichiedenteVO
import it.inps.mobile.app.tablet.R

class ElencoDomandeAdapter(activity: FragmentActivity, private val items: List<DomandaRichiedenteVO>) : BaseAdapter() {
    /**
     * Obtained once from the activity's system service in init and reused for every row inflation.
     */
    private val inflater: LayoutInflater

    init {
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Returns the record itself, typed as Any; a position out of range throws
     * IndexOutOfBoundsException from the list.
     */
    override fun getItem(position: Int): Any {
        return items.get(position)
    }

    /**
     * Row ids are just positions, so an id does not stay with a record if the list changes order.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val domE = items.get(position)
        val vh: ViewHolder
        val view: View
        if (convertView == null) {
            // Inflated with no parent, so nothing is attached here; the list attaches the returned
            // view itself.
            view = inflater.inflate(R.layout.anf_aziende_elenco_domande_row, null)
            vh = ViewHolder()
            vh.tvIdDomanda = view.findViewById(R.id.tvIdDomanda)
            vh.tvProtocollo = view.findViewById(R.id.tvProtocollo)
            vh.tvCFRichiedente = view.findViewById(R.id.tvCFRichiedente)
            vh.tvTipologiaRichiedente = view.findViewById(R.id.tvTipologiaRichiedente)
            vh.tvCFTitolareQuamevel = view.findViewById(R.id.tvCFTitolareQuamevel)
            vh.tvMatricola = view.findViewById(R.id.tvMatricola)
            vh.tvAnno = view.findViewById(R.id.tvAnnoRiferimento)
            vh.tvDalreNex = view.findViewById(R.id.tvDalreNex)
            vh.titolareContributoContainer = view.findViewById(R.id.container_titolare_quamevel)
            // The holder rides on the view's tag, so a recycled row skips the findViewById
            // lookups.
            view.setTag(vh)
        } else {
            // Assumes every recycled row was created by the branch above; a view carrying another
            // tag type would throw ClassCastException.
            vh = convertView.getTag() as ViewHolder
            view = convertView
        }

        vh.tvIdDomanda.text = StringUtils.valueOrDefault(vh.tvIdDomanda.context, domE.id, null)
        vh.tvProtocollo.text = StringUtils.valueOrDefault(vh.tvProtocollo.context, domE.numProtocollo, null)
        vh.tvCFRichiedente.text = StringUtils.valueOrDefault(vh.tvCFRichiedente.context, domE.cfRichiedente, null)
        vh.tvTipologiaRichiedente.text = StringUtils.valueOrDefault(vh.tvTipologiaRichiedente.context, domE.tipologiaRichiedente, null)
        vh.tvCFTitolareQuamevel.text = StringUtils.valueOrDefault(vh.tvCFTitolareQuamevel.context, domE.cfTitolareQuamevel, null)

        val context = vh.tvMatricola.context
        val translatedMatricola = StringUtils.valueOrDefault(context, domE.matricolaAzienda, null)
        val translatedDenominazione = StringUtils.valueOrDefault(context, domE.denomAzienda, null)
        // Matricola and denomination are each defaulted first, then formatted into one string by a
        // resource with two placeholders.
        vh.tvMatricola.text = context.getString(R.string.doppia_stringa_trattino_placeholder, translatedMatricola, translatedDenominazione)

        vh.tvAnno.text = StringUtils.valueOrDefault(vh.tvAnno.context, domE.annoRiferimento, null)
        vh.tvDalreNex.text = StringUtils.valueOrDefault(vh.tvDalreNex.context, domE.dalreNex, null)
        // The contribution holder is only shown when it differs from the applicant
        if (domE.cfTitolareQuamevel == null || domE.cfRichiedente == domE.cfTitolareQuamevel) {
            // Both branches set visibility explicitly because a recycled row keeps whatever state
            // its previous record left. Example: cfRichiedente "X" with cfTitolareQuamevel "X" or
            // null hides the container, while "Y" shows it.
            vh.titolareContributoContainer.visibility = View.GONE
        } else {
            vh.titolareContributoContainer.visibility = View.VISIBLE
        }

        return view
    }

    /**
     * Only groups the row's views; every lateinit field is assigned in the inflation branch of
     * getView before it is first read.
     */
    private inner class ViewHolder {
        internal lateinit var tvIdDomanda: AppCompatTextView
        internal lateinit var tvProtocollo: AppCompatTextView
        internal lateinit var tvCFRichiedente: AppCompatTextView
        internal lateinit var tvTipologiaRichiedente: AppCompatTextView
        internal lateinit var tvCFTitolareQuamevel: AppCompatTextView
        internal lateinit var tvMatricola: AppCompatTextView
        internal lateinit var tvAnno: AppCompatTextView
        internal lateinit var tvDalreNex: AppCompatTextView
        internal lateinit var titolareContributoContainer: LinearLayout

    }
}
