/*
 * Inflates the section header layout when no recycled view is given and fills its label and date
 * from the entry at the requested position. The constructor's list is kept by reference and read
 * by index, so changes the caller makes to it appear on the next getView.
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
 * Renders a section header showing the today/tomorrow label and the date of one DateRichieste.
 */
class DaySectionAdapter (context: Context?, items: ArrayList<DateRichieste>): ArrayAdapter<DateRichieste>(context!!, 0, items) {

    /**
     * The same list handed to ArrayAdapter; a position at or past its size throws when read.
     */
    private var items: ArrayList<DateRichieste>
    private var inflater: LayoutInflater
    private var layoutRes: Int = 0

    init {
        this.items = items
        layoutRes = R.layout.cass_previ_item_section
        inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null)
            // Inflating with no parent means the layout root's own layout parameters are not
            // applied.
            convertView = inflater.inflate(layoutRes, null)

        var oggi_domani_value = convertView!!.findViewById(R.id.oggi_domani_sezione) as TextView
        var data_value = convertView.findViewById(R.id.data_sezione) as TextView

        // Both texts come from the same entry, so label and date always describe one
        // DateRichieste.
        var giorno = items[position].oggiDomani
        var data = items[position].data

        oggi_domani_value.setText(giorno)
        data_value.setText(data)

        return convertView
    }

}
