/*
 * Draws the stored item's icon action when item is non-null; if p2 and 11 equals 2 and p1.u() is
 * true, it calls p1.A() instead.
 */
package app.nav

class ItemActionLambda(val item: NavItemData?) : Function2<n0.h_2, Int, Unit> {
    override fun invoke(p1: n0.h_2, p2: Int) {
        // 11 is binary 1011, so p2 = 2 or 6 reaches the p1.u() check, while p2 = 3 or 10 always
        // takes this branch.
        if (p2 and 11 != 2 || !p1.u()) {
            if (item != null)
                NavItems.IconAction(item.icon, item.action, p1, 0)
        } else p1.A()
    }
}
