/*
 * Builds content that is called with a composer and change flags, and either calls only
 * composer.A() or passes e6_2.a a modifier chain built from 50f, 8f and 100, a click handler, and
 * the accent color read from resources. A click runs the fragment's OpenAllegatoTask with
 * idAllegato, or with an empty string when idAllegato is null.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.e6_2
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import it.inps.mobile.app.tablet.R

class AllegatoButtonContent(private val fragment: VisualizzaAllegatiFragment, private val allegati: ElencoAllegati) : (n0.h_2, Int) -> Unit {
    override fun invoke(composer: n0.h_2, changed: Int) {
        // Masking with 0xb keeps bits 0, 1 and 3 of changed, so the element is emitted unless the
        // result is exactly 2 and composer.u() returns true.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            e6_2.a(
                v.t_2.d(
                    com.google.android.gms.internal.vision.w_2.z(
                        q8.d_2.E(y.o1_2.k(y0.h_2.a_2.j, 50f), 8f),
                        d0.i_2.a(100)
                    ),
                    {
                        // Apre l'allegato selezionato
                        fragment.OpenAllegatoTask(allegati.idAllegato ?: "").execute()
                    },
                    7
                ),
                null,
                q8.d_2.p(R.color.colorAccent, composer), 0L, null, 0f, wd.g0_2.a_5, composer,
                1572864, 58
            )
        }
    }
}
