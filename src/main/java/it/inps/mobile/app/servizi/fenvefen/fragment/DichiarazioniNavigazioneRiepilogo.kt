/*
 * Runs when the user asks to proceed from the declarations screen. It reads both declaration
 * toggles of DichiarazioniFragment and either navigates to the summary or shows an alert with the
 * declarations error message.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import app.dialog.DismissDialogListener
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R

/** Goes on to the summary once both declarations are accepted, otherwise shows an error dialog. */
class DichiarazioniNavigazioneRiepilogo(
    val fragment: DichiarazioniFragment
) : () -> Unit {

    override operator fun invoke() {
        // Both toggles must be true. For example, first = true and second = false shows the dialog
        // and stays on the screen.
        if (fragment.firstToggle.value
                && fragment.secondToggle.value) {
            fragment.findNavController()
                    .navigate(R.id.action_dichiarazioniFragment_to_riepilogoFragment, null)
        } else {
            val alertDialogBuilder = MaterialAlertDialogBuilder(
                    fragment.requireActivity(), 0)
            alertDialogBuilder.setTitle(R.string.attenzione)
            alertDialogBuilder.setMessage(
                    R.string.assegnotemporaneo_errore_dichiarazioni)
            // The only button is OK, handled by DismissDialogListener. No navigation follows from
            // the dialog.
            alertDialogBuilder.setPositiveButton(android.R.string.ok,
                    DismissDialogListener)
            alertDialogBuilder.show()
        }
    }
}
