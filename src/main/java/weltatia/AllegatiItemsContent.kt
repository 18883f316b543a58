/*
 * Builds one attachment card per list index. The Allegato at that index is read from the list kept
 * as given at construction, placed in a card tinted R.color.coloreCards, and given an
 * AllegatoCardContent body that shares viewModel.
 */
package weltatia

import it.inps.mobile.app.servizi.sportellotelematico.model.Allegato
import it.inps.mobile.app.tablet.R

import y.o1_2

class AllegatiItemsContent(
    val viewModel: WeltaTiaFragment,
    allegati: w0.u_2<Allegato>,
) : (z.g_2, Int, n0.h_2, Int) -> Unit {
    val allegati: List<Allegato> = allegati

    override fun invoke(lazyItem: z.g_2, index: Int, composer: n0.h_2, changed: Int) {
        var flags = changed
        // When the caller leaves a bit pair at zero, it is filled in: 0x0E gets 4 or 2 from
        // composer.J(lazyItem), and 0x70 gets 0x20 or 0x10 from composer.i(index).
        if ((flags and 0x0E) == 0) {
            flags = if (composer.J(lazyItem)) {
                flags or 4
            } else {
                flags or 2
            }
        }
        if ((flags and 0x70) == 0) {
            flags = if (composer.i(index)) {
                flags or 0x20
            } else {
                flags or 0x10
            }
        }
        // Only masked flags equal to 0x92 together with composer.u() returning true lead to
        // composer.A(). For example, changed 0x80 with both checks false gives 0x92.
        if ((flags and 0x2DB) != 0x92 || !composer.u()) {
            val allegato = allegati[index]
            val modifier = y0.h_2.a_2.j
            val cardModifier = o1_2.g(modifier)
            val cardColor = q8.d_2.p(R.color.coloreCards, composer)
            l0.b0_2.b(
                cardModifier,
                null,
                a1.h_2.b(cardColor, composer, 0x8000, 14),
                null,
                null,
                b1.k_2.p(
                    composer,
                    590531794,
                    AllegatoCardContent(viewModel, allegato)
                ),
                composer,
                0x30006,
                0x1A,
            )
        } else {
            composer.A()
        }
    }
}
