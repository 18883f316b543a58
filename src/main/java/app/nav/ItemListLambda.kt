/*
 * Passes its three optional items, p1, its mask, and its flags with bit 0 set to a1_2.a; flags 4
 * is passed as 5.
 */
package app.nav

class ItemListLambda(
    val first: NavItemData?,
    val second: NavItemData?,
    val third: NavItemData?,
    val flags: Int,
    val mask: Int
) : Function2<n0.h_2, Int, Unit> {
    override fun invoke(p1: n0.h_2, p2: Int) = androidx.fragment.app.a1_2.a(
        first,
        second,
        third,
        p1,
        flags or 1,
        mask
    )
}
