package app.fenvefen.ui

import g0.u7_2
import java.util.Locale
import n0.h_2
import it.inps.mobile.app.tablet.R

// Etichette dei bottoni delle domande dell'assegno unico.
object AssegnoButtonLabels {
    /**
     * Each label passes its own key to b1.k_2.q. None of these keys repeat those in
     * AssegnoButtonLambdas.
     */
    val nuovaDomandaOFiglioButton: u0.a_2 = b1.k_2.q(-1032149981, NuovaDomandaOFiglioButton, false)

    val nuovaDomandaMaggiorenneButton: u0.a_2 = b1.k_2.q(-1985231284, NuovaDomandaMaggiorenneButton, false)

    val domandeRichiedenteButton: u0.a_2 = b1.k_2.q(1604875691, DomandeRichiedenteButton, false)

    val domandeAltroGenitoreButton: u0.a_2 = b1.k_2.q(900015370, DomandeAltroGenitoreButton, false)

    object NuovaDomandaOFiglioButton : (Any?, Any?, Any?) -> Any {
        override fun invoke(scopeObj: Any?, composerObj: Any?, changedObj: Any?): Any {
            val scope = scopeObj as y.j1_2
            val composer = composerObj as h_2
            val changed = (changedObj as Number).toInt()
            // The skip rule matches AvantiButtonLabel: changed = 16 with composer.u() true skips,
            // and bit 1 or bit 64 forces drawing.
            if ((changed and 81) == 16 && composer.u()) {
                composer.A()
            } else {
                // The label is uppercased with Locale.ROOT, so it does not vary with the device
                // language. The mask 65502 clears bits 0 and 5 for the text and e2.x_2.y.
                u7_2.b(
                    bj.e_2.J(R.string.assegnotemporaneo_nuova_domanda_o_figlio, composer).uppercase(Locale.ROOT),
                    null,
                    0L,
                    0L,
                    null,
                    e2.x_2.y,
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
                    196608,
                    0,
                    65502
                )
            }
            return Unit
        }
    }

    object NuovaDomandaMaggiorenneButton : (Any?, Any?, Any?) -> Any {
        override fun invoke(scopeObj: Any?, composerObj: Any?, changedObj: Any?): Any {
            val scope = scopeObj as y.j1_2
            val composer = composerObj as h_2
            val changed = (changedObj as Number).toInt()
            if ((changed and 81) == 16 && composer.u()) {
                composer.A()
            } else {
                // This label also passes k2.h_2(3), so bit 9 is cleared as well: 65502 - 512 =
                // 64990. Keep the mask in step with the supplied arguments.
                u7_2.b(
                    bj.e_2.J(R.string.assegnotemporaneo_nuova_domanda_maggiorenne, composer).uppercase(Locale.ROOT),
                    null,
                    0L,
                    0L,
                    null,
                    e2.x_2.y,
                    null,
                    0L,
                    null,
                    k2.h_2(3),
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    196608,
                    0,
                    64990
                )
            }
            return Unit
        }
    }

    object DomandeRichiedenteButton : (Any?, Any?, Any?) -> Any {
        override fun invoke(scopeObj: Any?, composerObj: Any?, changedObj: Any?): Any {
            val scope = scopeObj as y.j1_2
            val composer = composerObj as h_2
            val changed = (changedObj as Number).toInt()
            if ((changed and 81) == 16 && composer.u()) {
                composer.A()
            } else {
                // The arguments and the 65502 mask match NuovaDomandaOFiglioButton. Only the
                // string resource differs.
                u7_2.b(
                    bj.e_2.J(R.string.assegnotemporaneo_domande_richiedente, composer).uppercase(Locale.ROOT),
                    null,
                    0L,
                    0L,
                    null,
                    e2.x_2.y,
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
                    196608,
                    0,
                    65502
                )
            }
            return Unit
        }
    }

    object DomandeAltroGenitoreButton : (Any?, Any?, Any?) -> Any {
        override fun invoke(scopeObj: Any?, composerObj: Any?, changedObj: Any?): Any {
            val scope = scopeObj as y.j1_2
            val composer = composerObj as h_2
            val changed = (changedObj as Number).toInt()
            if ((changed and 81) == 16 && composer.u()) {
                composer.A()
            } else {
                // The arguments and the 65502 mask match NuovaDomandaOFiglioButton. Only the
                // string resource differs.
                u7_2.b(
                    bj.e_2.J(R.string.assegnotemporaneo_domande_altro_genitore, composer).uppercase(Locale.ROOT),
                    null,
                    0L,
                    0L,
                    null,
                    e2.x_2.y,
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
                    196608,
                    0,
                    65502
                )
            }
            return Unit
        }
    }
}
