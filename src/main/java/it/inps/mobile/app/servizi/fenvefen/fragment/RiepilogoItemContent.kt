package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R

/**
 * Item del `RiepilogoFragment`: la card con le informazioni di riepilogo
 * e la card con i dati del richiedente, ciascuna seguita da uno spazio.
 */
class RiepilogoItemContent(
    @JvmField val fragment: RiepilogoFragment,
    @JvmField val nome: String,
    @JvmField val cognome: String,
    @JvmField val dettagli: String
) : (z.g_2, n0.h_2, Int) -> Unit {

    override fun invoke(itemScope: z.g_2, composer: n0.h_2, changed: Int) {
        if ((changed and 0x51) == 16 && composer.u()) composer.A() else {
            val modifier = y0.h_2.a_2.j

            // The first card holds ShowRiepilogoInfoContent. The second card holds
            // DatiRichiedenteContent, built from the three strings of this item.
            com.google.android.gms.internal.vision.w_2.e(
                y.o1_2.g(modifier),
                null,
                q8.d_2.p(R.color.coloreCards, composer),
                0.0f,
                b1.k_2.p(composer, -393198192, ShowRiepilogoInfoContent(fragment)),
                composer,
                1572870,
                58,
            )
            // One spacing value follows each card, so changing it changes both gaps, including the
            // one after the last card.
            val spacing = 16f
            b1.k_2.e(y.o1_2.h(modifier, spacing), composer, 6)
            com.google.android.gms.internal.vision.w_2.e(
                y.o1_2.g(modifier),
                null,
                q8.d_2.p(R.color.coloreCards, composer),
                0.0f,
                b1.k_2.p(composer, 1261655865, DatiRichiedenteContent(nome, cognome, dettagli)),
                composer,
                1572870,
                58,
            )
            b1.k_2.e(y.o1_2.h(modifier, spacing), composer, 6)
        }
    }


}
