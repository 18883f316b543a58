package app.home.presentation

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import l0.f3_2

object TextButtonContent : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {
    override fun G(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as n0.h_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x51) != 16 || !composer.u()) {
            // Shows the leggi_tutto string in R.color.colorPrimary. Both are looked up through
            // composer on every call that is not skipped.
            f3_2.c(
                    bj.e_2.J(
                            R.string.leggi_tutto, composer
                    ), null, q8.d_2.p(R.color.colorPrimary, composer), 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, null, null, composer, 0, 0, 65530
            )
        } else {
            composer.A()
        }
        return ik.n_2.a
    }
}
