/*
 * Callback that opens a Material alert dialog titled with R.string.info and an OK button using
 * DismissClickListener. Its message is the Figlio_InformativaDichiarazArt4 field text, passed
 * through StringUtils.valueOrDefault and rendered as HTML.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.text.Spanned
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import app.dialog.DismissClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.core.text.HtmlCompat
import app.network.StringUtils

class SchedaMinoreInformativaDialog(private val schedaMinoreFragment: SchedaMinoreFragment) :
    Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val fragment = schedaMinoreFragment
        // requireActivity throws IllegalStateException when the fragment is not attached, so the
        // callback must run while the fragment is attached.
        val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
        builder.setTitle(R.string.info)
        // The field text passes through HtmlCompat.fromHtml with flag 0 to become the Spanned message.
        val message: Spanned = HtmlCompat.fromHtml(
            StringUtils.valueOrDefault(fragment.requireActivity(), fragment.viewModel.fieldValues["Figlio_InformativaDichiarazArt4"], null),
            0
        )
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok, DismissClickListener(13))
        builder.show()
    }
}
