/*
 * Lists time slot strings as rows reading "ore" followed by the time, reusing recycled rows when
 * the list supplies them. A null list counts as empty, and getItem and getView expect a non-null
 * list and a valid position.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import it.inps.mobile.app.tablet.R

class TimeSlotAdapter(

    context: Context,
    items: ArrayList<String>?

) : BaseAdapter() {

    private val items: ArrayList<String>?
    private val inflater: LayoutInflater

    init {
        this.items = items
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int = items?.size ?: 0

    override fun getItem(location: Int): Any = items!![location]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var v: View?

        val item
                = items!![position]
        // Replaces every dot, so "9.30" becomes "9:30" and the row reads "ore 9:30".
        val orario
                = item.replace(".", ":")

        // Only the time text is set, so a recycled row needs no other reset.
        v = convertView
                ?: inflater.inflate(
                    R.layout.cass_previ_item_row_orari,
                    null
                )

        // Dichiarazione di tutti gli elementi grafici
        val textOrario = v!!.findViewById<View>(R.id.text_orario) as AppCompatTextView

        // parsing dell'array object
        textOrario.text = "ore " + orario

        return (v)
    }
}
