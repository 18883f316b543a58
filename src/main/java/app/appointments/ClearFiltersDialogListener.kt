/*
 * Handles a dialog button raised from CassettoSearchFragment, with its behaviour chosen by the
 * action code given at construction. Action 0 resets the stored search filters and tells the
 * fragment's listener to reset; any other action sets result code 403 on the activity and finishes
 * it.
 */
package app.appointments

import android.content.DialogInterface

class ClearFiltersDialogListener(
    private val fragment: CassettoSearchFragment,
    private val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                val preferences = fragment.requireActivity().getSharedPreferences("myFiltro", 0)
                val editor = preferences.edit()
                // Wipes every stored filter and then writes filtro_mittente back as "1", so after
                // a reset that is the only key present.
                editor.clear()
                editor.putString("filtro_mittente", "1")
                editor.apply()
                editor.commit()

                val listener: CassettoSearchFragment.CassettoSearchListener =
                    fragment.listener ?: return

                listener.onReset()
            }
            1 -> {
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
