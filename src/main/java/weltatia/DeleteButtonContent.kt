/*
 * Draws the delete button's label: the R.string.sportellotelematico_sessione_online_elimina text
 * in upper case, with weight e2.x_2.y. It is colored R.color.colorPrimary while selected holds
 * true and R.color.gray otherwise. AllegatoCardContent passes the same state that sets canDelete,
 * so the color and that argument change together.
 */
package weltatia

import java.util.Locale

import it.inps.mobile.app.tablet.R
import l0.f3_2
import n0.f1_2

class DeleteButtonContent(
    val selected: f1_2<Boolean>,
) : (y.j1_2, n0.h_2, Int) -> Unit {
    override fun invoke(textButton: y.j1_2, composer: n0.h_2, changed: Int) {
        if ((changed and 0x51) != 0x10 || !composer.u()) {
            val label = bj.e_2.J(
                R.string.sportellotelematico_sessione_online_elimina, composer
            ).uppercase(Locale.ROOT)
            val fontWeight = e2.x_2.y
            val textColor: Long
            if (selected.getValue()) {
                composer.e(1962306831)
                textColor = q8.d_2.p(R.color.colorPrimary, composer)
                composer.H()
            } else {
                composer.e(1962307027)
                textColor = q8.d_2.p(R.color.gray, composer)
                composer.H()
            }
            f3_2.c(
                label,
                null,
                textColor,
                0L,
                null,
                fontWeight,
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
                0x30000,
                0,
                65498
            )
        } else {
            composer.A()
        }
    }
}
