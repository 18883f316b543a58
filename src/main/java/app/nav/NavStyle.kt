package app.nav

import android.content.res.Configuration
import androidx.compose.ui.platform.g0_2
import d1.y_2
import app.theme.AppColors
import app.theme.ThemeLocals

object NavStyle : k0.r_2 {
    override fun a(composer: n0.h_2): k0.h_2 {
        composer.e(-821711478)
        val contentColor = y_2.b
        // In light mode the alpha depends on the luminance of the content colour
        val alpha = if ((composer.o(g0_2.a_5) as Configuration).uiMode and 0x30 != 32)
            if (com.google.android.gms.internal.vision.w_2.S(contentColor) > 0.5f) k0.s_2.b else k0.s_2.c
        else k0.s_2.d
        composer.H()
        return alpha
    }

    override fun b(composer: n0.h_2): Long {
        composer.e(-1592212177)
        composer.e(984771691)
        val colors = composer.o(ThemeLocals.LocalColors) as AppColors
        composer.H()
        val color = colors.rippleColor
        composer.H()
        return color
    }
}
