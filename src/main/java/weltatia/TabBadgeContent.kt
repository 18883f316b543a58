/*
 * A three-argument lambda taking a box scope, a composer and a changed bitmask. It reads
 * allegatiRicevuti and hasNewAllegati from WeltaTiaFragment and passes a modifier, a colour and an
 * inner lambda built by b1.k_2.p to n_2.a. The inner lambda passes the attachment count, as a
 * string, to f3_2.c.
 */
package weltatia

import it.inps.mobile.app.tablet.R
import l0.f3_2
import l0.n_2
import y.j1_2
import y.k_2
import y.o1_2

/**
 * Contenuto del BadgedBox: se ci sono allegati ricevuti mostra un badge con il loro
 * numero, con un modificatore diverso quando sono presenti nuovi allegati.
 */
class TabBadgeContent(
    private val viewModel: WeltaTiaFragment
) : (k_2, n0.h_2, Int) -> Unit {
    override fun invoke(
        boxScope: k_2,
        composer: n0.h_2,
        changed: Int,
    ) {
        // When changed masked with 0x51 equals 0x10 and composer.u() returns true, only
        // composer.A() is called. For example, changed 0x10 takes that path, while 0x11 does not.
        if ((changed and 0x51) == 0x10 && composer.u()) {
            composer.A()
        } else {
            // With no received attachments nothing is emitted; with 3 attachments, the string
            // passed on is "3".
            if (viewModel.allegatiRicevuti.size > 0) {
                val hasNew = viewModel.hasNewAllegati.value
                // The only difference between having new attachments and not is the second
                // argument to o1_2.k: 18 versus 0.
                val animModifier =
                    if (hasNew) {
                        o1_2.k(
                            y0.h_2.a_2.j,
                            18,
                        )
                    } else {
                        o1_2.k(y0.h_2.a_2.j, 0)
                    }
                n_2.a(
                    animModifier,
                    q8.d_2.p(R.color.colorAccent, composer),
                    0L,
                    b1.k_2.p(
                        composer,
                        484232333,
                        { badgeScope: j1_2, badgeComposer: n0.h_2, badgeChanged: Int ->
                            if ((badgeChanged and 0x51) == 0x10 && badgeComposer.u()) {
                                badgeComposer.A()
                            } else {
                                f3_2.c(
                                    viewModel.allegatiRicevuti.size.toString(),
                                    null,
                                    d1.y_2.f,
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
                                    badgeComposer,
                                    384,
                                    0,
                                    65530,
                                )
                            }
                        },
                    ),
                    composer,
                    3072,
                    4,
                )
            }
        }
    }
}
