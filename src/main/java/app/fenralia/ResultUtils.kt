/*
 * Groups unrelated helpers: mixing a float's bits into an Int, joining strings, applying
 * layout-node properties through Compose updaters, filling an ExpandableFieldVO's name from a
 * fragment string, and mapping status codes to names. The object has no fields.
 */
package app.fenralia

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.domande.DisagreementFragment2
import app.vo.ExpandableFieldVO

object ResultUtils {

    fun hashCombine(x: Float, seed: Int, count: Int): Int {
        // Example: 1.0f has bits 1065353216, so seed 1 and count 2 give 2130706434; larger values
        // wrap on Int overflow.
        val int1 = x.toBits()
        return (int1 + seed) * count
    }

    fun concat(prefix: String, suffix: String): String = prefix + suffix

    // Applies the layout node properties and returns the updater for the modifier step.
    fun <T> withPositionFixedPositive2(
        composer: Composer,
        updaterComposer: Composer,
        measurePolicyComposer: Composer,
        measurePolicy: MeasurePolicy,
        setMeasurePolicy: T.(MeasurePolicy) -> Unit,
        densityComposer: Composer,
        density: Density,
        setDensity: T.(Density) -> Unit,
        layoutDirectionComposer: Composer,
        layoutDirection: LayoutDirection,
        setLayoutDirection: T.(LayoutDirection) -> Unit,
        viewConfigurationComposer: Composer,
        viewConfiguration: ViewConfiguration,
        setViewConfiguration: T.(ViewConfiguration) -> Unit,
        skippableComposer: Composer,
        resultComposer: Composer
    ): SkippableUpdater<T> {
        // The four property sets run between disableReusing and enableReusing. Each set applies
        // its setter only when the node is new or the value differs from the remembered one.
        composer.disableReusing()
        Updater<T>(updaterComposer)
        Updater<T>(measurePolicyComposer).set(measurePolicy, setMeasurePolicy)
        Updater<T>(densityComposer).set(density, setDensity)
        Updater<T>(layoutDirectionComposer).set(layoutDirection, setLayoutDirection)
        Updater<T>(viewConfigurationComposer).set(viewConfiguration, setViewConfiguration)
        composer.enableReusing()
        SkippableUpdater<T>(skippableComposer)
        return SkippableUpdater(resultComposer)
    }

    fun withPositionFixedPositiveReversed(
        text: DisagreementFragment2,
        textId: Int,
        textCallback: String,
        expandableFieldVO: ExpandableFieldVO
    ) {
        // getString throws Resources.NotFoundException when textId is not a string resource.
        val dummyResult = text.getString(textId)
        expandableFieldVO.setFieldName(dummyResult)
    }

    /**
     * Unknown codes, including 0, return the text "null" rather than a null reference; for
     * example, 3 gives "FATAL_ERROR".
     */
    fun mcuStatusName(status: Int): String = when (status) {
        1 -> "OK"
        2 -> "TRANSIENT_ERROR"
        3 -> "FATAL_ERROR"
        4 -> "INVALID_PAYLOAD"
        else -> "null"
    }

    fun clockTypeName(type: Int): String = when (type) {
        1 -> "UTC"
        2 -> "WALL"
        3 -> "STANDARD"
        else -> "null"
    }

    /**
     * Uses the same fallback, so 0 or 6 returns "null".
     */
    fun migrationStateName(state: Int): String = when (state) {
        1 -> "ATTEMPT_MIGRATION"
        2 -> "NOT_GENERATED"
        3 -> "UNREGISTERED"
        4 -> "REGISTERED"
        5 -> "REGISTER_ERROR"
        else -> "null"
    }
}
