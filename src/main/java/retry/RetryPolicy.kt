/*
 * Stateless and built on coroutine delay, so the pauses suspend rather than block the thread, and
 * a cancelled caller stops during a wait.
 */
package retry

import kotlinx.coroutines.delay

/**
 * Repeats a suspending call with a growing pause between tries, until its result passes a check.
 */
object RetryPolicy {

    /**
     * Runs [block] up to [times] times. A result that passes [predicate] is returned at once; after
     * a result that does not, the call waits, starting at [initialDelay] ms and multiplying the
     * pause by [factor] each time, never beyond [maxDelay] ms. The last try's result is returned
     * whatever it is.
     */
    suspend fun <T> retry(
        times: Int,
        initialDelay: Long,
        maxDelay: Long,
        factor: Double,
        predicate: (T) -> Boolean,
        block: suspend () -> T
    ): T {
        var currentDelay = initialDelay
        // There are only times - 1 checked tries; with times of 1, 0 or less the loop is skipped
        // and block still runs once.
        repeat(times - 1) {
            val result = block()
            if (predicate(result)) return result
            delay(currentDelay)
            // E.g. 100 ms, factor 2.0, cap 300: waits 100, then 200, then 300 rather than 400.
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        return block()
    }
}
