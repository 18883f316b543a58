package app.home.presentation

import kotlin.jvm.internal.Lambda

object CardContent : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {
    override fun G(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as n0.h_2
        val changed = (changedArg as Number).toInt()
        // Emits nothing. composer.A() is called only in the skip case; otherwise the body returns
        // at once.
        if ((changed and 0x51) == 16 && composer.u()) {
            composer.A()
        }
        return ik.n_2.a
    }
}
