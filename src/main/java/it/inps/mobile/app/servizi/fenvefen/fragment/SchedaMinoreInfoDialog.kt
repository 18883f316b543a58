package it.inps.mobile.app.servizi.fenvefen.fragment

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class SchedaMinoreInfoDialog(
    val fragment: SchedaMinoreFragment,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is not attached, so this must only run while it
        // is attached.
        val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
        builder.setTitle(R.string.info)
        val string = fragment.getString(R.string.fenvefen_info_dichiarazione_figlio_carico)
        builder.setMessage(string)
        // The OK listener has an empty body.
        builder.setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int -> }
        builder.show()
    }
}
