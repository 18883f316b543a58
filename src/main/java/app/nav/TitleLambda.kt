/*
 * Passes text to NavItems.Title with bold and deepBold false, unless l and 11 is 2 and c.u()
 * holds.
 */
package app.nav

class TitleLambda(val text: String, val flags: Int) : Function2<n0.h_2, Int, Unit> {
    override fun invoke(c: n0.h_2, l: Int) {
        if (l and 11 != 2 || !c.u())
            // flags and 14 keeps only bits 1 to 3, so flags 31 gives 14 and flags 7 gives 6.
            NavItems.Title(text, false, false, c, flags and 14, 6)
        else c.A()
    }
}
