package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.dp

/**
 * Item content of the detail list: a column of three centred buttons, the last of which opens the
 * attachments screen.
 */
class DettaglioAltroGenitoreContent(
    private val fragment: DettaglioDomandaAltroGenitoreFragment
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        composable: Composer,
        position: Int
    ) {
        // Skips only when the composer is skipping and the flag bits match. Otherwise the whole
        // column is emitted again.
        val isDifferent =
            position and 0x51 == 0x10 && composable.skipping
        if (isDifferent) {
            composable.skipToGroupEnd()
            return
        }
        val columnModifier = Modifier.fillMaxWidth()
        val verticalArrangement = Arrangement.Center
        // Column with the three action buttons
        composable.startReplaceableGroup(-483455358)
        val measurePolicy = columnMeasurePolicy(verticalArrangement, Alignment.Start, composable, 0)
        composable.startReplaceableGroup(-1323940314)
        val density = composable.consume(LocalDensity)
        val layoutDirection = composable.consume(LocalLayoutDirection)
        val viewConfiguration = composable.consume(LocalViewConfiguration)
        val factory = ComposeUiNode.Constructor
        val materializer = materializerOf(columnModifier)
        // invalidApplier() throws, so this content runs only under a composer that builds UI
        // nodes.
        if (composable.applier !is Applier<*>) {
            invalidApplier()
        }
        composable.startReusableNode()
        // The first composition creates the layout node, and later passes reuse the existing one
        // instead of building another.
        if (composable.inserting) {
            composable.createNode(factory)
        } else {
            composable.useNode()
        }
        composable.disableReusing()
        // These setters must come after createNode/useNode because they target the current node.
        // Each one is applied only when its value changed.
        Updater<ComposeUiNode>(composable).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composable).set(density, ComposeUiNode.SetDensity)
        Updater<ComposeUiNode>(composable).set(layoutDirection, ComposeUiNode.SetLayoutDirection)
        ComposeLayoutHelper.invokeMaterializer(
            0,
            materializer,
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
        // Every button gets a 225dp minimum width and is centred, so the three line up even with
        // labels of different length.
        val firstButtonModifier = with(ColumnScopeInstance) {
            Modifier.widthIn(min = 225.dp).align(Alignment.CenterHorizontally)
        }
        Button(
            DettaglioAltroGenitoreFirstButtonClick(fragment),
            firstButtonModifier,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            DettaglioAltroGenitoreComposables.firstButtonContent,
            composable,
            805306368,
            508
        )
        val secondButtonModifier = with(ColumnScopeInstance) {
            Modifier.widthIn(min = 225.dp).align(Alignment.CenterHorizontally)
        }
        Button(
            DettaglioAltroGenitoreSecondButtonClick(fragment),
            secondButtonModifier,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            DettaglioAltroGenitoreComposables.secondButtonContent,
            composable,
            805306368,
            508
        )
        val allegatiButtonModifier = with(ColumnScopeInstance) {
            Modifier.widthIn(min = 225.dp).align(Alignment.CenterHorizontally)
        }
        Button(
            DettaglioAltroGenitoreNavigateToAllegati(fragment),
            allegatiButtonModifier,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            DettaglioAltroGenitoreComposables.allegatiButtonContent,
            composable,
            805306368,
            508
        )
        // Must close every group and the node opened above. A start added here without its
        // matching end leaves the composition unbalanced.
        ComposeGroupHelper.endColumn(composable)
    }

}
