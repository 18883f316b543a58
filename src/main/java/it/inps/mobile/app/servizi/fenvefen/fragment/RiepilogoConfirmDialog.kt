/*
 * Shows a yes/no confirmation before the request is sent from the summary screen. Yes hands the
 * fragment and 1 to RiepilogoDialogClickListener, and no uses DismissClickListener with 11.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialog.DismissClickListener
import app.fenvefen.ui.RiepilogoDialogClickListener
import it.inps.mobile.app.tablet.R

class RiepilogoConfirmDialog(
    private val fragment: RiepilogoFragment
) : () -> Unit {
    override fun invoke() {
        // Theme id 0 lets the builder use the activity's default alert dialog theme.
        // requireActivity throws if the fragment is detached when this runs.
        val builder =
            MaterialAlertDialogBuilder(
                fragment.requireActivity(),
                0
            )
        builder.setTitle(R.string.attenzione)
        builder.setMessage(R.string.assegnotemporaneo_conferma_invio_domanda)
        builder.setPositiveButton(R.string.si,
            RiepilogoDialogClickListener(
                fragment, 1
            )
        )
        builder.setNegativeButton(R.string.no,
            DismissClickListener(11)
        )
        builder.show()
    }
}
