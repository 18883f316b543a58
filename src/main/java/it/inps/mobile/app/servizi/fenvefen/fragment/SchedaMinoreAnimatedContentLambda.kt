/*
 * Shows a text field for fragment.codiceFiscaleAltroGenitore, followed by a 4f spacer. The value
 * is cast to String and passed through bl.n_2.X0 before it is displayed. Each edit goes to
 * SchedaMinoreTextChangedLambda, which writes the trimmed text back to the same state.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import model2.SchedaMinoreComposables

/**
 * Contenuto animato con il campo del codice fiscale dell'altro genitore
 */
class SchedaMinoreAnimatedContentLambda(
    @JvmField val fragment: SchedaMinoreFragment
) : Lambda<Unit>(3), (t.v_2, n0.h_2, Int) -> Unit {
    override fun invoke(p1: t.v_2, p2: n0.h_2, p3: Int) {
        val modifier = y.o1_2.g(y0.h_2.a_2.j)
        val keyboardOptions = e0.r0_2(1, 0, 0, 14)
        // The as String cast throws if the state holds null or a non-String value, so the state
        // must always carry a string.
        g0.g4_2.a(
            bl.n_2.X0(fragment.codiceFiscaleAltroGenitore.value as String).toString(),
            SchedaMinoreTextChangedLambda(fragment),
            modifier,
            false,
            false,
            null,
            SchedaMinoreComposables.labelLambda,
            null,
            null,
            null,
            false,
            null,
            keyboardOptions, null, true, 0, null, null, null, p2, 1573248, 24576, 503736
        )
        // Aggiungi un po' di spazio
        b1.k_2.e(y.o1_2.h(y0.h_2.a_2.j, 4f), p2, 6)
    }
}
