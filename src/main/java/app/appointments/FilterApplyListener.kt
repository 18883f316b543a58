/*
 * Handles clicks for CassettoSearchFragment in three ways, chosen by the action code. Action 0
 * opens the date picker for the al2 field. Action 1 validates the form, saves every filter into
 * the "myFiltro" preferences and shows a confirmation dialog that cannot be dismissed. Any other
 * action turns the fragment's posizioni into JSON with Gson and passes it to the listener's
 * onErrorMessage.
 */
package app.appointments

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import app.dialog.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R

class FilterApplyListener(
    private val fragment: CassettoSearchFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Records al2 in the shared companion field dateView before opening the picker;
                // the search and panel listeners set it to dal2 and al1 in the same way.
                CassettoSearchFragment.dateView = fragment.binding!!.al2
                fragment.showDatePicker()
            }
            1 -> {
                // Saves only when at least one filter is set and the search is valid. When filters
                // exist but validation fails, nothing happens; when none exist, the missing-fields
                // dialog is shown.
                if (fragment.hasAnyFilter() && fragment.isValidSearch()) {
                    val preferences = fragment.requireActivity().getSharedPreferences("myFiltro", 0)
                    val editor = preferences.edit()
                    editor.putBoolean("filtro_attivo", true)
                    fragment.binding!!.let {
                        // Position 0 of each spinner counts as no selection, so its key is removed
                        // rather than stored.
                        if ((it.editCFCassetto as Spinner).selectedItemPosition != 0) {
                            editor.putString("filtro_CF", (it.editCFCassetto as Spinner).selectedItem.toString())
                        } else {
                            editor.remove("filtro_CF")
                        }
                        if (fragment.hasPosFilter) {
                            val ripulita =
                                (it.editPosCon as EditText).text.toString().trim()
                            // Keeps only the trimmed text before the first hyphen; for example,
                            // "12345-ABC" is stored as "12345", and text without a hyphen is
                            // stored whole.
                            val posizione = Regex("-").split(ripulita)[0]
                            editor.putString("filtro_pos_contr", posizione)
                        } else {
                            editor.remove("filtro_pos_contr")
                        }
                        // editOgg2 may have no selected item at all, so null is checked before the
                        // position is read.
                        if ((it.editOgg2 as Spinner).selectedItem != null) {
                            if ((it.editOgg2 as Spinner).selectedItemPosition != 0) {
                                // Stores the value that findOggettoValue returns for the spinner
                                // label, not the label itself.
                                editor.putString(
                                    "filtro_oggetto",
                                    fragment.findOggettoValue((it.editOgg2 as Spinner).selectedItem.toString())
                                )
                            } else {
                                editor.remove("filtro_oggetto")
                            }
                        } else {
                            editor.remove("filtro_oggetto")
                        }
                        if ((it.editStatoRichiesta as Spinner).selectedItemPosition != 0) {
                            editor.putString(
                                "filtro_stato_richiesta",
                                fragment.findStatoValue((it.editStatoRichiesta as Spinner).selectedItem.toString())
                            )
                        } else {
                            editor.remove("filtro_stato_richiesta")
                        }
                        // An empty date field removes its key, so a cleared date does not leave an
                        // earlier saved value in place.
                        if (it.dal1.text.toString() != "") {
                            editor.putString("filtro_dal_data_apertura", it.dal1.text.toString())
                        } else {
                            editor.remove("filtro_dal_data_apertura")
                        }
                        if (it.al1.text.toString() != "") {
                            editor.putString("filtro_al_data_apertura", it.al1.text.toString())
                        } else {
                            editor.remove("filtro_al_data_apertura")
                        }
                        if (it.dal2.text.toString() != "") {
                            editor.putString("filtro_dal_data_aggiornamento", it.dal2.text.toString())
                        } else {
                            editor.remove("filtro_dal_data_aggiornamento")
                        }
                        if (it.al2.text.toString() != "") {
                            editor.putString("filtro_al_data_aggiornamento", it.al2.text.toString())
                        } else {
                            editor.remove("filtro_al_data_aggiornamento")
                        }
                        // Unlike the other keys, filtro_mittente is written on every save in this
                        // branch, so the sender filter always has a stored value afterwards.
                        editor.putString(
                            "filtro_mittente",
                            fragment.findMittenteValue((it.editMittente as Spinner).selectedItem.toString())
                        )
                    }
                    editor.apply()
                    editor.commit()
                    val activity = fragment.activity
                    val string =
                        fragment.requireActivity().getString(R.string.avviso)
                    val messaggio =
                        fragment.resources.getString(R.string.MessageDialogFiltri)
                    val clickListener = DialogClickListener(21)
                    // Fall back to the generic title and message when none is given
                    val title = string ?: activity!!.getString(R.string.attenzione)
                    val message = messaggio ?: activity!!.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    // Together with the dialog-level call below, this means neither back nor an
                    // outside touch closes the dialog; the Ok button with DialogClickListener(21)
                    // is the only way out.
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    val dialog: Dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else if (!fragment.hasAnyFilter()) {
                    fragment.showMissingFieldsDialog()
                }
            }
            else -> {
                // Returns without doing anything when the fragment has no listener.
                val listener: CassettoSearchFragment.CassettoSearchListener =
                    fragment.listener ?: return
                val json = Gson()
                    .toJson(fragment.posizioni)
                listener.onErrorMessage(json)
            }
        }
    }
}
