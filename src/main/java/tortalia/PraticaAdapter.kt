/*
 * Feeds a list of Pratica records to an Android list view, one row per record showing
 * dataProtocollo, tipoPratica, identificativoPratica and statoPratica. getCount treats a null list
 * as empty and getItemId uses the position. getView inflates a row layout only when no recycled
 * view is passed, and caches the row's four text views in a ViewHolder kept in the view tag. Each
 * field is shown through StringUtils.valueOrDefault.
 */
package tortalia

import app.network.StringUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import it.inps.mobile.app.servizi.statopratichegdp.model.Pratica
import it.inps.mobile.app.tablet.R

class PraticaAdapter(
    context: Context?,
    private val tortalia: List<Pratica>?,
    private val labels: List<String>?,
) : BaseAdapter() {
    /**
     * For a null context the safe call yields null, and the cast to a non-null LayoutInflater then
     * throws, so construction needs a context.
     */
    private val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    override fun getCount(): Int {
        return tortalia?.size ?: 0
    }

    override fun getItem(location: Int): Any? {
        // Reached only for positions below getCount, which is 0 when tortalia is null. A non-null
        // list is therefore guaranteed here.
        return tortalia!![location]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // With a null list every field below becomes null and is still passed to valueOrDefault.
        val pratica = if (tortalia != null) tortalia[position] else null
        var view = convertView
        if (view == null) {
            view = inflater.inflate(R.layout.statopratichegdp_pratica_item, null)
            val h = ViewHolder()
            h.dataView = view.findViewById<View>(R.id.data) as AppCompatTextView
            h.tipologiaView = view.findViewById<View>(R.id.tipologia) as AppCompatTextView
            h.idView = view.findViewById<View>(R.id.id) as AppCompatTextView
            h.statoView = view.findViewById<View>(R.id.stato) as AppCompatTextView
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            view.tag = h
        }
        // Every view reaching here carries a ViewHolder, either set just above or by an earlier
        // call, so the cast holds for rows this adapter built.
        val holder = view?.tag as ViewHolder
        val dataProtocollo = if (pratica != null) pratica.dataProtocollo else null
        holder.dataView.text = StringUtils.valueOrDefault(holder.dataView.context, dataProtocollo, null)
        val tipoPratica = if (pratica != null) pratica.tipoPratica else null
        holder.tipologiaView.text = StringUtils.valueOrDefault(holder.tipologiaView.context, tipoPratica, null)
        val identificativoPratica = if (pratica != null) pratica.identificativoPratica else null
        holder.idView.text = StringUtils.valueOrDefault(holder.idView.context, identificativoPratica, null)
        val statoPratica =
            if (pratica != null) pratica.statoPratica else null
        holder.statoView.text = StringUtils.valueOrDefault(holder.statoView.context, statoPratica, null)
        return view
    }

    internal class ViewHolder {
        lateinit var dataView: AppCompatTextView
        lateinit var tipologiaView: AppCompatTextView
        lateinit var idView: AppCompatTextView
        lateinit var statoView: AppCompatTextView
    }
}
