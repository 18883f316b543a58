/*
 * Adapts a fixed list of DatiDomandaVO to BaseAdapter rows showing the request id, protocol
 * number, child's name and dalreNex. getView inflates a row only when no recycled view is given
 * and caches its four text views in an ElencoDomandeViewHolder stored as the view's tag, so later
 * calls only rewrite the texts. Each field goes through StringUtils.valueOrDefault with a null
 * default.
 */
package app.adapters.bonusnido

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import app.model.domande.DatiDomandaVO
import it.inps.mobile.app.tablet.R

class ElencoDomandeAdapter(
    private val domande: List<DatiDomandaVO>,
    activity: FragmentActivity?
) : BaseAdapter() {
    /**
     * activity must be non-null: with null, the cast to the non-null LayoutInflater type throws
     * when the adapter is built.
     */
    private val inflater: LayoutInflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount() = domande.size

    override fun getItem(position: Int): Any = domande[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, covieview: View?, parent: ViewGroup?): View {
        val currentDomanda = domande[position]

        val finalView: View
        val holder: ElencoDomandeViewHolder
        if (covieview == null) {
            finalView = inflater.inflate(R.layout.bonusnido_elenco_domande_row, null)
            holder = ElencoDomandeViewHolder()

            holder.idDomanda = finalView.findViewById(R.id.tvIdDomanda)
            holder.protocollo = finalView.findViewById(R.id.tvProtocollo)
            holder.nominativoMinore = finalView.findViewById(R.id.tvNominativoMinore)
            holder.dalreNex = finalView.findViewById(R.id.tvDalreNex)

            finalView.tag = holder
        } else {
            finalView = covieview
            // Assumes the recycled row was inflated here and so carries a holder in its tag.
            holder = finalView.tag as ElencoDomandeViewHolder
        }

        // FILL VIEW
        holder.idDomanda.text = StringUtils.valueOrDefault(holder.idDomanda.context, currentDomanda.idDomanda, null)
        // Name and surname fill the placeholders of R.string.bonusnido_nominativo_placeholer in
        // that order.
        holder.nominativoMinore.text = holder.nominativoMinore.context.getString(
                R.string.bonusnido_nominativo_placeholer, StringUtils.valueOrDefault(holder.nominativoMinore.context, currentDomanda.nomeMinore, null), StringUtils.valueOrDefault(holder.nominativoMinore.context, currentDomanda.cognomeMinore, null))
        holder.protocollo.text = StringUtils.valueOrDefault(holder.nominativoMinore.context, currentDomanda.numeroProtocollo, null)
        holder.dalreNex.text = StringUtils.valueOrDefault(holder.nominativoMinore.context, currentDomanda.dalreNex, null)

        return finalView
    }

    class ElencoDomandeViewHolder {
        lateinit var idDomanda: AppCompatTextView
        lateinit var protocollo: AppCompatTextView
        lateinit var nominativoMinore: AppCompatTextView
        lateinit var dalreNex: AppCompatTextView
    }
}
