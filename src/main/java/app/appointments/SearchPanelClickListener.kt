/*
 * Handles clicks for CassettoSearchFragment. Action 0 opens the date picker for al1, and action 1
 * asks for confirmation before clearing the search. Any other action sends the fragment's
 * posizioni as Gson JSON to the listener's onErrorMessage, and it returns silently when there is
 * no listener.
 */
package app.appointments

import android.app.AlertDialog
import android.view.View
import it.inps.mobile.app.tablet.R
import app.dialog2.DialogClickListener
import com.google.gson.Gson

class SearchPanelClickListener(
    private val fragment: CassettoSearchFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                CassettoSearchFragment.dateView = fragment.binding!!.al1
                fragment.showDatePicker()
            }
            1 -> {
                // The positive button hands over to ClearFiltersDialogListener with action 0,
                // which clears the stored filters and calls onReset; the negative button uses
                // DialogClickListener(23, fragment).
                AlertDialog.Builder(fragment.context)
                    .setTitle(fragment.getString(R.string.avviso))
                    .setMessage(fragment.getString(R.string.MessageDialogCancellaRicerca))
                    .setPositiveButton(
                        fragment.getString(R.string.cassetto_previdenziale_si),
                        ClearFiltersDialogListener(fragment, 0)
                    )
                    .setNegativeButton(
                        fragment.getString(R.string.cassetto_previdenziale_no),
                        DialogClickListener(23, fragment)
                    )
                    .show()
            }
            else -> {
                val listener: CassettoSearchFragment.CassettoSearchListener =
                    fragment.listener ?: return
                val json = Gson()
                    .toJson(fragment.posizioni)
                listener.onErrorMessage(json)
            }
        }
    }
}
