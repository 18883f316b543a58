/*
 * Supplies one list row per SimulazioneVO in plans, showing the entry's amounts, flow and date.
 * getView checks whether planType starts with "Piano di finanziamento", ignoring case, and picks
 * one of two row layouts from that check. It inflates a layout only when no recycled view is
 * passed in. It then fills that layout's amount fields through StringUtils.prefixedOrDefault with
 * a euro suffix, and the flow and date fields through StringUtils.valueOrDefault. planType is
 * fixed at construction, so the layout choice and the field-filling branch always take the same
 * side for this adapter.
 */
package ape.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import torlania.SimulazioneVO
import it.inps.mobile.app.tablet.R

/**
 * plans may be null, which getCount reports as zero rows; planType decides the layout for every
 * row of this adapter.
 */
class PaymentPlanAdapter(activity: FragmentActivity, val plans: ArrayList<SimulazioneVO>?, private val planType: String) :
    BaseAdapter() {
    val context: Context = activity
    private val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Shared field overwritten on each getView call, so it holds only the most recently bound
     * entry and must not be read between calls.
     */
    private var currentPlan : SimulazioneVO? = null

    override fun getCount(): Int {
        // A null list yields zero rows, so the list never asks getItem or getView for a position.
        return plans?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        // Relies on plans being non-null, which holds whenever getCount returned a positive size.
        return plans!![position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so ids move when entries are inserted or removed.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        currentPlan = plans!![position]

        // Financing plans and amortization plans use different row layouts
        var pRowView = convertView
        // The startsWith test here matches the one below, which keeps the inflated layout in step
        // with the view ids looked up later.
        if (pRowView == null) {
            if( planType.startsWith("Piano di finanziamento", true))
                pRowView = inflater.inflate(R.layout.ape_dettaglio_piano_finanziamento_row, null)
            else
                pRowView = inflater.inflate(R.layout.ape_dettaglio_piano_ammortamento_row, null)
        }

        // These reads are null-safe, but each amount used by the chosen branch is later
        // dereferenced with !!, so a null amount in that branch throws.
        val tvCapitaleErogato = currentPlan?.capitaleErogato
        val tvData = currentPlan?.data
        val tvFlussoString = currentPlan?.flusso
        val tvInteressiMaturatiNelPeriodo = currentPlan?.interessiMaturatiNelPeriodo
        val tvProgressivoInteressiMaturati = currentPlan?.progressivoInteressiMaturati
        val tvProgressivoCapitaleErogato = currentPlan?.progressivoCapitaleErogato
        val tvProgressivoFinanziamento = currentPlan?.progressivoFinanziamento
        val tvRataRimborsoMensileLorda = currentPlan?.rataRimborsoMensileLorda
        val tvCreditoImposta = currentPlan?.creditoImposta
        val tvRataDiRimborsoMensileNetta = currentPlan?.rataDiRimborsoMensileNetta
        val tvQuotaCapitale = currentPlan?.quotaCapitale
        val tvQuotaInteressi = currentPlan?.quotaInteressi
        val tvInteressiDiPreammortamento = currentPlan?.interessiDiPreammortamento
        val tvCapitaleResiduo = currentPlan?.capitaleResiduo
        val tvDebitoResiduo = currentPlan?.debitoResiduo

        // Loaded once per row and passed to every formatter call below.
        val nd = context.resources.getString(R.string.nd)
        val euro = context.resources.getString(R.string.euro)

        // Any planType not matching this prefix, including an empty one, falls into the
        // amortization branch.
        if( planType.startsWith("Piano di finanziamento", true)){
            val textViewCapitaleErogato =
                pRowView!!.findViewById<View>(R.id.tvCapitaleErogatoDSAPE) as AppCompatTextView
            val textViewInteressiMaturatiNelPeriodo =
                pRowView.findViewById<View>(R.id.tvInteressiMaturatiNelPeriodoDSAPE) as AppCompatTextView
            val textViewProgressivoInteressiMaturati =
                pRowView.findViewById<View>(R.id.tvProgressivoInteressiMaturatiDSAPE) as AppCompatTextView
            val textViewProgressivoCapitaleErogato =
                pRowView.findViewById<View>(R.id.tvProgressivoCapitaleErogatoDSAPE) as AppCompatTextView
            val textViewProgressivoFinanziamento =
                pRowView.findViewById<View>(R.id.tvProgressivoFinanziamentoDSAPE) as AppCompatTextView

            // Each amount is trimmed before formatting, so a value of "  1200,00 " reaches the
            // formatter as "1200,00" with " " + euro as its suffix.
            textViewCapitaleErogato.text = StringUtils.prefixedOrDefault(
                 tvCapitaleErogato!!.trim(), context,nd, " " + euro
            )
            textViewInteressiMaturatiNelPeriodo.text = StringUtils.prefixedOrDefault(
                tvInteressiMaturatiNelPeriodo!!.trim(), context,nd, " " + euro
            )
            textViewProgressivoInteressiMaturati.text = StringUtils.prefixedOrDefault(
                tvProgressivoInteressiMaturati!!.trim(), context,nd, " " + euro
            )
            textViewProgressivoCapitaleErogato.text = StringUtils.prefixedOrDefault(
                tvProgressivoCapitaleErogato!!.trim(), context,nd, " " + euro
            )
            textViewProgressivoFinanziamento.text = StringUtils.prefixedOrDefault(
                tvProgressivoFinanziamento!!.trim(), context,nd, " " + euro
            )
        }
        else{
            // The amortization layout shows eight amounts, while the financing layout above shows
            // five.
            val textViewRataRimborsoMensileLorda =
                pRowView!!.findViewById<View>(R.id.tvRataRimborsoMensileLordaDSAPE) as AppCompatTextView
            val textViewCreditoImposta =
                pRowView.findViewById<View>(R.id.tvCreditoImpostaDSAPE) as AppCompatTextView
            val textViewRataDiRimborsoMensileNetta =
                pRowView.findViewById<View>(R.id.tvRataRimborsoMensileNettaDSAPE) as AppCompatTextView
            val textViewQuotaCapitale =
                pRowView.findViewById<View>(R.id.tvQuotaCapitaleDSAPE) as AppCompatTextView
            val textViewQuotaInteressi =
                pRowView.findViewById<View>(R.id.tvQuotaInteressiDSAPE) as AppCompatTextView
            val textViewInteressiDiPreammortamento =
                pRowView.findViewById<View>(R.id.tvInteressiDiPreammortamentoDSAPE) as AppCompatTextView
            val textViewCapitaleResiduo =
                pRowView.findViewById<View>(R.id.tvCapitaleResiduoDSAPE) as AppCompatTextView
            val textViewDebitoResiduo =
                pRowView.findViewById<View>(R.id.tvDebitoResiduoDSAPE) as AppCompatTextView

            textViewRataRimborsoMensileLorda.text = StringUtils.prefixedOrDefault(
                tvRataRimborsoMensileLorda!!.trim(), context,nd, " " + euro
            )
            textViewCreditoImposta.text = StringUtils.prefixedOrDefault(
                tvCreditoImposta!!.trim(), context,nd, " " + euro
            )
            textViewRataDiRimborsoMensileNetta.text = StringUtils.prefixedOrDefault(
                tvRataDiRimborsoMensileNetta!!.trim(), context,nd, " " + euro
            )
            textViewQuotaCapitale.text = StringUtils.prefixedOrDefault(
                tvQuotaCapitale!!.trim(), context,nd, " " + euro
            )
            textViewQuotaInteressi.text = StringUtils.prefixedOrDefault(
                tvQuotaInteressi!!.trim(), context,nd, " " + euro
            )
            textViewInteressiDiPreammortamento.text = StringUtils.prefixedOrDefault(
                tvInteressiDiPreammortamento!!.trim(), context,nd, " " + euro
            )
            textViewCapitaleResiduo.text = StringUtils.prefixedOrDefault(
                tvCapitaleResiduo!!.trim(), context,nd, " " + euro
            )
            textViewDebitoResiduo.text = StringUtils.prefixedOrDefault(
                tvDebitoResiduo!!.trim(), context,nd, " " + euro
            )
        }

        // Both branches reach this lookup, so both row layouts must define tvFlusso and
        // tvDataDSAPE.
        val textViewFlusso = pRowView.findViewById<View>(R.id.tvFlusso) as AppCompatTextView
        val textViewDataDSAPE = pRowView.findViewById<View>(R.id.tvDataDSAPE) as AppCompatTextView

        // Unlike the amounts, flusso and data are not trimmed and get a leading space; string
        // concatenation turns a null value into the text "null".
        textViewFlusso.text = StringUtils.valueOrDefault(
            context," " + tvFlussoString,context.resources.getString(R.string.nd)
        )
        textViewDataDSAPE.text = StringUtils.valueOrDefault(
            context," " + tvData,context.resources.getString(R.string.nd)
        )
        // Every field of the chosen layout has just been rewritten, so a recycled row keeps no
        // values from its earlier position.
        return pRowView
    }

}
