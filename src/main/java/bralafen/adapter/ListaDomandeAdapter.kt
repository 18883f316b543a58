/*
 * Binds a list of RCDomandaVO records to list rows, one row per record, showing email, submission
 * date, phone, protocol and two status texts. getView inflates the row layout only when no
 * recycled view is passed in. It then caches the row's text views in a ViewHolder stored as the
 * view's tag. On every call it rewrites all six texts from the record at that position, so a
 * recycled row keeps nothing from its earlier record.
 */
package bralafen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import it.inps.mobile.app.tablet.R
import rc.model.RCDomandaVO

class ListaDomandeAdapter(
    w: FragmentActivity,
    private val listaDomandeRichiedente: ArrayList<RCDomandaVO>,

    ) : BaseAdapter() {

    /**
     * Filled once per inflated row, so later binds of a recycled row skip the findViewById
     * lookups.
     */
    class ViewHolder {
        lateinit var tvEmail: AppCompatTextView
        lateinit var tvData: AppCompatTextView
        lateinit var tvTelefono: AppCompatTextView
        lateinit var tvProtocollo: AppCompatTextView
        lateinit var tvStato: AppCompatTextView
        lateinit var tvDescStato: AppCompatTextView
    }

    private val inflater: LayoutInflater = w.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = listaDomandeRichiedente.size

    override fun getItem(position: Int): Any = listaDomandeRichiedente[position]

    /**
     * The id is just the position, so it changes whenever the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(index: Int, view: View?, parent: ViewGroup?): View {
        var view = view
        val holder: ViewHolder
        val content = listaDomandeRichiedente[index]

        if (view == null) {
            view = inflater.inflate(R.layout.reddcittadinanza_lista_row, null)

            holder = ViewHolder()
            holder.tvTelefono = view.findViewById(R.id.tvTelefono)
            holder.tvData = view.findViewById(R.id.tvData)
            holder.tvEmail = view.findViewById(R.id.tvEmail)
            holder.tvProtocollo = view.findViewById(R.id.tvProtocollo)
            holder.tvStato = view.findViewById(R.id.tvStatoDom)
            holder.tvDescStato = view.findViewById(R.id.tvDescStatoDom)

            // The !! throws if the row layout has no btnLeggiTutto.
            val btnLeggiTutto: AppCompatButton = view.findViewById(R.id.btnLeggiTutto)!!

            // This is set only at inflation, and nothing here shows the button again, so recycled
            // rows keep it hidden.
            btnLeggiTutto.visibility = View.GONE

            view.tag = holder
        } else {
            // The cast assumes the recycled view was inflated by this adapter and carries its
            // holder.
            holder = view.tag as ViewHolder
        }

        // Each field goes through valueOrDefault with the text view's own context and a null
        // default.
        holder.tvEmail.text = StringUtils.valueOrDefault(holder.tvEmail.context,content.email, null)
        holder.tvData.text = StringUtils.valueOrDefault(holder.tvData.context,content.dataPresentazione, null)
        holder.tvTelefono.text = StringUtils.valueOrDefault(holder.tvTelefono.context,content.telefono, null)
        holder.tvProtocollo.text = StringUtils.valueOrDefault(holder.tvProtocollo.context,content.protocollo, null)
        holder.tvStato.text = StringUtils.valueOrDefault(holder.tvStato.context,content.dalreNex, null)
        holder.tvDescStato.text = StringUtils.valueOrDefault(holder.tvDescStato.context,content.descrStatoDoma, null)

        // The view is non-null here because it was either passed in or inflated above.
        return view!!
    }
}
