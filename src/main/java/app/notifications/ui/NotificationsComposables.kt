/*
 * Supplies two composable lambdas as @JvmField properties: a title in Titillium Web semibold at
 * 15sp, and a white icon drawn from hand-written vector path data. The icon's ImageVector is built
 * the first time the lambda is composed. It is then kept in a private nullable field of the
 * object, which later compositions read instead of rebuilding. That field is the only mutable
 * state, and it is written only inside iconLambda.
 */
package app.notifications.ui

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.tablet.R

/**
 * Lambda composabili per Notifications.
 */
object NotificationsComposables {

    @JvmField
    val titleLambda: @Composable () -> Unit = {
        Text(
            stringResource(R.string.gestionenotificheinps),
            fontSize = 15.sp,
            fontFamily = FontFamily(
                Font(
                    R.font.titillium_web,
                    FontWeight.SemiBold,
                ),
            ),
        )
    }

    /**
     * Passing null as the content description marks the icon as decorative, and the white tint
     * replaces the black fill colour, so only the path's shape matters.
     */
    @JvmField
    val iconLambda: @Composable () -> Unit = {
        // The vector is built on first use and stored in notificationsIcon. Later compositions
        // reuse the stored one, so changes to the path below appear only while the cache is empty.
        Icon(
            // Icona costruita una sola volta e poi riusata dalla cache
            notificationsIcon
                ?: run {
                    // The default size and the viewport are both 24, so one path unit equals 1dp
                    // when the icon is drawn at its default size.
                    val builder = ImageVector.Builder(
                        name = "Rounded.Notifications",
                        defaultWidth = 24.0.dp,
                        defaultHeight = 24.0.dp,
                        viewportWidth = 24.0f,
                        viewportHeight = 24.0f,
                    )
                    val fillType = DefaultFillType
                    val fill = SolidColor(Color.Black)
                    val path = PathBuilder()
                    // The first subpath is a small closed shape at the bottom. From (12,22) the
                    // curve ends at (14,20), the horizontal line moves left 4 to (10,20), and the
                    // last curve returns 2 right and 2 down to (12,22).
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
                    // The second subpath starts at (18,16) and mixes absolute and relative
                    // commands; relative offsets are added to the current point, so the next line
                    // reaches (18,11) and the curve after it ends at (13.5,4.68).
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
                    // The reflective curve mirrors the previous curve's second control point
                    // around the current point to get its first control point, so it depends on
                    // the call directly before it. Here it ends at (10.5,4).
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
                    // From (6,16) this steps to (4.71,17.29). The following curve ends at
                    // (5.41,19), the horizontal line at (18.58,19), and the last curve at
                    // (19.29,17.29) before lineTo returns to (18,16).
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
                    builder.addPath(path.nodes, fillType, fill = fill)
                    val materialIcon = builder.build()
                    // Storing the vector before returning it lets later compositions take the
                    // cached value through the elvis check above.
                    notificationsIcon = materialIcon
                    materialIcon
                },
            null,
            tint = Color.White,
        )
    }

    private var notificationsIcon: ImageVector? = null
}
