package app.theme

import app.network.e_2

import d1.v_2

import e2.x_2

import it.inps.mobile.app.tablet.R

/**
 * Each family has one entry per font file, and every entry passes 8. The regular and italic
 * TitilliumWeb files share x_2.n and differ only by the third argument.
 */
object AppFontFamilies {
    val titilliumWebFamily = e_2.c(
        v_2.e(R.font.titilliumweb_regular, x_2.n, 0, 8),
        v_2.e(R.font.titilliumweb_bold, x_2.q, 0, 8),
        v_2.e(R.font.titilliumweb_italic, x_2.n, 1, 8),
        v_2.e(R.font.titilliumweb_light, x_2.m, 0, 8),
        v_2.e(R.font.titilliumweb_semibold, x_2.p, 0, 8),
    )

    val robotoMonoFamily = e_2.c(
        v_2.e(R.font.robotomono_bold, x_2.q, 0, 8),
        v_2.e(R.font.robotomono_light, x_2.m, 0, 8),
        v_2.e(R.font.robotomono_medium, x_2.o, 0, 8),
        v_2.e(R.font.robotomono_regular, x_2.n, 0, 8),
        v_2.e(R.font.robotomono_thin, x_2.k, 0, 8),
    )
}
