/*
 * Shows a list of strings in common_lista_row rows and replaces blank entries with the placeholder
 * n.d. getView reuses recycled rows and decides whether a line is blank with a manual trim.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.tablet.R
import java.util.ArrayList

class CommonListAdapter(
    context: FragmentActivity,
    list: ArrayList<String>
) : ArrayAdapter<String>(
    context,
    R.layout.common_lista_row,
    list
) {
    private val inflater: LayoutInflater = context.layoutInflater
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val theLine = getItem(position)
        val rowView = convertView ?: inflater
            .inflate(R.layout.common_lista_row, parent, false)
        val rowText = rowView.findViewById<TextView>(R.id.tvRow)

        // Se la riga è vuota o contiene solo spazi viene mostrato "n.d."
        val s = theLine!!
        var start = 0
        var end = s.length - 1
        var startHasBeenSet = false

        // The scan has two phases. First, start moves right past characters at or below space
        // until it reaches a non-blank one; then end moves left in the same way. For example, "
        // ab " gives start 2 and end 3. An empty or all-blank string leaves start greater than
        // end, so the substring is empty.
        while (start <= end) {
            val isBlank = if (startHasBeenSet) s[end] <= ' ' else s[start] <= ' '
            if (!startHasBeenSet) {
                if (!isBlank) {
                    startHasBeenSet = true
                } else {
                    start++
                }
            } else {
                if (!isBlank) {
                    break
                }
                end--
            }
        }

        var currentString = theLine.subSequence(start, end + 1).toString()
        // Only the blank test uses the trimmed text; a non-blank line is shown untrimmed, keeping
        // its surrounding spaces.
        currentString = if (currentString == "") "n.d." else theLine
        rowText.text = currentString
        return rowView
    }
}
