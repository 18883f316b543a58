package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.FiglioCardContent
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedeMinoriFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class FiglioListItem(
    private val figli: w0.u_2<Figlio>,
    private val fragment: SchedeMinoriFragment,
) : Lambda<Any?>(4), tk.r_2 {

    override fun O(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit {
        p1 as z.g_2
        val composer = p3 as n0.h_2
        val flags = p4 as Int
        var dirty = flags
        // Same dirty-bit rule as AllegatoListItem: bits are derived only when the caller's flags
        // leave them at zero, and the bypass needs 0x92 under mask 0x2db.
        if (flags and 0xe == 0) {
            dirty = flags or if (composer.J(p1)) 4 else 2
        }
        if (flags and 0x70 == 0) {
            dirty = dirty or if (composer.i(p2 as Int)) 32 else 16
        }
        if (dirty and 0x2db == 0x92 && composer.u()) {
            composer.A()
        } else {
            val figlio = figli[p2 as Int]
            val modifier = null
            val shape = null
            // Card colour comes from R.color.coloreCards; modifier and shape stay null and
            // elevation is zero.
            val backgroundColor = q8.d_2.p(R.color.coloreCards, composer)
            val elevation = 0.0f
            com.google.android.gms.internal.vision.w_2.e(
                modifier,
                shape,
                backgroundColor,
                elevation,
                b1.k_2.p(composer, -215237581, FiglioCardContent(fragment, figlio)),
                composer,
                0x180000,
                59,
            )
        }
    }
}
