package app.appointments

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertController
import app.dialog.DialogClickListener
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R

/**
 * Click handler for the search fragment. Action 0 opens the picker for the update end date, 1
 * saves the filters, and any other value reports the code list.
 */
class FilterApplyListener(
    private val fragment: CassettoSearchFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // The picker writes into whatever view dateView holds, so dateView must be set
                // before the picker opens.
                CassettoSearchFragment.dateView = fragment.binding!!.alDataAggiornamento
                fragment.showDatePicker()
            }
            1 -> {
                // With filters present but an invalid search, this click does nothing. With no
                // filters at all, the missing-fields dialog is shown instead.
                if (fragment.hasAnyFilter() && fragment.isValidSearch()) {
                    val preferences = fragment.requireActivity().getSharedPreferences("myFiltro", 0)
                    val editor = preferences.edit()
                    editor.putBoolean("filtro_attivo", true)
                    fragment.binding!!.let {
                        // Position 0 counts as no selection. The key is removed so a value from an
                        // earlier save does not linger.
                        if ((it.spinnerCf as Spinner).selectedItemPosition != 0) {
                            editor.putString("filtro_CF", (it.spinnerCf as Spinner).selectedItem.toString())
                        } else {
                            editor.remove("filtro_CF")
                        }
                        if (fragment.hasPosFilter) {
                            val ripulita =
                                (it.posizioneContributiva as EditText).text.toString().trim()
                            // Keeps only the text before the first hyphen, so "1234-ABC" is stored
                            // as "1234". Text without a hyphen is stored whole.
                            val posizione = Regex("-").split(ripulita)[0]
                            editor.putString("filtro_pos_contr", posizione)
                        } else {
                            editor.remove("filtro_pos_contr")
                        }
                        // A spinner with no items has a null selection. Both that case and
                        // position 0 clear the key.
                        if ((it.spinnerOggetto as Spinner).selectedItem != null) {
                            if ((it.spinnerOggetto as Spinner).selectedItemPosition != 0) {
                                editor.putString(
                                    "filtro_oggetto",
                                    fragment.findOggettoValue((it.spinnerOggetto as Spinner).selectedItem.toString())
                                )
                            } else {
                                editor.remove("filtro_oggetto")
                            }
                        } else {
                            editor.remove("filtro_oggetto")
                        }
                        if ((it.spinnerStato as Spinner).selectedItemPosition != 0) {
                            editor.putString(
                                "filtro_stato_richiesta",
                                fragment.findStatoValue((it.spinnerStato as Spinner).selectedItem.toString())
                            )
                        } else {
                            editor.remove("filtro_stato_richiesta")
                        }
                        // An empty date field removes its key rather than storing an empty string.
                        if (it.dalDataApertura.text.toString() != "") {
                            editor.putString("filtro_dal_data_apertura", it.dalDataApertura.text.toString())
                        } else {
                            editor.remove("filtro_dal_data_apertura")
                        }
                        if (it.alDataApertura.text.toString() != "") {
                            editor.putString("filtro_al_data_apertura", it.alDataApertura.text.toString())
                        } else {
                            editor.remove("filtro_al_data_apertura")
                        }
                        if (it.dalDataAggiornamento.text.toString() != "") {
                            editor.putString("filtro_dal_data_aggiornamento", it.dalDataAggiornamento.text.toString())
                        } else {
                            editor.remove("filtro_dal_data_aggiornamento")
                        }
                        if (it.alDataAggiornamento.text.toString() != "") {
                            editor.putString("filtro_al_data_aggiornamento", it.alDataAggiornamento.text.toString())
                        } else {
                            editor.remove("filtro_al_data_aggiornamento")
                        }
                        // The sender is always written, with no position 0 check.
                        editor.putString(
                            "filtro_mittente",
                            fragment.findMittenteValue((it.spinnerMittente as Spinner).selectedItem.toString())
                        )
                    }
                    // The filter keys are persisted before the confirmation dialog opens.
                    editor.apply()
                    editor.commit()
                    val activity = fragment.activity
                    val string =
                        fragment.requireActivity().getString(R.string.avviso)
                    val messaggio =
                        fragment.resources.getString(R.string.MessageDialogFiltri)
                    // The dialog cannot be cancelled, so the Ok button with this listener is the
                    // only way to dismiss it.
                    val clickListener = DialogClickListener(21)
                    // Fall back to the generic title and message when none is given
                    val title = string ?: activity!!.getString(R.string.attenzione)
                    val message = messaggio ?: activity!!.getString(R.string.MessageDialogError)
                    val builder = w7.b_2(activity, 0)
                    val params: AlertController.b_2 = builder.a
                    params.d = title
                    params.f = message
                    params.m = false
                    builder.t("Ok", clickListener)
                    val dialog: Dialog = builder.a()
                    dialog.setCancelable(false)
                    dialog.show()
                } else if (!fragment.hasAnyFilter()) {
                    fragment.showMissingFieldsDialog()
                }
            }
            else -> {
                // With no listener attached, the click does nothing.
                val listener: CassettoSearchFragment.OnCassettoPrevidenzialeSearchListener =
                    fragment.listener ?: return
                val json = Gson()
                    .toJson(fragment.tuttiCodici)
                // The code list reaches the listener as JSON through onErrorMessage.
                listener.onErrorMessage(json)
            }
        }
    }
}
