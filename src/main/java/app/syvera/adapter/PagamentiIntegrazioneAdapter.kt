/*
 * Binds payment entries of a salary integration to RecyclerView rows built from
 * AdministrativeBinding. onCreateViewHolder inflates the binding and wraps it, and
 * onBindViewHolder writes each payment's SR41 flag, payment date, period and status into that
 * binding. Every text passes through StringUtils.valueOrDefault with the row's context.
 */
package app.syvera.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.network.StringUtils
import app.ui.binding.AdministrativeBinding
import it.inps.mobile.app.servizi.consultazioneconguagli.model.IntegrazioneSalariale
import it.inps.mobile.app.tablet.R

class PagamentiIntegrazioneAdapter(listaEsitiPagamentiIntegrazioniSalariali: ArrayList<IntegrazioneSalariale.Pagamento>) :
    RecyclerView.Adapter<PagamentiIntegrazioneAdapter.PagamentoViewHolder>() {

    val pagamenti: List<IntegrazioneSalariale.Pagamento> = listaEsitiPagamentiIntegrazioniSalariali

    /**
     * Counts the list passed in, which the adapter keeps as a reference.
     */
    override fun getItemCount(): Int = pagamenti.size

    override fun onBindViewHolder(holder: PagamentoViewHolder, i: Int) {
        val pagamento = pagamenti[i]

        holder.binding.tvSr41Pervenuto.text =
            StringUtils.valueOrDefault(holder.binding.root.context, pagamento.SR41Pervenuto, null)
        holder.binding.tvDataPagamento.text =
            StringUtils.valueOrDefault(holder.binding.root.context, pagamento.dataPagamento, null)
        // The period text is one formatted string: the from value fills the first placeholder and
        // the to value fills the second.
        holder.binding.tvPeriodoPagamento.text = holder.binding.root.context.getString(
            R.string.cip_periodo_prestazione_da_a,
            StringUtils.valueOrDefault(holder.binding.root.context, pagamento.periodoPagamentoDal, null),
            StringUtils.valueOrDefault(holder.binding.root.context, pagamento.periodoPagamentoAl, null),
        )
        holder.binding.tvStatoPagamento.text =
            StringUtils.valueOrDefault(holder.binding.root.context, pagamento.statoPagamento, null)

    }

    /**
     * attachToRoot is false because the RecyclerView adds the row to the parent itself; the parent
     * is passed only for its layout parameters.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): PagamentoViewHolder {
        return PagamentoViewHolder(
            AdministrativeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    class PagamentoViewHolder(binding: AdministrativeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Kept so that every bind reaches the row's views through the binding.
         */
        val binding: AdministrativeBinding = binding

    }


}
