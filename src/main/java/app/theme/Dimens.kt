/*
 * Holds named dp spacing sizes and one corner shape for layouts. Many names are aliases that copy
 * another entry when the object initializes, so a base value sets every name chained to it.
 * Entries with their own literal stay independent even when their values are equal.
 */
package app.theme

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CornerBasedShape

object Dimens {
    val spacing0 = 0.dp
    val spacing1 = 1.dp
    val spacing2 = 2.dp
    val spacing3 = 3.dp
    val spacing4Small = 4.dp
    /**
     * Each alias copies the Dp value at initialization and must be declared after the entry it
     * reads.
     */
    val spacing4Base = spacing4Small
    val spacing2Base = spacing2
    val spacing4Alt = spacing4Base
    val spacing8Base = 8.dp
    val spacing8Alt = spacing8Base
    val spacing0Base = spacing0
    val spacing2Alt = spacing2Base
    val spacing2Alt2 = spacing2Alt
    val spacing2Alt3 = spacing2Alt2
    val spacing8Alt2 = spacing8Alt
    val spacing8Alt3 = spacing8Alt2
    val spacing8Alt4 = spacing8Alt3
    val spacing1Alt = spacing1
    val spacing1Alt2 = spacing1Alt
    val spacing1Alt3 = spacing1Alt2
    val spacing0Alt = spacing0Base
    /**
     * This is its own literal, separate from spacing32 below; the two match only in value.
     */
    val spacing32Alt = 32.dp
    val spacing4 = spacing4Small
    val spacing6 = 6.dp
    val spacing8 = spacing8Base
    val spacing8Alias = spacing8
    val spacing9 = 9.dp
    val spacing9Alt = spacing9
    val spacing12 = 12.dp
    val spacing12Alt = spacing12
    val spacing12Alt2 = spacing12Alt

    val spacing13 = 13.dp
    val spacing14 = 14.dp
    val spacing14Alt = spacing14
    val spacing15 = 15.dp
    val spacing15Alt = spacing15
    val spacing16Base = 16.dp
    val spacing16 = spacing16Base
    /**
     * spacing16Alt7 resolves through Alt6 and the names before it down to spacing16Base, so the
     * whole chain is 16.dp.
     */
    val spacing16Alt = spacing16Base
    val spacing16Alt2 = spacing16Alt
    val spacing16Alt3 = spacing16Alt2
    val spacing16Alt4 = spacing16Alt3
    val spacing16Alt5 = spacing16Alt4
    val spacing16Alt6 = spacing16Alt5
    val spacing16Alt7 = spacing16Alt6
    val spacing17 = 17.dp
    val spacing17Alt = spacing17
    val spacing18 = 18.dp
    val spacing19Half = 19.5.dp
    val spacing24Base = 24.dp
    val spacing24 = spacing24Base
    val spacing24Alt = spacing24Base
    val spacing24Alt2 = spacing24Alt
    val spacing24Alias = spacing24
    /**
     * This is its own 3.dp literal, not tied to spacing3, so changing one leaves the other
     * unchanged.
     */
    val spacing3Alt = 3.dp
    val spacing3Alt2 = spacing3Alt
    val spacing32 = 32.dp

    val spacing36 = 36.dp
    val spacing37 = 37.dp
    val spacing40Alt = 40.dp
    val spacing40 = spacing40Alt
    val spacing42 = 42.dp
    val spacing48 = 48.dp
    val spacing56 = 56.dp
    val spacing194 = 194.dp


    /**
     * Read from CornerShapes when Dimens first initializes.
     */
    val shape: CornerBasedShape = CornerShapes.shapes.large
}
