package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

/** Composable content driven by a boolean state. */
class BooleanStateContent(
    val state: n0.f1_2<Boolean>
) : Lambda<Any?>(2), tk.p_2<Any?, Any?, Any?> {
    override fun d0(composerArg: Any?, flagsArg: Any?): Any? {
        val composer = composerArg as n0.h_2
        val intValue = flagsArg as Number
        // Skips drawing only when the flags masked with 11 equal 2 and composer.u() is true;
        // otherwise the state is read and rendered.
        if (intValue.toInt() and 11 != 2 || !composer.u()) {
            g0.b2_2.a_5.a(
                SchedaMinoreContentLambda.readState(state),
                null,
                composer,
                512,
                2
            )
        } else {
            composer.A()
        }
        return ik.n_2.a
    }
}
