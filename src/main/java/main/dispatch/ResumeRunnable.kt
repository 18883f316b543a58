/*
 * Runnable that resumes the continuation with Unit through resumeUndispatched, with target as its
 * dispatcher, so it continues in place without being dispatched again.
 */
package main.dispatch

import kotlinx.coroutines.CancellableContinuation

internal class ResumeRunnable(
    private val continuation: CancellableContinuation<Unit>,
    private val target: ErrorDialogListener
) : Runnable {
    override fun run() {
        with(continuation) {
            target.resumeUndispatched(Unit)
        }
    }
}
