/*
 * Two-argument lambda that passes NavBarComposables.badgedBoxContent and iconContent to l0.n_2.b,
 * so the nav bar content chains into the badged box and icon lambdas.
 */
package app.home.presentation

import kotlin.jvm.internal.Lambda

object NavBarContent : Lambda<Any?>(2), tk.p_2<Any?, Any?, Any?> {
    override fun d0(composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as n0.h_2
        // The mask here is 0xb with target 2, not 0x51 with 16; changed = 3 gives 3 and 0xb = 3,
        // so the body runs.
        if (((changedArg as Number).toInt() and 0xb) != 2 || !composer.u()) {
            l0.n_2.b(
                    NavBarComposables.badgedBoxContent,
                    null,
                    NavBarComposables.iconContent,
                    composer,
                    390,
                    2
            )
        } else {
            composer.A()
        }
        return ik.n_2.a
    }
}
