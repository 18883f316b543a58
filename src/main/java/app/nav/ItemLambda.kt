/*
 * If p2 and 11 is not 2, or p1.u() is false, a non-null item's icon and action go to IconAction;
 * otherwise p1.A() runs.
 */
package app.nav

class ItemLambda(val item: NavItemData?) : Function2<n0.h_2, Int, Unit> {
    override fun invoke(p1: n0.h_2, p2: Int) {
        if (p2 and 11 != 2 || !p1.u()) {
            if (item != null)
                NavItems.IconAction(item.icon, item.action, p1, 0)
        } else p1.A()
    }
}
