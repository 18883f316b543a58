/*
 * Emits the content of a card for one attachment. A padded column with 8 spacing shows allegato's
 * nomeAllegato, dimensioneAllegato and dataCaricamento, each formatted into a string resource and
 * followed by a full-width divider. Below them, an end-arranged row holds one text button. The
 * column and the row follow the same steps against the composer: open groups, read the composition
 * locals, create or reuse a layout node, set its properties, emit the children, then close nodes
 * and groups in reverse order.
 */
package weltatia

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import app.bonus.fragments.ServiceHelpers
import com.google.android.gms.internal.clearcut.u_2
import com.google.android.gms.internal.vision.w_2
import app.fenralia.ComposeUtils
import drawing.ColorConstants
import drawing.ModifierMaterializer
import app.format.TextFormatter
import it.inps.mobile.app.servizi.sportellotelematico.model.Allegato
import kotlin.jvm.internal.Lambda
import layout.Arrangements
import layout.ColumnContentScope
import layout.ColumnPolicy
import layout.RowPolicy
import layout.Sizing
import material.MaterialButtons
import material.MaterialText
import app.network.AllegatiConverter
import node.LayoutNodeOps
import runtime.ComposerState
import runtime.NodeApplier
import spacing.PaddingModifiers
import model2.AlignmentSet
import model2.ModifierChain
import unit.DensityInfo
import unit.LayoutDir
import updates.NodeUpdater
import widgets.CommonComposables

/**
 * Invoked with the card's column scope, the composer and the changed flags in that order;
 * arguments of other types fail the casts.
 */
class AttachmentCardContent(
    @JvmField val onClick: WeltaTiaFragment,
    @JvmField val allegato: Allegato
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val `$this$Card` = p1 as ColumnContentScope
        val `$composer` = p2 as ComposerState
        val `$changed` = (p3 as Number).toInt()
        // The body is skipped only when the masked flags equal 16 and the composer is skipping:
        // $changed = 16 with isSkipping true goes to skipToGroupEnd, while $changed = 0 or 17
        // always composes.
        if ((`$changed` and 0x51) != 16 || !`$composer`.isSkipping()) {
            val modifierBase = ModifierChain.Companion
            val modifier = PaddingModifiers.padding(modifierBase, 16f)
            val verticalArrangement = Arrangements.spacedBy(8f)
            `$composer`.startReplaceableGroup(-483455358)
            // The measure policy combines the 8 spacing with start alignment, and it is obtained
            // before the node exists so that it can be set on the node below.
            val columnMeasurePolicy = ColumnPolicy.measurePolicy(verticalArrangement, AlignmentSet.start, `$composer`)
            `$composer`.startReplaceableGroup(-1323940314)
            // Density, layout direction and view configuration are read here and read again for
            // the row, using the same local keys.
            val densityLocal = z0_2.e_4
            val density = `$composer`.consume(densityLocal) as DensityInfo
            val layoutDirectionLocal = z0_2.k_4
            val layoutDirection = `$composer`.consume(layoutDirectionLocal) as LayoutDir
            val viewConfigurationLocal = z0_2.o_3
            val viewConfiguration = `$composer`.consume(viewConfigurationLocal) as t2_2
            val constructorFn = LayoutNodeOps.nodeFactory
            val modifier2 = ModifierMaterializer.materialize(modifier)
            if (`$composer`.currentApplier() !is NodeApplier) {
                w_2.O()
            }
            `$composer`.startReusableNode()
            // On first composition a node is created from nodeFactory; on recomposition the node
            // already in the slot is reused.
            if (`$composer`.isInserting()) {
                `$composer`.createNode(constructorFn)
            } else {
                `$composer`.useNode()
            }
            `$composer`.disableReusing()
            val setMeasurePolicy = LayoutNodeOps.setMeasurePolicy
            // Each property goes to NodeUpdater.set with its matching LayoutNodeOps setter, and
            // these calls come only after createNode or useNode.
            NodeUpdater.set(`$composer`, columnMeasurePolicy, setMeasurePolicy)
            val setDensity = LayoutNodeOps.setDensity
            NodeUpdater.set(`$composer`, density, setDensity)
            val setLayoutDirection = LayoutNodeOps.setLayoutDirection
            NodeUpdater.set(`$composer`, layoutDirection, setLayoutDirection)
            val setViewConfiguration = LayoutNodeOps.setViewConfiguration
            // The materialized padding modifier and the view-configuration update go to
            // ServiceHelpers.startContent before the first child text.
            ServiceHelpers.startContent(
                0,
                modifier2,
                ComposeUtils.skippableUpdate(`$composer`, viewConfiguration, setViewConfiguration, `$composer`),
                `$composer`,
                2058660585,
                -1163856341
            )
            // Name, size and upload time of the attachment, separated by dividers
            MaterialText.text(
                AllegatiConverter.stringResource(
                    it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_documento,
                    arrayOf<Any?>(TextFormatter.formatValue(null, allegato.nomeAllegato)), `$composer`
                ), null, 0, 0, null, null, null, 0,
                null, null, 0, 0, false, 0, null, null, `$composer`, 0, 0, 65534
            )
            // Each divider has thickness 1, uses dividerColor and fills the column width, starting
            // from the same modifierBase.
            val dividerModifier = Sizing.fillMaxWidth(modifierBase)
            val thickness = 1f
            val dividerColor = ColorConstants.dividerColor
            CommonComposables.divider(thickness, 438, 0, dividerColor, `$composer`, dividerModifier)
            // As with the name line, the value passes through TextFormatter.formatValue and
            // becomes the only format argument of its string resource.
            MaterialText.text(
                AllegatiConverter.stringResource(
                    it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_dimensione,
                    arrayOf<Any?>(TextFormatter.formatValue(null, allegato.dimensioneAllegato)),
                    `$composer`
                ), null, 0, 0, null, null, null, 0,
                null, null, 0, 0, false, 0, null, null, `$composer`, 0, 0, 65534
            )
            CommonComposables.divider(thickness, 438, 0, dividerColor, `$composer`, Sizing.fillMaxWidth(modifierBase))
            MaterialText.text(
                AllegatiConverter.stringResource(
                    it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_inviato_alle,
                    arrayOf<Any?>(TextFormatter.formatValue(null, allegato.dataCaricamento)), `$composer`
                ), null, 0, 0, null, null, null, 0,
                null, null, 0, 0, false, 0, null, null, `$composer`, 0, 0, 65534
            )
            CommonComposables.divider(thickness, 438, 0, dividerColor, `$composer`, Sizing.fillMaxWidth(modifierBase))
            // Action row
            val rowModifier = Sizing.fillMaxWidth(modifierBase)
            val verticalAlignment = AlignmentSet.centerVertically
            val horizontalArrangement = Arrangements.end
            `$composer`.startReplaceableGroup(693286680)
            val rowMeasurePolicy = RowPolicy.measurePolicy(horizontalArrangement, verticalAlignment, `$composer`)
            `$composer`.startReplaceableGroup(-1323940314)
            val density2 = `$composer`.consume(densityLocal) as DensityInfo
            val layoutDirection2 = `$composer`.consume(layoutDirectionLocal) as LayoutDir
            val viewConfiguration2 = `$composer`.consume(viewConfigurationLocal) as t2_2
            val modifier6 = ModifierMaterializer.materialize(rowModifier)
            if (`$composer`.currentApplier() !is NodeApplier) {
                w_2.O()
            }
            `$composer`.startReusableNode()
            if (`$composer`.isInserting()) {
                // The row's node comes from the same nodeFactory as the column; only its measure
                // policy and modifier differ.
                `$composer`.createNode(constructorFn)
            } else {
                `$composer`.useNode()
            }
            modifier6.invoke(
                u_2.f(
                    `$composer`, `$composer`, rowMeasurePolicy, setMeasurePolicy, `$composer`, density2, setDensity,
                    `$composer`, layoutDirection2, setLayoutDirection, `$composer`, viewConfiguration2,
                    setViewConfiguration, `$composer`
                ), `$composer`, 0
            )
            `$composer`.startReplaceableGroup(2058660585)
            `$composer`.startReplaceableGroup(-678309503)
            // Styling comes from OnlineSessionComposables.downloadTextButtonColoredLambda, and
            // each pass through this body builds a new ShowAllegatoAction from onClick and
            // allegato.
            MaterialButtons.textButton(
                ShowAllegatoAction(onClick, allegato),
                null, false, null, null, null, null, null, null,
                OnlineSessionComposables.downloadTextButtonColoredLambda, `$composer`, 805306368, 510
            )
            // The ends close in reverse of the opening, row first and column last, so any start
            // added or removed above needs its matching end here.
            `$composer`.endReplaceableGroup()
            `$composer`.endReplaceableGroup()
            `$composer`.endNode()
            `$composer`.endReplaceableGroup()
            `$composer`.endReplaceableGroup()
            `$composer`.endReplaceableGroup()
            `$composer`.endReplaceableGroup()
            `$composer`.endNode()
            `$composer`.endReplaceableGroup()
            `$composer`.endReplaceableGroup()
        } else {
            // Skipping leaves the card content that was emitted before in place, unchanged.
            `$composer`.skipToGroupEnd()
        }
        return Unit
    }
}
