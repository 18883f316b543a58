/*
 * Shows a list of strings one per row in common_lista_row, with a null list counted as empty. Rows
 * are reused through convertView, and each row's tvRow gets the string at its position.
 */
package app.adapter2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.tablet.R

class StringListAdapter constructor(
    activity: FragmentActivity,
    private val items: List<String>?
) : BaseAdapter() {

    private val inflater: LayoutInflater =
        activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        // A null list counts as empty, so the view requests no rows.
        return items?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        return items!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val stringa = items!![position]

        // Reuses the row view passed in; otherwise it inflates a new one with no parent.
        val view = convertView ?: inflater.inflate(
            R.layout.common_lista_row,
            null
        )
        view.findViewById<TextView>(R.id.tvRow).text = stringa
        return view
    }
}
