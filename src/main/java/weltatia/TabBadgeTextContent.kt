/*
 * Same invocation shape as TabBadgeContent, but it passes only the given label to f3_2.c, with
 * every other argument fixed. Under the 0x51/0x10 check with composer.u() true, it calls
 * composer.A() instead.
 */
package weltatia

import l0.f3_2
import y.k_2

class TabBadgeTextContent(private val label: String) : (k_2, n0.h_2, Int) -> Unit {
    override fun invoke(
        boxScope: k_2,
        composer: n0.h_2,
        changed: Int,
    ) {
        if ((changed and 0x51) == 0x10 && composer.u()) {
            composer.A()
        } else {
            f3_2.c(
                label,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                0,
                0,
                65534,
            )
        }
    }
}
