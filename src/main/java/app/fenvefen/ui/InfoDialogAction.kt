/*
 * Shows an info dialog whose message is the lista's testoInfo, parsed as HTML in legacy mode. Its
 * OK button is wired to DismissClickListener(14).
 */
package app.fenvefen.ui

import app.click.DismissClickListener
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment
import it.inps.mobile.app.servizi.fenvefen.model.Lista

class InfoDialogAction(private val fragment: SchedaMinoreFragment, private val lista: Lista) : () -> Unit {
    override fun invoke() {
        // requireActivity() throws when the fragment is not attached, so this may run only while
        // it is attached.
        val builder = com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
        builder.setTitle(it.inps.mobile.app.tablet.R.string.info)
        builder.setMessage(androidx.core.text.HtmlCompat.fromHtml(lista.testoInfo, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY))
        builder.setPositiveButton(android.R.string.ok, DismissClickListener(14))
        builder.show()
    }
}
