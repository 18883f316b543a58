package it.inps.mobile.app.servizi.fenvefen.fragment

import android.text.Spanned
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import app.dialog.DismissClickListener

class SchedaMinoreInformativaDialog(private val schedaMinoreFragment: SchedaMinoreFragment) :
    Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val fragment = schedaMinoreFragment
        // A new builder is made on every call. requireActivity throws if the fragment is not
        // attached.
        val builder = w7.b_2(fragment.requireActivity(), 0)
        builder.u(R.string.info)
        // The field text passes through i3.c_2.a with flag 0 to become the Spanned message.
        val message: Spanned = i3.c_2.a(
            b1.k_2.m(null, fragment.viewModel().fieldValues["Figlio_InformativaDichiarazArt4"]),
            0
        )
        builder.a.f = message
        builder.s(android.R.string.ok, DismissClickListener(13))
        builder.m()
    }
}
