/*
 * Handles clicks for CassettoSearchFragment. Action 0 opens the date picker for dal2, and any
 * other action runs an advanced search. That search sets "cerca_attivo" in the "myFiltro"
 * preferences, maps the spinner labels through the fragment's find…Value helpers and calls the
 * listener's onSearch with isAvanzata set to true.
 */
package app.appointments

import android.view.View
import android.widget.EditText
import android.widget.Spinner

class SearchClickListener(
    private val fragment: CassettoSearchFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                CassettoSearchFragment.dateView = fragment.binding!!.dal2
                fragment.showDatePicker()
            }
            else -> {
                // Only validity is required here; an invalid form shows the missing-fields dialog
                // only when no filter is set at all.
                if (fragment.isValidSearch()) {
                    val preferences = fragment.requireActivity().getSharedPreferences("myFiltro", 0)
                    val editor = preferences.edit()
                    editor.putBoolean("cerca_attivo", true)
                    editor.apply()
                    editor.commit()

                    // When nothing is selected, the label "selezione_vuota" is passed to
                    // findOggettoValue.
                    val selectedObject = fragment.binding!!.let {
                        if ((it.editOgg2 as Spinner).selectedItem != null) {
                            (it.editOgg2 as Spinner).selectedItem.toString()
                        } else {
                            "selezione_vuota"
                        }
                    }

                    // The preference flag is already saved at this point, so it stays set even
                    // when no listener is attached.
                    val listener: CassettoSearchFragment.CassettoSearchListener =
                        fragment.listener ?: return

                    fragment.binding!!.let {
                        // The position argument keeps only the text before the first hyphen, so
                        // "12345-ABC" becomes "12345"; the dates are passed as typed and are empty
                        // when not set.
                        listener.onSearch(
                            fragment.findOggettoValue(selectedObject),
                            fragment.findStatoValue((it.editStatoRichiesta as Spinner).selectedItem.toString()),
                            fragment.findMittenteValue((it.editMittente as Spinner).selectedItem.toString()),
                            Regex("-").split(
                                (it.editPosCon as EditText).text.toString().trim()
                            )[0],
                            it.dal1.text.toString(),
                            it.al1.text.toString(),
                            it.dal2.text.toString(),
                            it.al2.text.toString(),
                            true
                        )
                    }
                } else if (!fragment.hasAnyFilter()) {
                    fragment.showMissingFieldsDialog()
                }
            }
        }
    }
}
