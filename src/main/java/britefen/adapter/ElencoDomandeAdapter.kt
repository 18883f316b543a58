/*
 * Backs a flat Android list with one row per ApplicationConsultation, showing its submission date,
 * protocol, status description and event description. getView inflates a row only when no recycled
 * view is given and keeps the four text views in a ViewHolder stored as the view tag. It rewrites
 * all four texts on every call, so no value carries over between recycled rows. Each text passes
 * through StringUtils.valueOrDefault with the row's context. Positions double as item ids, and
 * items is kept by reference, not copied.
 */
package britefen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.network.StringUtils
import it.inps.mobile.app.tablet.R
import app.melnefen.model.ApplicationConsultation

class ElencoDomandeAdapter(
    private val items: List<ApplicationConsultation>,
    fragment: FragmentActivity?
) : BaseAdapter() {

    /**
     * The activity must be non-null, since a null result from the safe call fails the cast to the
     * non-null LayoutInflater during construction.
     */
    private val inflater = fragment?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The position must lie within items; indexing the list throws otherwise, just as in
        // getItem.
        val item = items[position]

        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.britefen_consulta_domande_row, null)
            holder = ViewHolder()
            holder.dateText = view.findViewById(R.id.tvDataPresentazione)
            holder.protocolText = view.findViewById(R.id.tvProtocollo)
            holder.statusText = view.findViewById(R.id.tvStato)
            holder.eventText = view.findViewById(R.id.tvEvento)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        holder.dateText.text = StringUtils.valueOrDefault(view.context, item.submissionDate, null)
        holder.protocolText.text = StringUtils.valueOrDefault(view.context, item.protocol, null)
        // State and event may be null; the safe call passes null straight to valueOrDefault, so a
        // missing value never throws here.
        holder.statusText.text = StringUtils.valueOrDefault(view.context, item.applicationStatus?.description, null)
        holder.eventText.text = StringUtils.valueOrDefault(view.context, item.event?.description, null)

        return view
    }

    class ViewHolder {
        lateinit var dateText: AppCompatTextView
        lateinit var protocolText: AppCompatTextView
        lateinit var statusText: AppCompatTextView
        lateinit var eventText: AppCompatTextView
    }
}
