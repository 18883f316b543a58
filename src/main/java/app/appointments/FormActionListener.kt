package app.appointments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.network.ViewUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R

/**
 * Click handler for two buttons of AppointmentFragment, chosen by action. Action 0 checks the form
 * and, if it is valid, builds the submit request from the form fields and the fragment's
 * meeting-point data, then starts SubmitTask. Any other action clears the fragment's five list
 * adapters and sends its positions to the fragment's listener as JSON.
 */
internal class FormActionListener(
    private val fragment: AppointmentFragment, private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Every mandatory text must be filled and every spinner must have a selection
                val isValid = fragment.binding!!.run {

                    // Position 0 of each spinner counts as no choice, and an empty address, city
                    // or note text fails the check.
                    spinnerTitolo.selectedItemPosition != 0 && !ViewUtils.textEquals(editIndirizzo, "") && !ViewUtils.textEquals(editCitta, "") && spinnerProvincia.selectedItemPosition != 0 && spinnerSede.selectedItemPosition != 0 && spinnerStato.selectedItemPosition != 0 && spinnerRegione.selectedItemPosition != 0 && spinnerNazione.selectedItemPosition != 0 && !ViewUtils.textEquals(editNote, "")

                }

                // The warning dialog only closes itself; the user stays on the form to complete
                // it.
                if (!isValid) {
                    val context: Context = fragment.activity!!
                    val title: String? = fragment.getString(R.string.attenzione)
                    val message: String? = fragment.resources.getString(R.string.mes_campi_obbligatori)
                    val okListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    val builder = MaterialAlertDialogBuilder(context, 0)
                    builder.setTitle(title ?: context.getString(R.string.attenzione))
                    builder.setMessage(message ?: context.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener)
                    val dialog: Dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    // Sede position 0 is the empty choice, so the code list is offset by one:
                    // position 3 reads oggettiCodes[2].
                    val oggetto = fragment.oggettiCodes?.get(
                        fragment.binding!!.spinnerSede.selectedItemPosition - 1
                    )
                    // The request is sent only when the meeting point asks for contact details
                    if (fragment.meetingPointMap?.get("isDatiContatto") == "true") {

                        // The list is positional, so the order of its entries must not change.
                        // Missing map values go in as null. The address is trimmed and cut at its
                        // first hyphen, so "Roma 1-B" sends "Roma 1".
                        val request = arrayListOf(
                            fragment.binding!!.editIndirizzo.text.toString().trim()
                                .split("-".toRegex())[0],
                            fragment.meetingPointMap?.get("CAP"),
                            oggetto,
                            fragment.binding!!.editCitta.text.toString(),
                            fragment.meetingPointMap?.get("NOME"),
                            fragment.meetingPointMap?.get("COGNOME"),
                            fragment.meetingPointMap?.get("EMAIL"),
                            fragment.meetingPointMap?.get("TELEFONO"),
                            fragment.meetingPointMap?.get("FAX"),
                            fragment.meetingPointMap?.get("CELLULARE"),
                            fragment.meetingPointMap?.get("SMSAgenda"),
                            fragment.meetingPointMap?.get("InvioEmailAgenda"),
                            fragment.meetingPointMap?.get("EmailCertificata"),
                            fragment.meetingPointType,
                            fragment.binding!!.editNote.text.toString(),
                            fragment.selectedPointCode,
                            fragment.lastResponse
                        )

                        // The running task is kept in currentTask so the fragment can reach it
                        // later.
                        fragment.currentTask = fragment.SubmitTask(request).execute()
                    }
                }
            }

            else -> {
                // All five adapters are cleared before the listener is called.
                fragment.categoriaAdapter = null
                fragment.oggettoAdapter = null
                fragment.collocazioneAdapter = null
                fragment.unitaAdapter = null
                fragment.puntoIncontroAdapter = null
                // positions is serialized with Gson and passed as the message text.
                fragment.listener?.onErrorMessage(Gson().toJson(fragment.positions))
            }
        }

    }

}
