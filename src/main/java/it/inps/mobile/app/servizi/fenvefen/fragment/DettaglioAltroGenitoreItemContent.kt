package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R

/**
 * Item della lista del `DettaglioDomandaAltroGenitoreFragment`:
 * la card che contiene i dati della domanda.
 */
class DettaglioAltroGenitoreItemContent(
    @JvmField val fragment: DettaglioDomandaAltroGenitoreFragment,
) : (z.g_2, n0.h_2, Int) -> Unit {

    override fun invoke(
        itemScope: z.g_2,
        composer: n0.h_2,
        changed: Int
    ) {
        // With three parameters the check uses mask 0x51 against 16, not 0xb against 2 as in the
        // column contents.
        if ((changed and 0x51) == 16 && composer.u()) {
            composer.A()
        } else {
            // The card content is DettaglioDomandaAltroGenitoreContent2, built with the same
            // fragment.
            com.google.android.gms.internal.vision.w_2.e(
                y.o1_2.g(y0.h_2.a_2.j),
                null,
                q8.d_2.p(R.color.coloreCards, composer),
                0.0f,
                b1.k_2.p(composer, -1837505841, DettaglioDomandaAltroGenitoreContent2(fragment)),
                composer,
                1572870,
                58,
            )
        }
    }

}
