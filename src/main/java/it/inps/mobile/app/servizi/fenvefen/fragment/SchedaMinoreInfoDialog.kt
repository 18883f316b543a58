package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class SchedaMinoreInfoDialog(
    val fragment: SchedaMinoreFragment,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is not attached, so this must only run while it
        // is attached.
        val builder = w7.b_2(fragment.requireActivity(), 0)
        builder.u(R.string.info)
        val string = fragment.getString(R.string.fenvefen_info_dichiarazione_figlio_carico)
        // The message is written straight into builder.a.f rather than through a setter call.
        builder.a.f = string
        // The OK listener has an empty body.
        builder.s(android.R.string.ok) { _, _ -> }
        builder.m()
    }
}
