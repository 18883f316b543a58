package it.inps.mobile.app.servizi.fenvefen.fragment

import android.text.Spanned
import dialogs.DialogButtonListener
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/** Shows the table of disability categories in an info dialog. */
class CategorieInvaliditaDialog(
    val fragment: SchedaMinoreFragment
) : Lambda<Any?>(0), tk.a_2<Any?> {
    override fun invoke(): Any? {
        val builder = w7.b_2(fragment.requireActivity(), 0)
        builder.u(R.string.info)
        // Parsed twice so that escaped markup in the label is rendered as HTML.
        val spanned: Spanned = i3.c_2.a(
            i3.c_2.a(b1.k_2.m(null, fragment.getViewModel().labels.get("Figlio_TabellaCategorieInvalidita_WS")), 0).toString(),
            0
        )
        builder.a.f = spanned
        // The only button is the platform OK string, handled by DialogButtonListener with code 15.
        builder.s(android.R.string.ok, DialogButtonListener(15))
        builder.m()
        return ik.n_2.a
    }
}
