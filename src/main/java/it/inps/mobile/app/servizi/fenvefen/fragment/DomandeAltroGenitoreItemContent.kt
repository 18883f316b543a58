/*
 * Composes one entry of the other parent's request list directly against the Composer. It builds a
 * column with three label/value lines (request number, per-child status, submitter) and, below
 * them, a row whose weighted spacer pushes the final control to the trailing edge. The column and
 * the row are opened the same way: replaceable group, measure policy, node creation or reuse,
 * property updates, then modifier materialization. Every group and node opened must be closed in
 * reverse order at the end, so any new child has to sit between the matching start and end calls.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R

/**
 * Holds the fragment and one Domanda so it can be passed wherever a (Composer, Int) -> Unit
 * content function is expected.
 */
class DomandeAltroGenitoreItemContent(
    private val fragment: DomandeAltroGenitoreFragment,
    private val domanda: Domanda
) : (Composer, Int) -> Unit {
    override fun invoke(
        composable: Composer,
        intValue: Int
    ) {
        // Kotlin's infix and binds tighter than ==, so this reads (intValue and 0xb) == 0x2. With
        // intValue 2 the masked result is 2, and the body is skipped if the composer is skipping.
        // With 3 the result is 3, and the body always runs.
        val isDifferent =
            intValue and 0xb == 0x2 && composable.skipping
        if (isDifferent) {
            composable.skipToGroupEnd()
            return
        }
        // Column with the request data
        composable.startReplaceableGroup(-483455358)
        val intModifier = Modifier
        val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composable, 0)
        composable.startReplaceableGroup(-1323940314)
        val density = composable.consume(LocalDensity)
        val layoutDirection = composable.consume(LocalLayoutDirection)
        val viewConfiguration = composable.consume(LocalViewConfiguration)
        val factory = ComposeUiNode.Constructor
        val columnMaterializer = materializerOf(intModifier)
        if (composable.applier !is Applier<*>) {
            invalidApplier()
        }
        composable.startReusableNode()
        // On first composition a new layout node is created from the factory. On recomposition the
        // existing node is reused, so the Updater calls below only refresh its properties.
        if (composable.inserting) {
            composable.createNode(factory)
        } else {
            composable.useNode()
        }
        composable.disableReusing()
        // Updater.set writes into the node only when inserting or when the value differs from the
        // one remembered, so an unchanged policy, density or direction is not applied again.
        Updater<ComposeUiNode>(composable).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composable).set(density, ComposeUiNode.SetDensity)
        Updater<ComposeUiNode>(composable).set(layoutDirection, ComposeUiNode.SetLayoutDirection)
        ComposeLayoutHelper.invokeMaterializer(
            0,
            columnMaterializer,
            ComposeUpdaterHelper.setViewConfiguration(
                composable,
                viewConfiguration,
                ComposeUiNode.SetViewConfiguration,
                composable
            ),
            composable,
            2058660585,
            -1163856341
        )

        // Each showMessages call gets a resource label and a value, and runs while the column node
        // is open, so whatever it emits belongs to the column.
        fragment.showMessages(
            stringResource(R.string.assegnotemporaneo_numero_domanda, composable, 0),
            TextFormatter.formatText(
                composable.consume(LocalContext),
                domanda.idDomanda
            ),
            composable,
            0x200,
            0x0
        )

        fragment.showMessages(
            stringResource(R.string.stato_domanda, composable, 0),
            run {
                val schedeNew = domanda.schede
                // The status falls back to the nd string both when schede is null and when the
                // loop builds nothing, which happens for an empty list.
                if (schedeNew == null) {
                    fragment.getString(R.string.nd)
                } else {
                    val statusBuilder = StringBuilder()

                    // One line per child: tax code and request status
                    for (scheda in schedeNew) {
                        // The newline is added after every card, the last one included, but only
                        // when there are several. Two cards give "A: x\nB: y\n", while one card
                        // gives "A: x".
                        statusBuilder.append(
                            scheda.cFFiglio + ": " + scheda.descrizioneDalreNex +
                                    (if (schedeNew.size > 1) "\n" else "")
                        )
                    }
                    val newValue = statusBuilder.toString()
                    if (newValue.isEmpty()) {
                        fragment.getString(R.string.nd)
                    } else {
                        newValue
                    }
                }
            },
            composable,
            0x200,
            0x0
        )

        fragment.showMessages(
            stringResource(R.string.assegnotemporaneo_presentata_da, composable, 0),
            TextFormatter.formatText(
                composable.consume(LocalContext),
                domanda.utenteInserimento
            ),
            composable,
            0x200,
            0x0
        )

        // Row holding the button, pushed to the end by a weighted spacer
        val rowModifier = Modifier.padding(end = 8.dp)
        // The row repeats the column's sequence with its own policy (Start, Top) and an 8 dp end
        // padding.
        composable.startReplaceableGroup(693286680)
        val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composable, 0)
        composable.startReplaceableGroup(-1323940314)
        val rowDensity = composable.consume(LocalDensity)
        val rowLayoutDirection = composable.consume(LocalLayoutDirection)
        val rowViewConfiguration = composable.consume(LocalViewConfiguration)
        val rowFactory = ComposeUiNode.Constructor
        val rowMaterializer = materializerOf(rowModifier)
        if (composable.applier !is Applier<*>) {
            invalidApplier()
        }
        composable.startReusableNode()
        if (composable.inserting) {
            composable.createNode(rowFactory)
        } else {
            composable.useNode()
        }
        composable.disableReusing()
        Updater<ComposeUiNode>(composable).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composable).set(rowDensity, ComposeUiNode.SetDensity)
        Updater<ComposeUiNode>(composable).set(rowLayoutDirection, ComposeUiNode.SetLayoutDirection)
        ComposeLayoutHelper.invokeMaterializer(
            0,
            rowMaterializer,
            ComposeUpdaterHelper.setViewConfiguration(
                composable,
                rowViewConfiguration,
                ComposeUiNode.SetViewConfiguration,
                composable
            ),
            composable,
            2058660585,
            -678309503
        )
        // weight is only available in a RowScope, hence RowScopeInstance. The spacer takes all the
        // width left after the next call, pushing that content to the end of the row.
        val weightModifier = with(RowScopeInstance) {
            Modifier.weight(1.0f)
        }
        Spacer(weightModifier, composable, 0)
        // Receives the navigate-to-detail action for this fragment and domanda, together with
        // DomandeAltroGenitoreComposables.buttonContent.
        g0.x_2.b(
            DomandeAltroGenitoreNavigateToDettaglio(fragment, domanda),
            null,
            DomandeAltroGenitoreComposables.buttonContent,
            composable,
            510
        )
        // These closes unwind the row's groups and node first, then the column's. Adding or
        // removing any start call above requires the matching change here, or the composer's group
        // structure goes out of balance.
        composable.endReplaceableGroup()
        composable.endReplaceableGroup()
        composable.endNode()
        composable.endReplaceableGroup()
        composable.endReplaceableGroup()
        composable.endReplaceableGroup()
        composable.endReplaceableGroup()
        composable.endNode()
        composable.endReplaceableGroup()
        composable.endReplaceableGroup()
    }

}
