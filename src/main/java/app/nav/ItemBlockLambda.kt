/*
 * Forwards the stored title, three optional items, flags and mask to w_2.c along with p1, and sets
 * bit 0 of flags on every call.
 */
package app.nav

class ItemBlockLambda(
    val title: String,
    val icon: NavItemData?,
    val action: NavItemData?,
    val username: NavItemData?,
    val flags: Int,
    val mask: Int
) : Function2<n0.h_2, Int, Unit> {
    override fun invoke(p1: n0.h_2, p2: Int) = com.google.android.gms.internal.vision.w_2.c(
        title,
        icon,
        action,
        username,
        p1,
        flags or 1,
        mask
    )
}
