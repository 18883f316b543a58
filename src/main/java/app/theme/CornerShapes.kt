package app.theme

import d0.i_2

import g0.h5_2

object CornerShapes {
    /**
     * Three shapes built by i_2.b from 4, 8 and 16, in ascending order.
     */
    val shapes = h5_2(
        i_2.b(4),
        i_2.b(8),
        i_2.b(16),
    )
}
