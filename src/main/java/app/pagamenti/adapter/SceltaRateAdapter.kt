/*
 * Shows a list of PaymentInstallment rows, each with a checkbox, installment number, due date and
 * amount. The checkbox state comes from the isChecked array, which the caller passes in, which is
 * indexed in parallel with rate, and which checked exposes as the same array. Rows reuse recycled
 * views through a holder stored in the view tag.
 */
package app.pagamenti.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.tablet.R
import app.payment2.PaymentInstallment

class SceltaRateAdapter(activity: FragmentActivity,
                        private val rate: ArrayList<PaymentInstallment>,
                        private val isChecked: BooleanArray) : BaseAdapter() {

    /** The selection flags, read back by the rate screen's confirm button (clicks2.ClickDispatcher kind 4). */
    val checked: BooleanArray get() = isChecked

    private val inflater: LayoutInflater = activity
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getItem(position: Int): Any = rate[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = rate.size

    override fun getView(position: Int, convertView: View?, container: ViewGroup?): View {
        val rata = rate[position]
        val holder: SceltaRateViewHolder
        val view: View
        if (convertView == null) {
            view = inflater.inflate(R.layout.pagamenti_scelta_rate_row, null)
            holder = SceltaRateViewHolder().apply {
                checkbox = view.findViewById(R.id.checkbox)
                rataText = view.findViewById(R.id.tx_rata)
                scadenzaText = view.findViewById(R.id.tx_scadenza)
                importoText = view.findViewById(R.id.tx_importo)
            }
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as SceltaRateViewHolder
        }
        // Set on every bind, because a recycled row still carries the previous row's checkbox
        // state. isChecked must be at least as long as rate or this indexing throws, and this
        // class only reads it.
        holder.checkbox.isChecked = isChecked[position]
        holder.rataText.text = (rata.installmentNumber).orEmpty()
        // Joined as day/month/year with nulls turned into empty strings, so an installment with no
        // date fields shows "//".
        holder.scadenzaText.text =
            "${(rata.dueDay).orEmpty()}/" +
                "${(rata.dueMonth).orEmpty()}/" +
                (rata.dueYear).orEmpty()
        // The amount text is shown as it is, followed by a space and the euro string.
        holder.importoText.text = "${(rata.amount).orEmpty()} " +
            holder.importoText.context.getString(R.string.euro)
        return view
    }

    private class SceltaRateViewHolder {
        lateinit var checkbox: CheckBox
        lateinit var rataText: AppCompatTextView
        lateinit var scadenzaText: AppCompatTextView
        lateinit var importoText: AppCompatTextView
    }
}
