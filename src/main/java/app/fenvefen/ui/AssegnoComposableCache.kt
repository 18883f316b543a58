/*
 * Holds composable bodies, each passed once to b1.k_2.q with a fixed number and a singleton
 * object, so the same instances are reused on every access. Two bodies draw an empty string
 * through u7_2.b. Three draw a label that bj.e_2.J reads from a string resource. The last draws
 * the uppercased avanti resource. Each body first tests its flags argument and, when that test
 * passes, calls composer.A() and draws nothing.
 */
package app.fenvefen.ui

import g0.u7_2
import it.inps.mobile.app.tablet.R
import tk.p_2
import tk.q
import java.util.Locale

object AssegnoComposableCache {
    /**
     * These fields are set in declaration order when the object is first accessed; the getters
     * below only return them.
     */
    val blankTextLambda = b1.k_2.q(-119880300, BlankTextLambda, false)
    val blankTextAltLambda = b1.k_2.q(1973092044, BlankTextAltLambda, false)
    val codiceFiscaleLabelLambda = b1.k_2.q(1758414251, CodiceFiscaleLabelLambda, false)
    val codiceFiscaleAltroGenitoreLambda = b1.k_2.q(913804125, CodiceFiscaleAltroGenitoreLambda, false)
    val codiceFiscaleSeDisponibileLambda = b1.k_2.q(522720922, CodiceFiscaleSeDisponibileLambda, false)
    val avantiButtonLambda = b1.k_2.q(52153378, AvantiButtonLambda, false)

    /**
     * Returns blankTextAltLambda, which draws an empty string just as BlankTextLambda does.
     */
    val blankTextComposable: u0.a_2
        get() = blankTextAltLambda
    /**
     * Returns codiceFiscaleLabelLambda, whose body draws the fenvefen_inserisci_cf_placeholder
     * string.
     */
    val blankTextAltComposable: u0.a_2
        get() = codiceFiscaleLabelLambda
    /**
     * Returns codiceFiscaleAltroGenitoreLambda, whose body draws the
     * assegnotemporaneo_codice_fiscale_altro_genitore string.
     */
    val codiceFiscaleLabelComposable: u0.a_2
        get() = codiceFiscaleAltroGenitoreLambda
    val avantiButtonComposable: u0.a_2
        get() = avantiButtonLambda

    object BlankTextLambda : p_2 {
        /**
         * The first argument is cast to n0.h_2 and the second to Number, so a value of any other
         * type throws ClassCastException.
         */
        override fun d0(o: Any?, o1: Any?): Any? {
            val composer = o as n0.h_2
            val flags = (o1 as Number).toInt()
            // Only bits 0, 1 and 3 of flags are kept. Flags 2 gives 2 and goes on to test
            // composer.u(). Flags 3 gives 3 and always draws.
            if ((flags and 0xb) == 2 && composer.u()) {
                composer.A()
            } else {
                u7_2.b(
                    "", null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, null, null, composer, 6, 0, 65534
                )
            }
            return Unit
        }
    }

    object BlankTextAltLambda : p_2 {
        override fun d0(o: Any?, o1: Any?): Any? {
            val composer = o as n0.h_2
            val flags = (o1 as Number).toInt()
            if ((flags and 0xb) == 2 && composer.u()) {
                composer.A()
            } else {
                u7_2.b(
                    "", null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, null, null, composer, 6, 0, 65534
                )
            }
            return Unit
        }
    }

    object CodiceFiscaleLabelLambda : p_2 {
        override fun d0(o: Any?, o1: Any?): Any? {
            val composer = o as n0.h_2
            val flags = (o1 as Number).toInt()
            if ((flags and 0xb) == 2 && composer.u()) {
                composer.A()
            } else {
                // The label comes through bj.e_2.J from a string resource rather than from a
                // literal, so the same code serves every resource translation.
                val label = bj.e_2.J(R.string.fenvefen_inserisci_cf_placeholder, composer)
                u7_2.b(label, null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            }
            return Unit
        }
    }

    object CodiceFiscaleAltroGenitoreLambda : p_2 {
        override fun d0(o: Any?, o1: Any?): Any? {
            val composer = o as n0.h_2
            val flags = (o1 as Number).toInt()
            if ((flags and 0xb) == 2 && composer.u()) {
                composer.A()
            } else {
                val label = bj.e_2.J(R.string.assegnotemporaneo_codice_fiscale_altro_genitore, composer)
                u7_2.b(label, null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            }
            return Unit
        }
    }

    object CodiceFiscaleSeDisponibileLambda : p_2 {
        override fun d0(o: Any?, o1: Any?): Any? {
            val composer = o as n0.h_2
            val flags = (o1 as Number).toInt()
            if ((flags and 0xb) == 2 && composer.u()) {
                composer.A()
            } else {
                val label = bj.e_2.J(R.string.assegnotemporaneo_codice_fiscale_altro_genitore_se_presente, composer)
                u7_2.b(label, null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            }
            return Unit
        }
    }

    object AvantiButtonLambda : q {
        override fun G(o: Any?, o1: Any?, o2: Any?): Any? {
            val scope = o as y.j1_2
            val composer = o1 as n0.h_2
            val flags = (o2 as Number).toInt()
            // Here the mask is 0x51 and the expected value is 0x10. Flags 0x10 goes on to the
            // composer.u() test, while 0x11 or 0x50 fails the match and the label is drawn.
            if ((flags and 0x51) == 0x10 && composer.u()) {
                composer.A()
            } else {
                // Uppercasing with Locale.ROOT gives the same result on every device, so a label
                // such as "next" becomes "NEXT" even under a Turkish locale.
                val label = bj.e_2.J(R.string.avanti, composer)
                    .uppercase(Locale.ROOT)
                // Unlike the other bodies, this call also passes e2.x_2.y in the sixth position,
                // along with different trailing numbers.
                u7_2.b(label, null, 0L, 0L, null, e2.x_2.y, null, 0L, null, null,
                    0L, 0, false, 0, null, null, composer, 0x30000, 0, 65502)
            }
            return Unit
        }
    }
}
