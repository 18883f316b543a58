/*
 * Handles clicks in CassettoPrevidenzialeRispondiFragment, with the mode fixed at construction. In
 * mode 0, each of the three attachment fields opens a file chooser and points allegatoEditText and
 * allegatoTextView at itself, so the chosen file can be shown there; it also enables the next
 * field. Any other mode checks the two required inputs, gathers contact data and the sede code,
 * and starts SendRequestTask, kept in currentTask. If a required input is empty, it shows a
 * non-cancelable warning dialog instead.
 */
package app.appointments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.View.OnClickListener
import androidx.core.content.ContextCompat
import app.click.DismissClickListener
import app.network.ViewUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R

class EditFormClickListener(private val fragment: CassettoPrevidenzialeRispondiFragment,
                            private val mode: Int) : OnClickListener {
    override fun onClick(view: View) {

        when (mode) {
            0 -> {
                if (view.id == R.id.edit_all1) {
                    // Only the first field checks READ_EXTERNAL_STORAGE. Without that permission,
                    // the fragment requests it with request code 0 and nothing else changes on
                    // that click: no views are retargeted and the second field is not enabled.
                    val permissionCheck = ContextCompat.checkSelfPermission(fragment.activity!!,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                        fragment.requestPermissions(permissions, 0)
                    } else {
                        fragment.requestFileChooser()
                        fragment.allegatoEditText = fragment.binding!!.editAll1
                        fragment.allegatoTextView = fragment.binding!!.txAll1
                        fragment.binding!!.editAll2.isEnabled = true
                    }
                } else if (view.id == R.id.edit_all2) {
                    // If fileManager is null, no chooser opens, but the target views, the next
                    // field and tipoAllegato are still updated.
                    fragment.fileManager?.openFileChooser()
                    fragment.allegatoEditText = fragment.binding!!.editAll2
                    fragment.allegatoTextView = fragment.binding!!.txAll2
                    fragment.binding!!.editAll3.isEnabled = true
                    fragment.tipoAllegato = "2"
                } else if (view.id == R.id.edit_all3) {
                    fragment.fileManager?.openFileChooser()
                    fragment.allegatoEditText = fragment.binding!!.editAll3
                    fragment.allegatoTextView = fragment.binding!!.txAll3
                    fragment.tipoAllegato = "3"
                }

            }
            else -> {
                // send request task
                fragment.hideKeyboard()
                // This is a plain comparison with "", so a subject made only of spaces counts as
                // entered.
                val isOggettoEntered = fragment.binding!!.editOgg2.text.toString() != ""
                val isMessaggioEntered = !ViewUtils.textEquals(fragment.binding!!.myrisposta, "")
                if (isMessaggioEntered && isOggettoEntered) {
                    val parametri = fragment.datiContratto?.contactData

                    // Without contact data, neither the task nor the warning dialog runs, so the
                    // click has no visible effect.
                    if (parametri != null) {
                        // The default is written back to the fragment, so later sends also see ""
                        // instead of null.
                        if (fragment.matricola == null) {
                            fragment.matricola = ""
                        }
                        var cap = parametri?.get("CAP")
                        cap = if (cap == null) "" else cap
                        var email = parametri?.get("EMAIL")
                        email = if (email == null) "" else email
                        var telefono = parametri?.get("TELEFONO")
                        telefono = if (telefono == null) "" else telefono
                        var fax = parametri?.get("FAX")
                        fax = if (fax == null) "" else fax
                        var sms = parametri?.get("SMS")
                        // The flag values default to "false" on null or empty, unlike the other
                        // fields, which default to "". For example, a missing SMS entry is sent as
                        // "false" and a missing CAP as "".
                        sms = if (sms == null || sms == "") "false" else sms
                        var inviaEmail = parametri?.get("InvioEmail")
                        inviaEmail = if (inviaEmail == null || inviaEmail == "") "false" else inviaEmail
                        var emailCertificata = parametri?.get("EmailCertificata")
                        emailCertificata = if (emailCertificata == null || emailCertificata == "") "false" else emailCertificata
                        // Whatever the map holds, the certified-email flag is sent as "false".
                        emailCertificata = "false"

                        var cod_sede = ""
                        // listaSedi must be non-null here. The loop does not stop at the first
                        // match, so if two sedi share the same trimmed description, the last one's
                        // id is used. With no match, cod_sede stays empty.
                        for (sede in fragment.listaSedi!!) {
                            if (fragment.oggetto?.trim() == sede.descrizione.trim()) {
                                cod_sede = sede.id
                            }
                        }
                        // These three values are not defaulted; a missing one is sent empty.
                        val nome = parametri?.get("NOME")
                        val cognome = parametri?.get("COGNOME")
                        val cellulare = parametri?.get("CELLULARE")
                        val descrizione = fragment.binding!!.myoggetto.text.toString()
                        // The values go to SendRequestTask as a plain list with no keys, so their
                        // order alone identifies each one. The map below turns any remaining null,
                        // such as a null ticket or idGruppoAllegati, into "".
                        val arrayValori = arrayListOf(fragment.matricola, cap, cod_sede,
                                descrizione, nome, cognome, email, telefono, fax,
                                cellulare, sms, inviaEmail, emailCertificata,
                                fragment.binding!!.myrisposta.text.toString(),
                                fragment.idGruppoAllegati, fragment.ticket)

                        fragment.currentTask = fragment.SendRequestTask(ArrayList(arrayValori.map { it ?: "" })).execute()

                    }
                } else {
                    // mandatory fields missing
                    val okListener = DismissClickListener(22)
                    val context: Context? = fragment.activity
                    val title: String? = fragment.getString(R.string.attenzione)
                    val message: String? = fragment.resources.getString(R.string.mes_campi_obbligatori)
                    // context!! throws if the fragment is detached. The ?: fallbacks apply only if
                    // the resource lookups yield null.
                    val dialog = MaterialAlertDialogBuilder(context!!, 0)
                            .setTitle(title ?: context.getString(R.string.attenzione))
                            .setMessage(message ?: context.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", okListener)
                            .create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        }
    }

}
