package app.ui.dialog

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import app.bonus.fragments.ServiceHelpers
import com.google.android.gms.internal.vision.w_2
import app.fenralia.ComposeUtils
import dialogwindow.DialogConfig
import dialogwindow.DialogWindow
import drawing.ModifierMaterializer
import fonticons.IconGlyph
import app.format.TextFormatter
import groups.GroupCloser
import it.inps.sirio.ui.button.SirioButtonColors
import layout.BoxPolicy
import layout.FillElement
import layout.FillInspector
import layout.Sizing
import material.MaterialSurface
import app.network.AllegatiConverter
import node.LayoutNodeOps
import runtime.ComposerState
import runtime.MutableState
import runtime.NodeApplier
import app.theme.Dimens
import theme.ThemeColors
import theme.ThemeLocals
import model2.AlignmentSet
import model2.ModifierChain
import unit.DensityInfo
import unit.LayoutDir
import updates.NodeUpdater

/**
 * Shows a dialog window whose body is DialogContent. Field states are created once from
 * firstFieldValue and secondFieldValue; later changes to those parameters do not reset text the
 * user has already typed.
 */
fun SirioDialog(
    title: String,
    subtitle: String?,
    icon: IconGlyph?,
    iconTint: Long,
    firstFieldLabel: String?,
    firstFieldValue: String?,
    secondFieldLabel: String?,
    secondFieldValue: String?,
    positiveLabel: String?,
    buttonColors: SirioButtonColors,
    neutralLabel: String?,
    onPositive: (Pair<String?, String?>) -> Unit,
    onNeutral: (Pair<String?, String?>) -> Unit,
    onDismiss: () -> Unit,
    `$composer`: ComposerState,
    iconSpacing: Int,
    buttonSize: Int
) {
    // Restart group paired with endRestartGroup below; its scope can re-run this function alone.
    val `$composer2` = `$composer`.startRestartGroup(1985645472)
    `$composer2`.startReplaceableGroup(-492369756)
    // nextSlot is Empty only on first composition. The state is then created and stored, so edits
    // survive recomposition.
    var firstField = `$composer2`.nextSlot()
    val empty = ComposerState.Companion.Empty
    if (firstField === empty) {
        firstField = AllegatiConverter.mutableStateOf(firstFieldValue)
        `$composer2`.updateValue(firstField)
    }
    // Ends the replaceable group opened for the first field's slot.
    `$composer2`.end(false)
    val firstFieldState = firstField as MutableState<String?>
    `$composer2`.startReplaceableGroup(-492369756)
    var secondField = `$composer2`.nextSlot()
    if (secondField === empty) {
        secondField = AllegatiConverter.mutableStateOf(secondFieldValue)
        `$composer2`.updateValue(secondField)
    }
    `$composer2`.end(false)
    val secondFieldState = secondField as MutableState<String?>
    // onDismiss goes both to the window and to the close button. Flags example: buttonSize 0x1C00
    // shr 9 is 0xE, and 0xe keeps 0xE, or 0x180 gives 0x18E.
    DialogWindow.show(
        onDismiss,
        DialogConfig(23),
        TextFormatter.composableLambda(`$composer2`, 1396293559) { p1: Any?, p2: Any? ->
            val `$composer3` = p1 as ComposerState
            if (((p2 as Number).toInt() and 0xb) != 2 || !`$composer3`.isSkipping()) {
                val modifierBase = ModifierChain.Companion
                // OuterBoxInput is attached to the outer box before the width fill.
                val inputModifier = TextFormatter.withInput(modifierBase, OuterBoxInput)
                // Box taking 80% of the available width
                val modifier = inputModifier.then(FillElement(1, 0.8f, FillInspector(0.8f)))
                val horizontalAlignment = AlignmentSet.center
                `$composer3`.startReplaceableGroup(733328855)
                val boxMeasurePolicy = BoxPolicy.measurePolicy(horizontalAlignment, false, `$composer3`)
                `$composer3`.startReplaceableGroup(-1323940314)
                val density = `$composer3`.consume(z0_2.e_4) as DensityInfo
                val layoutDirection = `$composer3`.consume(z0_2.k_4) as LayoutDir
                val viewConfiguration = `$composer3`.consume(z0_2.o_3) as t2_2
                val constructorFn = LayoutNodeOps.nodeFactory
                val modifier2 = ModifierMaterializer.materialize(modifier)
                if (`$composer3`.currentApplier() !is NodeApplier) {
                    w_2.O()
                }
                `$composer3`.startReusableNode()
                if (`$composer3`.isInserting()) {
                    `$composer3`.createNode(constructorFn)
                } else {
                    `$composer3`.useNode()
                }
                `$composer3`.disableReusing()
                NodeUpdater.set(`$composer3`, boxMeasurePolicy, LayoutNodeOps.setMeasurePolicy)
                NodeUpdater.set(`$composer3`, density, LayoutNodeOps.setDensity)
                NodeUpdater.set(`$composer3`, layoutDirection, LayoutNodeOps.setLayoutDirection)
                ServiceHelpers.startContent(
                    0,
                    modifier2,
                    ComposeUtils.skippableUpdate(`$composer3`, viewConfiguration, LayoutNodeOps.setViewConfiguration, `$composer3`),
                    `$composer3`,
                    2058660585,
                    -2137368960
                )
                // Surface fills the box width and wraps its content height.
                val surfaceModifier = Sizing.wrapHeight(Sizing.fillMaxWidth(modifierBase))
                val shape = Dimens.dialogShape
                // Theme colours are read in their own group; the surface background comes from
                // colors.dialog.background.
                `$composer3`.startReplaceableGroup(984771691)
                val colors = `$composer3`.consume(ThemeLocals.localColors) as ThemeColors
                `$composer3`.endReplaceableGroup()
                // DialogContent receives the remembered field states, not the initial values, so
                // typed text persists.
                MaterialSurface.surface(
                    surfaceModifier,
                    shape,
                    colors.dialog.background,
                    0,
                    0.0f,
                    0.0f,
                    null,
                    TextFormatter.composableLambda(
                        `$composer3`,
                        -2119898216,
                        DialogContent(
                            onDismiss,
                            buttonSize,
                            icon,
                            title,
                            iconSpacing,
                            subtitle,
                            firstFieldLabel,
                            secondFieldLabel,
                            positiveLabel,
                            neutralLabel,
                            iconTint,
                            firstFieldState,
                            secondFieldState,
                            buttonColors,
                            onPositive,
                            onNeutral
                        )
                    ),
                    `$composer3`,
                    12582966,
                    120
                )
                GroupCloser.closeContent(`$composer3`)
            } else {
                `$composer3`.skipToGroupEnd()
            }
            Unit
        },
        `$composer2`,
        buttonSize shr 9 and 0xe or 0x180,
        0
    )
    val scope = `$composer2`.endRestartGroup()
    // A null scope means no restart lambda is registered.
    if (scope != null) {
        // Recomposes this dialog with the same arguments
        scope.updateScope { p1: Any?, p2: Any? ->
            val `$composer4` = p1 as ComposerState
            (p2 as Number).toInt()
            // iconSpacing or 1 forces the lowest bit on: for example 0x40 becomes 0x41.
            SirioDialog(
                title,
                subtitle,
                icon,
                iconTint,
                firstFieldLabel,
                firstFieldValue,
                secondFieldLabel,
                secondFieldValue,
                positiveLabel,
                buttonColors,
                neutralLabel,
                onPositive,
                onNeutral,
                onDismiss,
                `$composer4`,
                iconSpacing or 1,
                buttonSize
            )
            Unit
        }
    }
}
