/*
 * Runs each task synchronously on the calling thread, before execute returns.
 */
package app.coroutines

import java.util.concurrent.Executor

internal object DirectExecutor : Executor {
	override fun execute(runnable: Runnable) {
		runnable.run()
	}
}
