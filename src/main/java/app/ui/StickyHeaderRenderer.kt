/*
 * Callback taking a header, a state and flags: it either passes the senza_autenticazione text to
 * the owner's renderCategoryTitle or only calls A on the state.
 */
package app.ui

import it.inps.mobile.app.tablet.R

class StickyHeaderRenderer(
    val owner: ServicesListFragment
) : Function3<z.g_2, n0.h_2, Int, Unit> {

    override fun invoke(header: z.g_2, state: n0.h_2, flags: Int) {
        if (flags and 81 != 16 || !state.u()) {
            val cat = bj.e_2.J(R.string.senza_autenticazione, state)
            owner.renderCategoryTitle(64, state, cat)
            return
        }
        state.A()
    }
}
