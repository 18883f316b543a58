package it.inps.mobile.app.servizi.fenvefen.fragment

import android.text.Spanned
import app.click.DismissDialogListener as DialogButtonListener
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.core.text.HtmlCompat
import app.network.StringUtils

/** Shows the table of disability categories in an info dialog. */
class CategorieInvaliditaDialog(
    val fragment: SchedaMinoreFragment
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
        builder.setTitle(R.string.info)
        // Parsed twice so that escaped markup in the label is rendered as HTML.
        val spanned: Spanned = HtmlCompat.fromHtml(
            HtmlCompat.fromHtml(StringUtils.valueOrDefault(fragment.requireActivity(), fragment.viewModel.fieldValues.get("Figlio_TabellaCategorieInvalidita_WS"), null), 0).toString(),
            0
        )
        builder.setMessage(spanned)
        // The only button is the platform OK string, handled by DialogButtonListener with code 15.
        builder.setPositiveButton(android.R.string.ok, DialogButtonListener(15))
        builder.show()
        return Unit
    }
}
