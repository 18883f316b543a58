package app.ui.dialog

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import app.ui.button.ButtonSize
import button.Buttons
import app.bonus.fragments.ServiceHelpers
import com.google.android.gms.internal.vision.v0_2
import com.google.android.gms.internal.vision.w_2
import compose.TextComposables
import app.fenralia.ComposeUtils
import drawing.ModifierMaterializer
import fonticons.IconGlyph
import form.TextFields
import app.format.TextFormatter
import groups.GroupCloser
import app.ui.icons.FaIconRowKt
import it.inps.sirio.ui.button.SirioButtonColors
import kotlin.jvm.internal.Lambda
import layout.Arrangements
import layout.ColumnPolicy
import layout.HorizontalAlignElement
import layout.Sizing
import node.LayoutNodeOps
import runtime.ComposerState
import runtime.MutableState
import runtime.NodeApplier
import scroll.ScrollModifiers
import spacing.PaddingModifiers
import app.theme.Dimens
import model2.AlignmentSet
import model2.ModifierChain
import unit.DensityInfo
import unit.LayoutDir
import updates.NodeUpdater
import widgets.CommonComposables

/**
 * Scrollable dialog body: dismiss button, optional icon, title, optional subtitle, up to two text
 * fields and up to two buttons. Each optional part appears only when its label or icon is
 * non-null.
 */
class DialogContent(
    @JvmField val onDismiss: () -> Unit,
    @JvmField val buttonSize: Int,
    @JvmField val icon: IconGlyph?,
    @JvmField val title: String,
    @JvmField val iconSpacing: Int,
    @JvmField val subtitle: String?,
    @JvmField val firstFieldLabel: String?,
    @JvmField val secondFieldLabel: String?,
    @JvmField val positiveLabel: String?,
    @JvmField val neutralLabel: String?,
    @JvmField val iconTint: Long,
    @JvmField val firstField: MutableState<String?>,
    @JvmField val secondField: MutableState<String?>,
    @JvmField val buttonColors: SirioButtonColors,
    @JvmField val onPositive: (Pair<String?, String?>) -> Unit,
    @JvmField val onNeutral: (Pair<String?, String?>) -> Unit
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val `$composer` = p1 as ComposerState
        // When the masked 0xb bits equal 2 and the composer may skip, the group end is skipped to
        // and nothing is emitted.
        if (((p2 as Number).toInt() and 0xb) != 2 || !`$composer`.isSkipping()) {
            val modifierBase = ModifierChain.Companion
            // rememberScrollState keeps the scroll position across recompositions.
            val modifier = ScrollModifiers.verticalScroll(
                PaddingModifiers.padding(Sizing.fillMaxWidth(modifierBase), Dimens.dialogPadding),
                ScrollModifiers.rememberScrollState(`$composer`)
            )
            val onDismiss = this.onDismiss
            val title = this.title
            val iconTint = this.iconTint
            val buttonColors = this.buttonColors
            `$composer`.startReplaceableGroup(-483455358)
            val columnMeasurePolicy = ColumnPolicy.measurePolicy(Arrangements.top, AlignmentSet.start, `$composer`)
            `$composer`.startReplaceableGroup(-1323940314)
            val density = `$composer`.consume(z0_2.e_4) as DensityInfo
            val layoutDirection = `$composer`.consume(z0_2.k_4) as LayoutDir
            val viewConfiguration = `$composer`.consume(z0_2.o_3) as t2_2
            val constructorFn = LayoutNodeOps.nodeFactory
            val modifier2 = ModifierMaterializer.materialize(modifier)
            if (`$composer`.currentApplier() !is NodeApplier) {
                w_2.O()
            }
            `$composer`.startReusableNode()
            if (`$composer`.isInserting()) {
                `$composer`.createNode(constructorFn)
            } else {
                `$composer`.useNode()
            }
            `$composer`.disableReusing()
            NodeUpdater.set(`$composer`, columnMeasurePolicy, LayoutNodeOps.setMeasurePolicy)
            NodeUpdater.set(`$composer`, density, LayoutNodeOps.setDensity)
            NodeUpdater.set(`$composer`, layoutDirection, LayoutNodeOps.setLayoutDirection)
            ServiceHelpers.startContent(
                0,
                modifier2,
                ComposeUtils.skippableUpdate(`$composer`, viewConfiguration, LayoutNodeOps.setViewConfiguration, `$composer`),
                `$composer`,
                2058660585,
                -1163856341
            )
            // Dismiss button aligned on its own line
            val content = HorizontalAlignElement(AlignmentSet.end)
            modifierBase.then(content)
            val buttonSize2 = ButtonSize.Large
            // Flags take bits from buttonSize: for example 0x1000 shl 12 gives 0x1000000, which
            // survives the 0x1c00000 mask, giving 0x1000046 after or 0x46.
            Buttons.button(
                buttonSize2,
                v0_2.m(`$composer`).buttons.buttonGhost,
                content,
                null,
                CommonComposables.closeIcon,
                false,
                false,
                onDismiss,
                `$composer`,
                buttonSize shl 12 and 0x1c00000 or 0x46,
                104
            )
            // Each optional section sits in its own replaceable group with a fixed key. Showing or
            // hiding one section then does not shift the slots of the sections after it.
            `$composer`.startReplaceableGroup(1920403588)
            val icon = this.icon
            val `$dirty` = iconSpacing
            if (icon != null) {
                // Icon flags come from iconSpacing: 0x1C0 shr 6 is 0x7, and 0x7 and 0xe is 0x6,
                // and 0x7 and 0x70 is 0, giving 6.
                val shifted = `$dirty` shr 6
                FaIconRowKt.icon(
                    icon,
                    iconTint,
                    0.0f,
                    `$composer`,
                    shifted and 0xe or 0 or (shifted and 0x70),
                    4
                )
                // Spacer below the icon is added only together with the icon.
                TextFormatter.spacer(Sizing.height(modifierBase, Dimens.iconBottomSpacing), `$composer`, 6)
            }
            `$composer`.endReplaceableGroup()
            // Title is always shown, styled with the theme title style and dialog title colour.
            val textStyle = v0_2.n(`$composer`).titleStyle
            TextComposables.styledText(
                title,
                null,
                v0_2.m(`$composer`).dialog.title,
                0,
                0,
                textStyle,
                `$composer`,
                `$dirty` and 0xe,
                26
            )
            `$composer`.startReplaceableGroup(1920404053)
            val subtitle = this.subtitle
            // Spacer and subtitle text appear together, only when subtitle is non-null.
            if (subtitle != null) {
                TextFormatter.spacer(Sizing.height(modifierBase, Dimens.subtitleSpacing), `$composer`, 6)
                val subtitleStyle = v0_2.n(`$composer`).textStyle
                TextComposables.styledText(
                    subtitle,
                    null,
                    v0_2.m(`$composer`).dialog.text,
                    0,
                    0,
                    subtitleStyle,
                    `$composer`,
                    `$dirty` shr 3 and 0xe,
                    26
                )
            }
            `$composer`.endReplaceableGroup()
            `$composer`.startReplaceableGroup(1920404449)
            val empty = ComposerState.Companion.Empty
            // Second field shows an empty string while its state holds null. The first field does
            // the same through its elvis operator.
            var value = ""
            val firstFieldLabel = this.firstFieldLabel
            val firstField = this.firstField
            if (firstFieldLabel != null) {
                TextFormatter.spacer(Sizing.height(modifierBase, Dimens.fieldSpacing), `$composer`, 6)
                val current = firstField.value
                val firstText = current ?: ""
                // This group holds one remembered setter. The Empty sentinel marks the first pass
                // through it.
                `$composer`.startReplaceableGroup(1157296644)
                val changed = `$composer`.changed(firstField)
                var setter = `$composer`.rememberedValue()
                // The setter is recreated only when the state object changes
                if (changed || setter === empty) {
                    setter = PrimaryTextSetter(firstField)
                    `$composer`.updateRememberedValue(setter)
                }
                `$composer`.endReplaceableGroup()
                // PrimaryTextSetter casts its argument to String, so the field must only pass
                // non-null text.
                TextFields.textField(
                    firstText, setter as (String) -> Unit, null, null, null, firstFieldLabel,
                    null, null, null, null, null, null, false, false, 0,
                    null, null, null, null, null, `$composer`, 0, 0, 1048540
                )
            }
            `$composer`.endReplaceableGroup()
            `$composer`.startReplaceableGroup(1920404855)
            val secondFieldLabel = this.secondFieldLabel
            val secondField = this.secondField
            if (secondFieldLabel != null) {
                TextFormatter.spacer(Sizing.height(modifierBase, Dimens.fieldSpacing), `$composer`, 6)
                val current = secondField.value
                // A null state value leaves value at its empty-string start.
                if (current != null) {
                    value = current
                }
                `$composer`.startReplaceableGroup(1157296644)
                val changed = `$composer`.changed(secondField)
                var setter = `$composer`.rememberedValue()
                if (changed || setter === empty) {
                    setter = SecondaryTextSetter(secondField)
                    `$composer`.updateRememberedValue(setter)
                }
                `$composer`.endReplaceableGroup()
                TextFields.textField(
                    value, setter as (String) -> Unit, null, null, null, secondFieldLabel,
                    null, null, null, null, null, null, false, false, 0,
                    null, null, null, null, null, `$composer`, 0, 0, 1048540
                )
            }
            `$composer`.endReplaceableGroup()
            `$composer`.startReplaceableGroup(1920405265)
            val positiveLabel = this.positiveLabel
            if (positiveLabel != null) {
                TextFormatter.spacer(Sizing.height(modifierBase, Dimens.buttonSpacing), `$composer`, 6)
                `$composer`.startReplaceableGroup(1618982084)
                val onPositive = this.onPositive
                // The action is rebuilt if onPositive or either state object changes. It reads the
                // field values only when clicked.
                val changed = `$composer`.changed(onPositive) or `$composer`.changed(firstField) or
                    `$composer`.changed(secondField)
                var action = `$composer`.rememberedValue()
                if (changed || action === empty) {
                    action = PositivePairAction(onPositive, firstField, secondField)
                    `$composer`.updateRememberedValue(action)
                }
                `$composer`.endReplaceableGroup()
                // Positive button uses the caller's buttonColors. The neutral button below uses
                // the theme's ghost colours.
                Buttons.button(
                    buttonSize2,
                    buttonColors,
                    null,
                    positiveLabel,
                    null,
                    false,
                    true,
                    action as () -> Unit,
                    `$composer`,
                    1572934,
                    52
                )
            }
            `$composer`.endReplaceableGroup()
            val neutralLabel = this.neutralLabel
            // Neutral button reuses the Large size and gets its own spacing above it.
            if (neutralLabel != null) {
                TextFormatter.spacer(Sizing.height(modifierBase, Dimens.neutralButtonSpacing), `$composer`, 6)
                val buttonColors2 = v0_2.m(`$composer`).buttons.buttonGhost
                `$composer`.startReplaceableGroup(1618982084)
                val onNeutral = this.onNeutral
                val changed = `$composer`.changed(onNeutral) or `$composer`.changed(firstField) or
                    `$composer`.changed(secondField)
                var action = `$composer`.rememberedValue()
                if (changed || action === empty) {
                    action = NeutralPairAction(onNeutral, firstField, secondField)
                    `$composer`.updateRememberedValue(action)
                }
                `$composer`.endReplaceableGroup()
                Buttons.button(
                    buttonSize2,
                    buttonColors2,
                    null,
                    neutralLabel,
                    null,
                    false,
                    true,
                    action as () -> Unit,
                    `$composer`,
                    1572934,
                    52
                )
            }
            // Closes the column's content groups and its node opened above.
            GroupCloser.closeContent(`$composer`)
        } else {
            `$composer`.skipToGroupEnd()
        }
        return Unit
    }
}
