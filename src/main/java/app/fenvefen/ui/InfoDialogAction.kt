package app.fenvefen.ui

import app.click.DismissClickListener
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment
import it.inps.mobile.app.servizi.fenvefen.model.Lista

class InfoDialogAction(private val fragment: SchedaMinoreFragment, private val lista: Lista) : () -> Unit {
    override fun invoke() {
        // The fragment must be attached, since requireActivity throws otherwise.
        val builder = w7.b_2(fragment.requireActivity(), 0)
        builder.u(it.inps.mobile.app.tablet.R.string.info)
        // The message body is lista.testoInfo under the info title.
        builder.a.f = i3.c_2.a(lista.testoInfo, 0)
        builder.s(android.R.string.ok, DismissClickListener(14))
        builder.m()
    }
}
