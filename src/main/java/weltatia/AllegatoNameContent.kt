/*
 * Draws a tab's label. For variant 1 it goes through l0.n_2.b with a BadgeContent built from
 * viewModel, and for any other variant it is plain text via f3_2.c. AllegatiTabsContent passes the
 * tab position, so only position 1 takes the badge branch. Each branch opens composer.e with its
 * own integer key and ends with composer.H.
 */
package weltatia

import l0.f3_2

class AllegatoNameContent(
    val variant: Int,
    val label: String,
    val viewModel: WeltaTiaFragment,
) : (n0.h_2, Int) -> Unit {
    override fun invoke(composer: n0.h_2, changed: Int) {
        // The body runs unless changed masked with 0x0B equals 2 and composer.u() is true. For
        // example, changed 2 or 6 can reach composer.A(), but changed 3 cannot.
        if ((changed and 0x0B) != 2 || !composer.u()) {
            if (variant == 1) {
                composer.e(406978059)
                l0.n_2.b(
                    b1.k_2.p(composer, -1959323947, BadgeContent(viewModel)),
                    null,
                    b1.k_2.p(composer, -707143721, LabelLambda(label)),
                    composer,
                    0x186,
                    2,
                )
                composer.H()
            } else {
                composer.e(406979543)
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
                composer.H()
            }
        } else {
            composer.A()
        }
    }
}
