package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R

/**
 * Body of the summary screen's card column. It emits three cards in a fixed order, each built from
 * riepilogoFragment.
 */
class RiepilogoCardsContent(@JvmField val riepilogoFragment: RiepilogoFragment) : kotlin.jvm.internal.l_2(3), tk.q {
    override fun G(columnScope: Any?, composer: Any?, changed: Any?): Any {
        val columnScope = columnScope as z.g_2
        val composer = composer as n0.h_2
        val changed = (changed as Number).toInt()
        // When the masked change flags equal 16 and the composer allows skipping, nothing is
        // emitted and the group is skipped through A().
        if ((changed and 81) != 16 || !composer.u()) {
            val modifier = y0.h_2.a_2.j
            // three summary cards separated by 16dp spacers
            com.google.android.gms.internal.vision.w_2.e(
                y.o1_2.g(modifier),
                null,
                q8.d_2.p(R.color.coloreCards, composer),
                0.0f,
                b1.k_2.p(
                    composer,
                    1945675257,
                    RiepilogoContentLambda(riepilogoFragment)
                ),
                composer,
                1572870,
                58
            )
            // The spacers sit between cards only, so the first card has none above it and the last
            // has none below it.
            b1.k_2.e(y.o1_2.h(modifier, 16f), composer, 6)
            com.google.android.gms.internal.vision.w_2.e(
                y.o1_2.g(modifier),
                null,
                q8.d_2.p(R.color.coloreCards, composer),
                0.0f,
                b1.k_2.p(
                    composer,
                    -1172442782,
                    CredentialsBinding(riepilogoFragment)
                ),
                composer,
                1572870,
                58
            )
            b1.k_2.e(y.o1_2.h(modifier, 16f), composer, 6)
            // Only the last card gets a 16f value in the fourth slot of this extra modifier call.
            // This is the one layout difference between the three cards.
            com.google.android.gms.internal.vision.w_2.e(
                q8.d_2.I(y.o1_2.g(modifier), 0.0f, 0.0f, 0.0f, 16f, 7),
                null,
                q8.d_2.p(R.color.coloreCards, composer),
                0.0f,
                b1.k_2.p(composer, 2095936577, HomeMenuFragment(riepilogoFragment)),
                composer,
                1572870,
                58
            )
        } else composer.A()
        // Always returns the unit singleton, whether the body ran or was skipped.
        return ik.n_2.a
    }
}
