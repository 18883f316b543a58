/*
 * Handles a row tap in one of two attestation lists, chosen by caseIndex: 0 for the
 * DichiarazioniExtracomunitariFragment types, any other value for the
 * DichiarazioniRequisitiFragment types. If the passed objects don't match the branch, the casts
 * throw ClassCastException.
 */
package app.britefen

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Records the tapped attestation row and refreshes the list.
class CheckBoxClickListener(val owner: BaseFragment, val viewHolder: RecyclerView.ViewHolder,
    val item: RecyclerView.Adapter<*>, val caseIndex: Int
): View.OnClickListener{

    override fun onClick(p0: View?) {
        when (caseIndex) {
            0 -> {
                val fragment = owner as DichiarazioniExtracomunitariFragment
                val holder = viewHolder as DichiarazioniExtracomunitariFragment.AttestazioniAdapter.AttestazioneViewHolder
                val adapter = item as DichiarazioniExtracomunitariFragment.AttestazioniAdapter
                fragment.selectedPosition = holder.adapterPosition
                val checked = holder.checkBox.text.toString()
                // The tag must be a non-null String or the cast throws; only "true", in any letter
                // case, sets hasSelection.
                adapter.hasSelection = java.lang.Boolean.valueOf(holder.checkBox.tag as String)
                adapter.notifyDataSetChanged()
            }
            else -> {
                val fragment = owner as DichiarazioniRequisitiFragment
                val holder = viewHolder as DichiarazioniRequisitiFragment.AttestazioniAdapter.AttestazioneHolder
                val adapter = item as DichiarazioniRequisitiFragment.AttestazioniAdapter
                fragment.selectedPosition = holder.adapterPosition
                val checked = holder.checkbox.text.toString()
                // Integer.parseInt throws NumberFormatException unless the tag is an integer
                // string; for example, "3" gives 3.
                fragment.lastPosition =
                Integer.parseInt(holder.checkbox.tag as String)
                adapter.notifyDataSetChanged()
            }
        }

    }
}
