/*
 * Holds a title, three optional items, username, hint, a text-change callback and a layout
 * callback, and hands them all with p1 to g0_2.d on each invocation.
 */
package app.nav

import e0.p0_2
import kotlinx.coroutines.g0_2

class ItemsFullLambda(
    val title: String,
    val first: NavItemData?,
    val second: NavItemData?,
    val third: NavItemData?,
    val username: String,
    val hint: String,
    val onTextChange: (String) -> Unit,
    val onLayout: (p0_2) -> Unit,
    val flags: Int,
    val mask: Int
) : Function2<n0.h_2, Int, Unit> {
    /**
     * Bit 0 of flags is set before the call, so 8 is passed as 9; mask goes through unchanged.
     */
    override fun invoke(p1: n0.h_2, p2: Int) = g0_2.d(
        title,
        first,
        second,
        third,
        username,
        hint,
        onTextChange,
        onLayout,
        p1,
        flags or 1,
        mask
    )
}
