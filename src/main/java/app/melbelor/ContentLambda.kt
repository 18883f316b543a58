/*
 * Passes OtpInputContent, built over the given OtpViewModel, to u7.a_2.a as content; the other
 * path only calls composer.A().
 */
package app.melbelor

class ContentLambda(val state: OtpViewModel) : Function2<n0.h_2, Int, Unit> {
    override fun invoke(composer: n0.h_2, it: Int) {
        // Skips the content when the composer reports nothing changed
        if ((it and 11) != 2 || !composer.u()) {
            // it and 11 keeps bits 0, 1 and 3, so for example it = 3 gives 3, not 2, and the
            // content is built without asking the composer.
            u7.a_2.a(
                null,
                false,
                false,
                false,
                false,
                true,
                b1.k_2.p(
                    composer,
                    1086248095,
                    OtpInputContent(
                        state
                    )
                ),
                composer,
                1769472,
                31
            )
            return
        }
        composer.A()
    }
}
