/*
 * Holds ready-made Compose content lambdas. One has a RowScope receiver and shows the bold,
 * uppercased avanti string; four have no receiver and each shows an empty Text. Each val wraps a
 * call to the composable of matching name, so callers pass the val and the composable decides what
 * is drawn.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import java.util.Locale
import it.inps.mobile.app.tablet.R

object AssegnoButtonLambdas {
    val avantiButtonLambda: @Composable RowScope.() -> Unit = { AvantiButtonLabel() }

    /**
     * Passed as the label of the read-only payment-method TextField in
     * PaymentMethodDropdownContent, so that field's label is an empty Text.
     */
    val blankTextLambdaB: @Composable () -> Unit = { BlankTextLambdaB() }

    val blankTextLambdaC: @Composable () -> Unit = { BlankTextLambdaC() }

    val blankTextLambdaD: @Composable () -> Unit = { BlankTextLambdaD() }

    val blankTextLambdaE: @Composable () -> Unit = { BlankTextLambdaE() }

    /** Etichetta del bottone "Avanti". */
    @Composable
    fun AvantiButtonLabel() {
                // Locale.ROOT keeps the uppercase label independent of device language, so an i
                // never becomes a dotted capital I.
                Text(
                    stringResource(R.string.avanti).uppercase(Locale.ROOT),
                    fontWeight = FontWeight.Bold
                )
    }

    /** text/label vuoti (lambda-B ... lambda-E): un Text senza contenuto. */
    @Composable
    fun BlankTextLambdaB() {
                Text(
                    ""
                )
    }

    @Composable
    fun BlankTextLambdaC() {
                Text(
                    ""
                )
    }

    @Composable
    fun BlankTextLambdaD() {
                Text(
                    ""
                )
    }

    @Composable
    fun BlankTextLambdaE() {
                Text(
                    ""
                )
    }
}
