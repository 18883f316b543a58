package weltatia

import java.util.Locale

import l0.f3_2

/** Button contents used on the online-session pages. */
object OnlineSessionComposables {

    /**
     * (i and 0x51) == 16: e.g. i = 16 may take the first branch, while i = 17 or 80 always draws
     * the text. The label is uppercased with Locale.ROOT, so it does not depend on the device
     * locale.
     */
    @JvmField
    val downloadTextButtonPrimaryLambda: u0.a_2 = b1.k_2.q(1640000621, { _: y.j1_2, composer: n0.h_2, i: Int ->
        if ((i and 0x51) == 16 && composer.u()) {
            composer.A()
        } else {
            f3_2.c(
                bj.e_2.J(it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_download, composer).uppercase(Locale.ROOT),
                null, q8.d_2.p(it.inps.mobile.app.tablet.R.color.colorPrimary, composer), 0L, null,
                e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 196608, 0, 65498
            )
        }
    }, false)

    /**
     * Color and weight are left at 0L and null, unlike the download labels. This is why its last
     * flag is 65534 rather than 65498.
     */
    @JvmField
    val uploadButtonLambda: u0.a_2 = b1.k_2.q(208699968, { _: y.j1_2, composer: n0.h_2, i: Int ->
        if ((i and 0x51) == 16 && composer.u()) {
            composer.A()
        } else {
            f3_2.c(
                bj.e_2.J(it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_carica_doc, composer).uppercase(Locale.ROOT),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534
            )
        }
    }, false)

    /**
     * Same body as downloadTextButtonPrimaryLambda; a change to one is not carried over to the
     * other.
     */
    @JvmField
    val downloadTextButtonColoredLambda: u0.a_2 = b1.k_2.q(1700558692, { _: y.j1_2, composer: n0.h_2, i: Int ->
        if ((i and 0x51) == 16 && composer.u()) {
            composer.A()
        } else {
            f3_2.c(
                bj.e_2.J(it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_download, composer).uppercase(Locale.ROOT),
                null, q8.d_2.p(it.inps.mobile.app.tablet.R.color.colorPrimary, composer), 0L, null,
                e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 196608, 0, 65498
            )
        }
    }, false)
}
