package app.fenvefen.ui

import g0.u7_2
import java.util.Locale
import n0.h_2
import it.inps.mobile.app.tablet.R

/**
 * Each wrapper passes its own key to b1.k_2.q, and the five keys are all different.
 */
object AssegnoButtonLambdas {
    val avantiButtonLambda: u0.a_2 = b1.k_2.q(
        308869176,
        AvantiButtonLabel,
        false
    )

    val blankTextLambdaB: u0.a_2 = b1.k_2.q(
        -536604331,
        BlankTextLambdaB,
        false
    )

    val blankTextLambdaC: u0.a_2 = b1.k_2.q(
        1579558053,
        BlankTextLambdaC,
        false
    )

    val blankTextLambdaD: u0.a_2 = b1.k_2.q(
        -1561141881,
        BlankTextLambdaD,
        false
    )

    val blankTextLambdaE: u0.a_2 = b1.k_2.q(
        -452374691,
        BlankTextLambdaE,
        false
    )

    /** Etichetta del bottone "Avanti". */
    object AvantiButtonLabel : (Any?, Any?, Any?) -> Any {
        override fun invoke(scopeObj: Any?, composerObj: Any?, changedObj: Any?): Any {
            val scope = scopeObj as y.j1_2
            val composer = composerObj as h_2
            val changed = (changedObj as Number).toInt()
            // Example: changed = 16 gives 16 and 81 = 16, so with composer.u() true the label is
            // skipped. Bit 1 or bit 64 being set forces drawing.
            if ((changed and 81) == 16 && composer.u()) {
                composer.A()
            } else {
                // Locale.ROOT keeps the uppercase label independent of device language, so an i
                // never becomes a dotted capital I. The mask 65502 is 0xFFFF without bits 0 and 5,
                // which matches the supplied text and e2.x_2.y.
                u7_2.b(
                    bj.e_2.J(R.string.avanti, composer).uppercase(Locale.ROOT),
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

    /** text/label vuoti (lambda-B ... lambda-E): un Text senza contenuto. */
    object BlankTextLambdaB : (Any?, Any?) -> Any {
        override fun invoke(composerObj: Any?, changedObj: Any?): Any {
            val composer = composerObj as h_2
            val changed = (changedObj as Number).toInt()
            // Example: changed = 2 gives 2 and 11 = 2, so with composer.u() true nothing is
            // emitted. Bit 1 or bit 8 forces drawing.
            if ((changed and 11) == 2 && composer.u()) {
                composer.A()
            } else {
                // The mask 65534 is 0xFFFF without bit 0. Only the empty text is supplied, and
                // every other argument keeps its default.
                u7_2.b(
                    "",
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
                    6,
                    0,
                    65534
                )
            }
            return Unit
        }

    }

    /**
     * C, D and E repeat B exactly. B is the one used as the field label in
     * PaymentMethodDropdownContent.
     */
    object BlankTextLambdaC : (Any?, Any?) -> Any {
        override fun invoke(composerObj: Any?, changedObj: Any?): Any {
            val composer = composerObj as h_2
            val changed = (changedObj as Number).toInt()
            if ((changed and 11) == 2 && composer.u()) {
                composer.A()
            } else {
                u7_2.b(
                    "",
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
                    6,
                    0,
                    65534
                )
            }
            return Unit
        }

    }

    object BlankTextLambdaD : (Any?, Any?) -> Any {
        override fun invoke(composerObj: Any?, changedObj: Any?): Any {
            val composer = composerObj as h_2
            val changed = (changedObj as Number).toInt()
            if ((changed and 11) == 2 && composer.u()) {
                composer.A()
            } else {
                u7_2.b(
                    "",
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
                    6,
                    0,
                    65534
                )
            }
            return Unit
        }

    }

    object BlankTextLambdaE : (Any?, Any?) -> Any {
        override fun invoke(composerObj: Any?, changedObj: Any?): Any {
            val composer = composerObj as h_2
            val changed = (changedObj as Number).toInt()
            if ((changed and 11) == 2 && composer.u()) {
                composer.A()
            } else {
                u7_2.b(
                    "",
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
                    6,
                    0,
                    65534
                )
            }
            return Unit
        }

    }
}
