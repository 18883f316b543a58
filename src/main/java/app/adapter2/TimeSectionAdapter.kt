/*
 * Fills the header row layout for time sections with the label and date of the entry at the given
 * position. CompositeAdapter calls it with the section number as the position, so its list needs
 * one entry per section.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.model3.DateRichieste
import it.inps.mobile.app.tablet.R
import java.util.ArrayList

/**
 * Renders the header row of a time section with the today/tomorrow label and date from one
 * DateRichieste.
 */
class TimeSectionAdapter (context: Context?, items: ArrayList<DateRichieste>): ArrayAdapter<DateRichieste>(context!!, 0, items) {

    /**
     * Kept by reference and shared with ArrayAdapter; read by index only.
     */
    private var items: ArrayList<DateRichieste>
    private var inflater: LayoutInflater
    private var layoutRes: Int = 0

    init {
        this.items = items
        layoutRes = R.layout.cass_previ_item_section_orari
        inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        // The entry is read before any inflating, so an out-of-range position throws before a view
        // is built.
        var giorno = items[position].oggiDomani
        var data = items[position].data

        if (convertView == null)
            // Inflated without a parent, so the root's layout parameters are not applied.
            convertView = inflater.inflate(layoutRes, null)

        var oggi_domani_value = convertView!!.findViewById(R.id.oggi_domani_sezione) as TextView
        var data_value = convertView.findViewById(R.id.data_sezione) as TextView

        oggi_domani_value.setText(giorno)
        data_value.setText(data)

        return convertView
    }

}
