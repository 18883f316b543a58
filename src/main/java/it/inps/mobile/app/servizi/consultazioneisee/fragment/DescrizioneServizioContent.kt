package it.inps.mobile.app.servizi.consultazioneisee.fragment

import androidx.activity.result.SpacerModifiers
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.NoInspectorInfo
import com.google.android.gms.internal.clearcut.ClearcutFieldUtils
import com.google.android.gms.internal.vision.ComposeSupport
import app.network.AllegatiConverter
import app.isee.ui.IseeComposables
import app.ui.UiHelpers
import composition.ParamChecks
import font.FontWeight
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import layout.Arrangement
import layout.ColumnLayout
import layout.HorizontalAlignModifier
import layout.RowLayout
import layout.SizeModifiers
import material.ButtonDefaults
import material.Buttons
import material.Texts
import node.ComposeUiNode
import resources.ComposeResources
import runtime.Applier
import runtime.Composer
import app.fenralia.ComposeUtils
import app.bonus.fragments.ServiceHelpers
import spacer.AppConfig2
import textunit.TextUnits
import model2.Alignment
import model2.Modifier
import uilayout.LayoutMaterializer
import updater.NodeUpdater

/**
 * Compose body for the service description screen: a padded column holding a title row, a
 * scrolling description card, a spacer, then the Italian and German download buttons.
 */
class DescrizioneServizioContent(val fragment: DescrizioneServizioFragment) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p0: Any?, p1: Any?) {
        // p0 is the Composer and p1 the changed-flags int that Compose passes to every composable
        // lambda.
        val composer = p0 as Composer
        // When the flags report nothing changed and the composer is skipping, the earlier output
        // is kept and none of the layout below is rebuilt.
        if (((p1 as Number).toInt() and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier: Modifier = Modifier
            val fillModifier = SizeModifiers.fillMaxSize(modifier)
            val largeSpacing = 16f
            // The column fills the screen with 16 on start and end and no top or bottom padding.
            val columnModifier = ComposeResources.padding(fillModifier, largeSpacing, 0.0f, largeSpacing, 0.0f, 10)
            val start = Alignment.Start
            val smallSpacing = 8f
            // Children of the column are placed 8 apart vertically.
            val arrangement = Arrangement.spacedBy(smallSpacing)

            // Column holding the title row, the description card and the two buttons
            composer.startReplaceableGroup(-483455358)
            val columnPolicy = ColumnLayout.columnMeasurePolicy(arrangement, start, composer)
            composer.startReplaceableGroup(-1323940314)
            // Density, layout direction and view configuration come from composition locals, so
            // the node follows the current screen; they are written onto the node below.
            val localDensity = LocalDensity
            val density = composer.consume(localDensity)
            val localLayoutDirection = LocalLayoutDirection
            val layoutDirection = composer.consume(localLayoutDirection)
            val localViewConfiguration = LocalViewConfiguration
            val viewConfiguration = composer.consume(localViewConfiguration)
            val constructor = ComposeUiNode.Constructor
            val materializer = LayoutMaterializer.materializerOf(columnModifier)
            // The node can only be created when the composer's applier is of the expected type.
            if (composer.applier !is Applier<*>) {
                ComposeSupport.invalidApplier()
            }
            // A layout node is created only on first insertion; on recomposition the existing node
            // is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
            val setDensity = ComposeUiNode.SetDensity
            NodeUpdater.set(composer, density, setDensity)
            val setLayoutDirection = ComposeUiNode.SetLayoutDirection
            NodeUpdater.set(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = ComposeUiNode.SetViewConfiguration
            ServiceHelpers.invokeContent(
                0,
                materializer,
                UiHelpers.finishNodeUpdate(composer, viewConfiguration, setViewConfiguration, composer),
                composer,
                2058660585,
                -1163856341
            )

            // Row with the title
            val rowModifier = SizeModifiers.fillMaxWidth(modifier)
            // The title is centred vertically inside a row that spans the full width.
            val centerVertically = Alignment.CenterVertically
            composer.startReplaceableGroup(693286680)
            val rowPolicy = RowLayout.rowMeasurePolicy(Arrangement.Start, centerVertically, composer)
            composer.startReplaceableGroup(-1323940314)
            val rowDensity = composer.consume(localDensity)
            val rowLayoutDirection = composer.consume(localLayoutDirection)
            val rowViewConfiguration = composer.consume(localViewConfiguration)
            val rowMaterializer = LayoutMaterializer.materializerOf(rowModifier)
            if (composer.applier !is Applier<*>) {
                ComposeSupport.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            ServiceHelpers.invokeContent(
                0,
                rowMaterializer,
                ClearcutFieldUtils.updateNode(
                    composer,
                    composer,
                    rowPolicy,
                    setMeasurePolicy,
                    composer,
                    rowDensity,
                    setDensity,
                    composer,
                    rowLayoutDirection,
                    setLayoutDirection,
                    composer,
                    rowViewConfiguration,
                    setViewConfiguration,
                    composer
                ),
                composer,
                2058660585,
                -678309503
            )
            // Title text: 18sp, bold, in colorPrimary, with 16 above it and 8 below.
            Texts.text(
                AllegatiConverter.stringResource(R.string.descrizione_del_servizio, composer),
                ComposeResources.padding(modifier, 0.0f, largeSpacing, 0.0f, smallSpacing, 5),
                ComposeResources.colorResource(R.color.colorPrimary, composer),
                TextUnits.sp(18),
                null,
                FontWeight.Bold,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                1,
                null,
                null,
                composer,
                199728,
                3072,
                57296
            )

            // Groups close in reverse order of opening. Only the row is finished here. The
            // column's groups stay open, so the card and buttons below become its children.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // The description card spans the full width and scrolls vertically. Its scroll state
            // is remembered, so the position survives recomposition.
            ComposeSupport.card(
                ComposeUtils.verticalScroll(SizeModifiers.fillMaxWidth(modifier), ComposeUtils.rememberScrollState(composer)),
                null,
                ComposeResources.colorResource(R.color.coloreCards, composer),
                0.0f,
                IseeComposables.serviceDescriptionLambda,
                composer,
                1572864,
                58
            )

            AppConfig2.spacer(SpacerModifiers.spacerSize(modifier), composer, 0)

            val centerHorizontally = Alignment.CenterHorizontally
            val noInspectorInfo = NoInspectorInfo
            // The Italian button is only centred horizontally, with no extra padding.
            val alignModifier = HorizontalAlignModifier(centerHorizontally)
            modifier.then(alignModifier)
            val contentPadding = ButtonDefaults.ContentPadding
            // Both buttons use colorAccent as their background.
            val italianButtonColors = ButtonDefaults.buttonColors(
                ComposeResources.colorResource(R.color.colorAccent, composer),
                composer,
                32768,
                14
            )
            // The same fragment instance is handed to both click handlers.
            val fragment = this.fragment
            // Italian PDF button: a click starts ItalianDownloadStarter.
            Buttons.button(
                ItalianDownloadStarter(fragment),
                alignModifier,
                false,
                null,
                null,
                null,
                null,
                italianButtonColors,
                null,
                IseeComposables.pdfButtonLambda,
                composer,
                805306368,
                380
            )

            // The German button gets 16 of bottom padding, so it stays clear of the column's lower
            // edge.
            val bottomPaddedModifier = ComposeResources.padding(modifier, 0.0f, 0.0f, 0.0f, largeSpacing, 7)
            val secondInspectorInfo = NoInspectorInfo
            // Padding is applied before the centring, so the gap sits below the centred button.
            val germanModifier = bottomPaddedModifier.then(HorizontalAlignModifier(centerHorizontally))
            val germanButtonColors = ButtonDefaults.buttonColors(
                ComposeResources.colorResource(R.color.colorAccent, composer),
                composer,
                32768,
                14
            )
            // German PDF button: a click runs GermanAttestazioneAction, which downloads the "de"
            // attestazione.
            Buttons.button(
                GermanAttestazioneAction(fragment),
                germanModifier,
                false,
                null,
                null,
                null,
                null,
                germanButtonColors,
                null,
                IseeComposables.pdfButtonDeLambda,
                composer,
                805306368,
                380
            )
            // Closes the column's remaining groups and node, opened at the top of this block.
            ParamChecks.closeGroups(composer)
        }
    }
}
