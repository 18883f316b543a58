package app.notifications.ui

import androidx.fragment.app.IconCache
import app.format.TextFormatter
import app.graphics.Colors
import app.graphics.SolidColor
import app.graphics.UiFactories
import app.material.IconViews
import app.material.Texts
import app.network.AllegatiConverter
import app.runtime.Composer
import app.text.FontWeights
import app.units.TextUnits
import app.vector.ImageVector
import app.vector.PathBuilder
import app.vector.VectorDefaults
import it.inps.mobile.app.tablet.R

/**
 * Lambda composabili per Notifications.
 */
object NotificationsComposables {

    @JvmField
    val titleLambda = TextFormatter.composableLambda(-654971993, ManagementNotificationsTitle(), false)
    @JvmField
    val iconLambda = TextFormatter.composableLambda(-16371530, NotificationsIcon(), false)

    /**
     * Title of the notification-management section, at 15sp in the titillium_web font with the
     * title weight.
     */
    private class ManagementNotificationsTitle : Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) {
            // Skips only when nothing changed and the composer allows skipping.
            if ((p2 and 0xb) != 2 || !p1.isSkipping()) {
                Texts.text(
                    AllegatiConverter.stringResource(R.string.gestionenotificheinps, p1),
                    null,
                    0L,
                    TextUnits.sp(15),
                    null,
                    null,
                    AllegatiConverter.fontFamily(
                        UiFactories.font(
                            R.font.titillium_web,
                            FontWeights.TitleWeight,
                            0,
                            12,
                        ),
                    ),
                    0L, null, null, 0L, 0, false, 0, null, null,
                    p1, 3072, 0, 65462,
                )
            } else {
                p1.skipToGroupEnd()
                return
            }
        }
    }

    private class NotificationsIcon : Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) {
            if ((p2 and 0xb) != 2 || !p1.isSkipping()) {
                // The vector is built on first use and stored in IconCache.notificationsIcon.
                // Later compositions reuse the stored one, so changes to the path below appear
                // only while the cache is empty.
                IconViews.iconVector(
                    // Icona costruita una sola volta e poi riusata dalla cache
                    IconCache.notificationsIcon
                        ?: run {
                            val builder = ImageVector.Builder("Rounded.Notifications")
                            val fillType = VectorDefaults.defaultFillType
                            val fill = SolidColor(Colors.Black)
                            // The first closed subpath runs from (12,22) up to (14,20), left 4
                            // units to (10,20), and back to (12,22). That makes a 4-unit-wide cap
                            // below the body.
                            val path = PathBuilder(0)
                            path.moveTo(
                                12.0f,
                                22.0f,
                            )
                            path.curveToRelative(
                                1.1f,
                                0.0f,
                                2.0f,
                                -0.9f,
                                2.0f,
                                -2.0f,
                            )
                            path.horizontalLineToRelative(-4.0f)
                            path.curveToRelative(
                                0.0f,
                                1.1f,
                                0.89f,
                                2.0f,
                                2.0f,
                                2.0f,
                            )
                            path.close()
                            // The second subpath is the body. It starts at (18,16), rises 5 units
                            // to (18,11), and ends back at (18,16) before closing.
                            path.moveTo(
                                18.0f,
                                16.0f,
                            )
                            path.verticalLineToRelative(-5.0f)
                            path.curveToRelative(
                                0.0f,
                                -3.07f,
                                -1.64f,
                                -5.64f,
                                -4.5f,
                                -6.32f,
                            )
                            path.lineTo(
                                13.5f,
                                4.0f,
                            )
                            path.curveToRelative(
                                0.0f,
                                -0.83f,
                                -0.67f,
                                -1.5f,
                                -1.5f,
                                -1.5f,
                            )
                            // Mirrors the previous control point to round off the top of the body
                            // at x 12.
                            path.reflectiveCurveToRelative(
                                -1.5f,
                                0.67f,
                                -1.5f,
                                1.5f,
                            )
                            path.verticalLineToRelative(0.68f)
                            path.curveTo(
                                7.63f,
                                5.36f,
                                6.0f,
                                7.92f,
                                6.0f,
                                11.0f,
                            )
                            path.verticalLineToRelative(5.0f)
                            path.lineToRelative(-1.29f, 1.29f)
                            path.curveToRelative(
                                -0.63f,
                                0.63f,
                                -0.19f,
                                1.71f,
                                0.7f,
                                1.71f,
                            )
                            path.horizontalLineToRelative(13.17f)
                            path.curveToRelative(
                                0.89f,
                                0.0f,
                                1.34f,
                                -1.08f,
                                0.71f,
                                -1.71f,
                            )
                            path.lineTo(
                                18.0f,
                                16.0f,
                            )
                            path.close()
                            // Both subpaths share one path, filled solid black with the default
                            // fill type.
                            ImageVector.Builder.addPath(builder, path.nodes, fill)
                            val materialIcon = builder.build()
                            // Stored before returning, so the next composition skips this builder.
                            IconCache.notificationsIcon = materialIcon
                            materialIcon
                        },
                    null,
                    null,
                    Colors.White,
                    p1, 3120, 4,
                )
            } else {
                p1.skipToGroupEnd()
                return
            }
        }
    }
}
