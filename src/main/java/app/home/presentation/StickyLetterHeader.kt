package app.home.presentation

import kotlin.jvm.internal.Lambda

internal class StickyLetterHeader(val letter: Char?) :
    Lambda<Unit>(3), (z.g_2, n0.h_2, Int) -> Unit
{
    override fun invoke(p0: z.g_2, p1: n0.h_2, p2: Int) {
        val p10 = p1
        val p1001 = p2
        // A null letter is shown as the text "null", since toString accepts a null receiver.
        when {
            (p1001 and 81) != 16 || !p10.u() -> argumentString(
                0,
                p10,
                letter.toString(),
            )
            else -> p10.A()
        }
    }
}
