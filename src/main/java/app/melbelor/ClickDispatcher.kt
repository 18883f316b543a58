/*
 * Routes one click to one of several screen actions, chosen by the integer kind fixed at
 * construction. Each branch casts owner and payload to the types it expects, so a mismatched pair
 * throws ClassCastException at click time. Kinds 0 to 5 each have their own branch, and any other
 * value falls to the payment-method branch. The form branches check fields on the owning
 * fragment's binding, then either show a warning dialog or start one of the fragment's async
 * tasks. The payment branch writes the user's choice into the shared static summary objects on
 * BaseFragment before starting the submit task, so that task can read those values.
 */
package app.melbelor

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.ConfigurazioneBinding
import app.ui.binding.RowBinding
import app.esito.ui.TorvoLiaFragment
import app.esito.ui.InserisciRichiestaFragment
import it.inps.mobile.app.servizi.velledex.model.LinguaVO
import it.inps.mobile.app.servizi.britefen.model.Allegato
import it.inps.mobile.app.tablet.R
import app.britefen.AllegatiFragment
import app.britefen.BaseFragment
import app.britefen.MinorListFragment
import app.britefen.PaymentMethodFragment
import app.sedi.model.SedeMelbelor
import util.KeyboardUtils

/**
 * Click listener shared by several screens: [kind] selects the action,
 * [owner] and [payload] are the objects the action works on.
 */
class ClickDispatcher(
    val owner: Any,
    val kind: Int,
    val payload: Any
) : View.OnClickListener {

    /**
     * Only branch 5 and the default branch read the clicked view, to get an Activity from its
     * context; branch 2 declares its own view from the payload.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = owner as GalroVexFragment
                val item = payload as SedeMelbelor
                // Stores the selected item on the fragment, and nothing else is done for this
                // kind.
                fragment.sedeIndirizzo = item
            }

            1 -> {
                val fragment = owner as TorvoLiaFragment
                val dialog = payload as Dialog
                // onConfirm runs before dismiss, so the fragment acts while the dialog is still on
                // screen.
                fragment.onConfirm()
                dialog.dismiss()
            }

            2 -> {
                val fragment = owner as InserisciRichiestaFragment
                // Inside this branch, view means the payload view rather than the clicked one, and
                // the protocol-error dialog below takes its context from it.
                val view = payload as View
                val logTag = fragment.logTag
                // Stays true unless every required field is filled in
                var incompleto = true

                // Any exception thrown while checking, such as a null binding, is only logged and
                // leaves incompleto true, so the user sees the missing-fields dialog instead of a
                // crash.
                try {
                    // Trimming with it <= ' ' drops spaces and control characters, so a field
                    // holding only blanks counts as empty; inputSix and the spinner selections are
                    // checked without trimming.
                    if (!TextUtils.isEmpty(fragment.binding!!.spinnerFour.selectedItem.toString()) &&
                        !TextUtils.isEmpty(fragment.binding!!.spinnerSix.selectedItem.toString()) &&
                        !TextUtils.isEmpty(fragment.binding!!.inputTen.text.toString().trim { it <= ' ' }) &&
                        !TextUtils.isEmpty(fragment.binding!!.inputFive.text.toString().trim { it <= ' ' }) &&
                        !TextUtils.isEmpty(fragment.binding!!.inputNine.text.toString().trim { it <= ' ' }) &&
                        !TextUtils.isEmpty(fragment.binding!!.inputThree.text.toString().trim { it <= ' ' }) &&
                        !TextUtils.isEmpty(fragment.binding!!.inputSix.text.toString()) &&
                        !TextUtils.isEmpty(fragment.binding!!.inputFifteen.text.toString().trim { it <= ' ' }) &&
                        !TextUtils.isEmpty(fragment.binding!!.inputFour.text.toString().trim { it <= ' ' }) &&
                        !TextUtils.isEmpty(fragment.binding!!.inputSeven.text.toString().trim { it <= ' ' }) &&
                        !TextUtils.isEmpty(fragment.binding!!.spinnerTwelve.selectedItem.toString()) &&
                        !TextUtils.isEmpty(fragment.binding!!.spinnerSeven.selectedItem.toString()) &&
                        !TextUtils.isEmpty(fragment.binding!!.spinnerNine.selectedItem.toString()) &&
                        !TextUtils.isEmpty(fragment.binding!!.spinnerTwo.selectedItem.toString()) &&
                        !TextUtils.isEmpty(fragment.binding!!.spinnerThree.selectedItem.toString()) &&
                        !TextUtils.isEmpty(fragment.binding!!.spinnerTen.selectedItem.toString())
                    ) {
                        // Authenticated users need nothing beyond the sixteen fields above.
                        if (fragment.autenticato) {
                            incompleto = false
                        } else {
                            Log.d(logTag, "isVisible: " + (fragment.binding!!.textTipologiaRichiesta.visibility == View.VISIBLE))
                            // For other users the tipologia layout decides: when it is hidden the
                            // form is complete, and when it is visible both textTipologiaRichiesta
                            // and inputTwelve must be non-blank.
                            if (fragment.binding!!.layoutTipologiaRichiesta.visibility != View.VISIBLE) {
                                incompleto = false
                            } else if (!TextUtils.isEmpty(fragment.binding!!.textTipologiaRichiesta.text?.toString()?.trim { it <= ' ' }) &&
                                !TextUtils.isEmpty(fragment.binding!!.inputTwelve.text?.toString()?.trim { it <= ' ' })
                            ) {
                                incompleto = false
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "Exception", e)
                }

                // The dialog is made non-cancelable on both the builder and the created dialog, so
                // only the Ok button closes it; the fallback strings are used only if the
                // looked-up text is null.
                if (incompleto) {
                    val activity = fragment.activity!!
                    val title = fragment.getString(R.string.attenzione)
                    val message = fragment.resources.getString(R.string.msg_tutti_campi_obbligatori_2)
                    val listener = DialogClickHandler2(10)

                    val dialog = MaterialAlertDialogBuilder(activity)
                    dialog.setTitle(title ?: activity.getString(R.string.attenzione))
                    dialog.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    dialog.setCancelable(false)
                    dialog.setPositiveButton("Ok", listener)
                    val d = dialog.create()
                    d.setCancelable(false)
                    d.show()
                } else {
                    // The contact field that must be filled depends on the chosen contact method
                    val mezzoContatto1 = fragment.binding!!.spinnerTwelve.selectedItemPosition
                    var hasPhone = true
                    // Each position needs a different field: for example, position 2 requires
                    // inputOne, while any position outside 0 to 3, including -1 when nothing is
                    // selected, always fails.
                    if (mezzoContatto1 == 0) {
                        if (TextUtils.isEmpty(fragment.binding!!.inputThirteen.text.toString().trim { it <= ' ' })) {
                            hasPhone = false
                        }
                    } else if (mezzoContatto1 == 1) {
                        if (TextUtils.isEmpty(fragment.binding!!.inputFourteen.text.toString().trim { it <= ' ' })) {
                            hasPhone = false
                        }
                    } else if (mezzoContatto1 == 2) {
                        if (TextUtils.isEmpty(fragment.binding!!.inputOne.text.toString().trim { it <= ' ' })) {
                            hasPhone = false
                        }
                    } else if (mezzoContatto1 == 3) {
                        if (TextUtils.isEmpty(fragment.binding!!.inputTwo.text.toString().trim { it <= ' ' })) {
                            hasPhone = false
                        }
                    } else {
                        hasPhone = false
                    }

                    // This warning is built the same non-cancelable way as the missing-fields one,
                    // but with the phone message and a different handler.
                    if (!hasPhone) {
                        val activity = fragment.activity!!
                        val title = fragment.getString(R.string.attenzione)
                        val message = fragment.resources.getString(R.string.torvolia_mes_campo_telefono_obbligatorio)
                        val listener = ListDialogClickHandler(9)

                        val dialog = MaterialAlertDialogBuilder(activity)
                        dialog.setTitle(title ?: activity.getString(R.string.attenzione))
                        dialog.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                        dialog.setCancelable(false)
                        dialog.setPositiveButton("Ok", listener)
                        val d = dialog.create()
                        d.setCancelable(false)
                        d.show()
                    } else if (fragment.identificativoRichiesto && !fragment.autenticato) {
                        val value = fragment.binding!!.inputTwelve.text.toString()
                        if (fragment.matchesPattern(value)) {
                            fragment.taskCorrente = fragment.InvioRichiestaTask().execute()
                        } else {
                            val context = view.context
                            val dialog = MaterialAlertDialogBuilder(context)
                            dialog.setTitle(R.string.attenzione)
                            dialog.setMessage(R.string.torvolia_protocollo_non_corretto)
                            // Unlike the two warnings above, this dialog keeps the default
                            // cancelable setting, and no task is started.
                            dialog.setPositiveButton(android.R.string.ok, DialogClickHandler(15))
                            dialog.show()
                        }
                    } else {
                        // Every path that passes all checks starts the same task and stores it in
                        // taskCorrente.
                        fragment.taskCorrente = fragment.InvioRichiestaTask().execute()
                    }
                }
            }

            3 -> {
                // The cast only checks that owner is a one-argument function, because the
                // parameter types are erased at runtime.
                @Suppress("UNCHECKED_CAST")
                val listener = owner as (String?) -> Unit
                val item = payload as LinguaVO
                // Passes the item's lingua string to the callback, which may be null.
                listener.invoke(item.lingua)
            }

            4 -> {
                val fragment = owner as AllegatiFragment
                val attachment = payload as Allegato
                val listener = fragment.listener
                // With no listener set, the click does nothing; otherwise the attachment's uri
                // string is parsed and handed on.
                if (listener != null) {
                    val uri = Uri.parse(attachment.uri)
                    listener.onFileSelezionato(uri)
                }
            }

            5 -> {
                val binding = owner as ConfigurazioneBinding
                val fragment = payload as MinorListFragment
                // The binding field is cast to AppCompatEditText, so a layout using another view
                // type fails here.
                val codiceFiscale = binding.codiceFiscale as AppCompatEditText

                val fieldText = codiceFiscale.text.toString()

                // An empty field gets the fill-in-fields message, and 1 to 15 characters get the
                // invalid-value message, so 10 characters shows the second dialog. Both dialogs go
                // through fragment.showDialog with no click handler, so Ok only closes them.
                if (fieldText.isEmpty()) {
                    val activity = view.context as Activity
                    val title = fragment.getString(R.string.attenzione)
                    val message = fragment.getString(R.string.britefen_compilare_campi)
                    val dialog = MaterialAlertDialogBuilder(activity)
                    dialog.setTitle(title ?: activity.getString(R.string.attenzione))
                    dialog.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    dialog.setCancelable(false)
                    dialog.setPositiveButton("Ok", null)
                    fragment.showDialog(dialog.create())
                } else if (fieldText.length < 16) {
                    val activity = view.context as Activity
                    val title = fragment.getString(R.string.attenzione)
                    val message = fragment.getString(R.string.britefen_codice_fiscale_non_valido)
                    val dialog = MaterialAlertDialogBuilder(activity)
                    dialog.setTitle(title ?: activity.getString(R.string.attenzione))
                    dialog.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    dialog.setCancelable(false)
                    dialog.setPositiveButton("Ok", null)
                    fragment.showDialog(dialog.create())
                } else {
                    // With 16 or more characters, the keyboard is hidden and the search starts
                    // with the text before the field is cleared, so the task gets the value before
                    // it is erased.
                    KeyboardUtils.hideKeyboard(fragment)
                    fragment.SearchMinorTask(codiceFiscale.text.toString()).execute()
                    codiceFiscale.setText("")
                }
            }

            else -> {
                // Any kind other than 0 to 5 lands here.
                val fragment = owner as PaymentMethodFragment
                val binding = payload as RowBinding

                // When a declaration is required only the spinner matters: a selection is copied
                // into BaseFragment.summary and submitted, while a missing spinner or selection
                // starts LoadingTask instead.
                if (fragment.isDeclarationRequired) {
                    val spinner = binding.spinner as AppCompatSpinner?
                    if (spinner != null && spinner.selectedItem != null) {
                        BaseFragment.summary.paymentMethod = spinner.selectedItem.toString()
                        BaseFragment.summary.isIbanRequired = false
                        // paymentModes is indexed by the spinner position, so it must be non-null
                        // and line up with the spinner's entries.
                        BaseFragment.summary.paymentMode =
                            fragment.paymentModes!![spinner.selectedItemPosition]
                        fragment.PaymentSubmitTask().execute()
                    } else {
                        fragment.loadingTask = fragment.LoadingTask().execute()
                    }
                } else {
                    val cb = binding.checkBox as AppCompatCheckBox
                    val inputField = binding.inputField as AppCompatEditText

                    // Otherwise the checkbox must be ticked and the input non-empty. Its text goes
                    // to melneFenSummary.iban, while the method and mode go to summary with
                    // isIbanRequired true and jointFlag set to "S".
                    if (cb.isChecked && inputField.text.toString().isNotEmpty()) {
                        val spinner = binding.spinner as AppCompatSpinner
                        BaseFragment.summary.paymentMethod = spinner.selectedItem.toString()
                        BaseFragment.summary.isIbanRequired = true
                        BaseFragment.melneFenSummary.iban = inputField.text.toString()
                        BaseFragment.summary.jointFlag = "S"
                        BaseFragment.summary.paymentMode =
                            fragment.paymentModes!![spinner.selectedItemPosition]
                        fragment.PaymentSubmitTask().execute()
                    } else {
                        // Any other state, such as a ticked box with an empty field, only shows
                        // the fill-in-fields dialog and submits nothing.
                        val activity = view.context as Activity
                        val title = fragment.getString(R.string.attenzione)
                        val message = fragment.getString(R.string.britefen_compilare_campi)
                        val dialog = MaterialAlertDialogBuilder(activity)
                        dialog.setTitle(title ?: activity.getString(R.string.attenzione))
                        dialog.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                        dialog.setCancelable(false)
                        dialog.setPositiveButton("Ok", null)
                        fragment.showDialog(dialog.create())
                    }
                }
            }
        }
    }

}
