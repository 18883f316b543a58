package app.isee.ui

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import app.daterange.DateRangePickerFragment
import app.format.TextFormatter
import app.graphics.Colors
import app.graphics.UiFactories
import app.groups.RowGroups
import app.layout.Arrangements
import app.layout.RowMeasurePolicies
import app.layout.RowScope
import app.layout.SizeModifiers
import app.material.IconViews
import app.material.Texts
import app.network.AllegatiConverter
import app.node.ComposeUiNode
import app.runtime.Applier
import app.runtime.Composer
import app.skippable.SkippableUpdater
import app.text.FontWeights
import app.ui.Alignments
import app.ui.ModifierChain
import app.updater.Updater
import com.google.android.gms.internal.vision.ComposeSupport
import com.google.crypto.tink.shaded.protobuf.PreferencesHelper
import it.inps.mobile.app.tablet.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Lambda composabili per Isee.
 */
object IseeComposables {

    @JvmField
    val serviceDescriptionLambda = TextFormatter.composableLambda(-1302741150, ServiceDescriptionText(), false)
    @JvmField
    val pdfButtonLambda = TextFormatter.composableLambda(269812271, PdfButtonContentIt(), false)
    @JvmField
    val pdfButtonDeLambda = TextFormatter.composableLambda(1782567334, PdfButtonContentDe(), false)

    /**
     * Builds the service description line, which shows today's date and the fiscal code saved for
     * services.
     */
    private class ServiceDescriptionText : Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) {
            // The function only runs when the change flags show a change or the composer refuses
            // to skip. Otherwise the whole group is skipped at the else branch.
            if ((p2 and 0xb) != 2 || !p1.isSkipping()) {
                // The date is read at each composition, so the text shows the day of the last
                // recomposition, not the day the screen opened.
                val todayDate: Date = Date()
                // Day first, then month, then four-digit year, separated by slashes with two-digit
                // day and month.
                val dateFormatter: SimpleDateFormat =
                    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                val todayFormatted: String = dateFormatter.format(todayDate)

                val context = p1.consume(LocalContext) as Context
                // Recuperiamo il CF salvato per i servizi
                val sharedPrefs = PreferencesHelper.getPreferences(context)
                // The stored fiscal code is read again from shared preferences at every
                // composition, so a value saved elsewhere shows up on the next recomposition.
                val savedCF = sharedPrefs.getString("textCFperservizi", "")

                // stringResource is composable and runs only on one branch. The group keeps the
                // slot layout the same whichever branch is taken.
                p1.startReplaceableGroup(-1846562379)
                val formattedCF = savedCF ?: AllegatiConverter.stringResource(R.string.nd, p1)
                p1.endReplaceableGroup()

                // The date goes first and the fiscal code second, which must match the placeholder
                // order in consultazioneisee_descrizione_servizio.
                Texts.text(
                    AllegatiConverter.formattedStringResource(
                        R.string.consultazioneisee_descrizione_servizio,
                        arrayOf(
                            todayFormatted,
                            formattedCF
                        ),
                        p1
                    ),
                    DateRangePickerFragment.padding(ModifierChain.Companion, 8f),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    p1, 48, 0, 65532,
                )
            } else {
                p1.skipToGroupEnd()
                return
            }
        }
    }

    /**
     * Content of the PDF button with the Italian flag. It must stay in step with
     * PdfButtonContentDe, which differs only in the drawable.
     */
    private class PdfButtonContentIt : Function3<RowScope, Composer, Int, Unit> {
        override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
            // Same skip rule as the description, applied to the flags of the row-scope lambda.
            if ((p3 and 0x51) != 16 || !p2.isSkipping()) {
                // Riga espansa: misura, creazione del nodo e poi il contenuto
                val verticalAlignment = Alignments.Companion.CenterVertically
                p2.startReplaceableGroup(693286680)
                val modifier = ModifierChain.Companion
                // Children are packed from the start edge and centred vertically.
                val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.Start, verticalAlignment, p2)
                p2.startReplaceableGroup(-1323940314)
                val density = p2.consume(LocalDensity)
                val layoutDirection = p2.consume(LocalLayoutDirection)
                val viewConfiguration = p2.consume(LocalViewConfiguration)
                val constructor = ComposeUiNode.Companion.Constructor
                val materializer = UiFactories.materializerOf(modifier)
                // A node can only be emitted under an Applier. Any other applier is reported
                // before a node is started.
                if (p2.getApplier() !is Applier<*>) {
                    ComposeSupport.invalidApplier()
                }
                p2.startReusableNode()
                // A node is created only on first insertion. On recomposition the existing node is
                // reused.
                if (p2.isInserting()) {
                    p2.createNode(constructor)
                } else {
                    p2.useNode()
                }
                p2.disableReusing()
                // The measure policy, density and layout direction are set on the node before the
                // modifier is materialised.
                Updater.set(p2, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set(p2, density, ComposeUiNode.Companion.SetDensity)
                Updater.set(p2, layoutDirection, ComposeUiNode.Companion.SetLayoutDirection)
                materializer.invoke(
                    SkippableUpdater.of(p2, viewConfiguration, ComposeUiNode.Companion.SetViewConfiguration, p2),
                    p2,
                    0,
                )
                // These groups stay open until endRow, so no early return may happen between here
                // and that call.
                p2.startReplaceableGroup(2058660585)
                p2.startReplaceableGroup(-678309503)

                IconViews.iconVector(
                    ComposeSupport.pdfIcon(),
                    "",
                    null,
                    Colors.White,
                    p2, 3120, 4,
                )

                TextFormatter.spacer(SizeModifiers.width(ModifierChain.Companion, 16f), p2, 6)

                // Locale.ROOT makes the upper-casing independent of the device language.
                Texts.text(
                    AllegatiConverter.stringResource(R.string.consultazioneisee_btn_pdf, p2).uppercase(
                        Locale.ROOT,
                    ),
                    null,
                    Colors.White,
                    0L, null,
                    FontWeights.ButtonLabelWeight,
                    null, 0L, null, null, 0L, 0, false, 0, null, null,
                    p2, 196992, 0, 65498,
                )

                TextFormatter.spacer(SizeModifiers.width(ModifierChain.Companion, 16f), p2, 6)

                // Colors.Unspecified leaves the flag untinted, keeping its own colours, while the
                // PDF icon is tinted white.
                IconViews.iconPainter(
                    UiFactories.painterResource(
                        R.drawable.ic_it,
                        p2,
                    ),
                    "",
                    SizeModifiers.size(ModifierChain.Companion, 24f),
                    Colors.Unspecified,
                    p2, 3512, 0,
                )
                // Closes the row started above. Every group opened above is still open up to this
                // point.
                RowGroups.endRow(p2)
            } else {
                p2.skipToGroupEnd()
            }
        }
    }

    /**
     * German-flag twin of PdfButtonContentIt. Any layout change must be made in both.
     */
    private class PdfButtonContentDe : Function3<RowScope, Composer, Int, Unit> {
        override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
            if ((p3 and 0x51) != 16 || !p2.isSkipping()) {
                // Riga espansa: misura, creazione del nodo e poi il contenuto
                val verticalAlignment = Alignments.Companion.CenterVertically
                p2.startReplaceableGroup(693286680)
                val modifier = ModifierChain.Companion
                val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.Start, verticalAlignment, p2)
                p2.startReplaceableGroup(-1323940314)
                val density = p2.consume(LocalDensity)
                val layoutDirection = p2.consume(LocalLayoutDirection)
                val viewConfiguration = p2.consume(LocalViewConfiguration)
                val constructor = ComposeUiNode.Companion.Constructor
                val materializer = UiFactories.materializerOf(modifier)
                if (p2.getApplier() !is Applier<*>) {
                    ComposeSupport.invalidApplier()
                }
                p2.startReusableNode()
                if (p2.isInserting()) {
                    p2.createNode(constructor)
                } else {
                    p2.useNode()
                }
                p2.disableReusing()
                Updater.set(p2, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set(p2, density, ComposeUiNode.Companion.SetDensity)
                Updater.set(p2, layoutDirection, ComposeUiNode.Companion.SetLayoutDirection)
                materializer.invoke(
                    SkippableUpdater.of(p2, viewConfiguration, ComposeUiNode.Companion.SetViewConfiguration, p2),
                    p2,
                    0,
                )
                p2.startReplaceableGroup(2058660585)
                p2.startReplaceableGroup(-678309503)

                IconViews.iconVector(
                    ComposeSupport.pdfIcon(),
                    "",
                    null,
                    Colors.White,
                    p2, 3120, 4,
                )

                TextFormatter.spacer(SizeModifiers.width(ModifierChain.Companion, 16f), p2, 6)

                Texts.text(
                    AllegatiConverter.stringResource(R.string.consultazioneisee_btn_pdf, p2).uppercase(
                        Locale.ROOT,
                    ),
                    null,
                    Colors.White,
                    0L, null,
                    FontWeights.ButtonLabelWeight,
                    null, 0L, null, null, 0L, 0, false, 0, null, null,
                    p2, 196992, 0, 65498,
                )

                TextFormatter.spacer(SizeModifiers.width(ModifierChain.Companion, 16f), p2, 6)

                // ic_de is the only difference from the Italian variant.
                IconViews.iconPainter(
                    UiFactories.painterResource(
                        R.drawable.ic_de,
                        p2,
                    ),
                    "",
                    SizeModifiers.size(ModifierChain.Companion, 24f),
                    Colors.Unspecified,
                    p2, 3512, 0,
                )
                RowGroups.endRow(p2)
            } else {
                p2.skipToGroupEnd()
            }
        }
    }
}
