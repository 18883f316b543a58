package it.inps.mobile.app.servizi.fenvefen.fragment

import app.click.DismissDialogListener
import com.google.android.gms.internal.vision.v0_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/** Goes on to the summary once both declarations are accepted, otherwise shows an error dialog. */
class DichiarazioniNavigazioneRiepilogo(
    val fragment: DichiarazioniFragment
) : Lambda<Unit>(0), Function0<Unit> {

    override operator fun invoke() {
        // Both flags must be true; the second one is written by DichiarazioniAccettazioneSetter.
        if (fragment.primaDichiarazioneAccettata.value
                && fragment.secondaDichiarazioneAccettata.value) {
            // No arguments are passed to the summary screen.
            v0_2.k(fragment)
                    .k(R.id.action_dichiarazioniFragment_to_riepilogoFragment, null)
        } else {
            // The dialog only informs the user: its single OK button closes it and leaves both
            // acceptance flags as they are.
            val alertDialogBuilder = w7.b_2(
                    fragment.requireActivity(), 0)
            alertDialogBuilder.u(R.string.attenzione)
            alertDialogBuilder.n(
                    R.string.assegnotemporaneo_errore_dichiarazioni)
            alertDialogBuilder.s(android.R.string.ok,
                    DismissDialogListener(11))
            alertDialogBuilder.m()
        }
    }
}
