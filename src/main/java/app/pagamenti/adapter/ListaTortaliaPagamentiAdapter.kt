/*
 * Feeds a list widget with one text row per PaymentFile, showing its file number and subject.
 * getView inflates a row only when no recycled view is offered and caches the text view in a
 * holder kept in the view's tag. It rebinds the text on every call, so recycled rows never show
 * stale content.
 */
package app.pagamenti.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.tablet.R
import app.payment2.PaymentFile

class ListaTortaliaPagamentiAdapter(activity: FragmentActivity,
                                    private val tortalia: ArrayList<PaymentFile>) : BaseAdapter() {

    private val inflater: LayoutInflater = activity
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Items are read straight from the list by position, so an index past the list's end throws.
     * Ids are simply the positions.
     */
    override fun getItem(position: Int): Any = tortalia[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = tortalia.size

    override fun getView(position: Int, convertView: View?, container: ViewGroup?): View {
        val pratica = tortalia[position]
        val holder: ListaTortaliaViewHolder
        val view: View
        if (convertView == null) {
            view = inflater.inflate(R.layout.pagamenti_item_lista_tortalia, null)
            holder = ListaTortaliaViewHolder().apply {
                tvPratica = view.findViewById(R.id.tv_pratica)
            }
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ListaTortaliaViewHolder
        }
        // A null number or subject becomes an empty string before both are put into the
        // two-argument placeholder resource.
        holder.tvPratica.text =
            holder.tvPratica.context.getString(R.string.doppia_stringa_placeholder,
                (pratica.fileNumber).orEmpty(),
                (pratica.fileSubject).orEmpty())
        return view
    }

    private class ListaTortaliaViewHolder {
        lateinit var tvPratica: AppCompatTextView
    }
}
