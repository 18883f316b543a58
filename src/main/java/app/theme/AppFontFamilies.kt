/*
 * Builds two Compose font families from bundled font resources. Each file is registered under the
 * weight and style it supplies, so text that asks for a given weight and style picks that file.
 */
package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import it.inps.mobile.app.tablet.R

/**
 * Each family has one entry per font file. The regular and italic TitilliumWeb files share
 * FontWeight.Normal and differ only by the style.
 */
object AppFontFamilies {
    /**
     * Five faces: Light, Normal, SemiBold and Bold upright, plus one italic at Normal weight.
     */
    val titilliumWebFamily = FontFamily(
        Font(R.font.titilliumweb_regular, FontWeight.Normal, FontStyle.Normal),
        Font(R.font.titilliumweb_bold, FontWeight.Bold, FontStyle.Normal),
        Font(R.font.titilliumweb_italic, FontWeight.Normal, FontStyle.Italic),
        Font(R.font.titilliumweb_light, FontWeight.Light, FontStyle.Normal),
        Font(R.font.titilliumweb_semibold, FontWeight.SemiBold, FontStyle.Normal),
    )

    /**
     * Five upright weights from Thin to Bold, with no italic face registered.
     */
    val robotoMonoFamily = FontFamily(
        Font(R.font.robotomono_bold, FontWeight.Bold, FontStyle.Normal),
        Font(R.font.robotomono_light, FontWeight.Light, FontStyle.Normal),
        Font(R.font.robotomono_medium, FontWeight.Medium, FontStyle.Normal),
        Font(R.font.robotomono_regular, FontWeight.Normal, FontStyle.Normal),
        Font(R.font.robotomono_thin, FontWeight.Thin, FontStyle.Normal),
    )
}
