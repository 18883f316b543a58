/*
 * Routes two callback interfaces into one continuation. A throwable from c, or a non-null
 * task.g(), goes to continuation.p as Result.failure. Otherwise d passes its response to p, and a
 * task goes to j(null) when task.j() is true, or else to p with task.h().
 */
package app.coroutines

import d7.i_2
import kotlinx.coroutines.j_2
import kotlinx.coroutines.k_2
import tl.b0_2
import tl.b_2
import tl.d_2

internal class ContinuationCallback(
    continuation: k_2
) : d_2, d7.d_2 {

    @JvmField
    val continuation: j_2 = continuation

    override fun a(task: i_2) {
        task.g()?.let {exception ->
            continuation.p(Result.failure(exception))
        } ?: kotlin.run {
            if (task.j()) {
                continuation.j(null)
            } else {
                continuation.p(task.h())
            }
        }
    }

    override fun c(
        call: b_2,
        t: Throwable
    ) {
        continuation.p(Result.failure(t))
    }

    override fun d(
        call: b_2,
        response: b0_2
    ) {
        continuation.p(response)
    }
}
