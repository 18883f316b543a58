/*
 * Shows an info alert over the SchedaMinoreFragment's activity, titled with R.string.info and
 * carrying the fenvefen_info_dichiarazione_figlio_carico text. Its OK button has an empty
 * listener, so tapping it just closes the dialog.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SchedaMinoreInfoDialog(
    val fragment: SchedaMinoreFragment,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
        builder.setTitle(R.string.info)
        val string = fragment.getString(R.string.fenvefen_info_dichiarazione_figlio_carico)
        builder.setMessage(string)
        builder.setPositiveButton(android.R.string.ok) { _, _ -> }
        builder.show()
    }
}
