/*
 * Holds the state that executeCoroutine fills in for a task: its launched Job, the Deferred from
 * doInBackground and a status that moves from PENDING to COMPLETED.
 */
package app.network

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

abstract class LoggingAsyncTask<Params, Progress, Result> {

    var job: Job? = null
    var deferred: Deferred<Result?>? = null
    val tag: String = "RemoteLoggingAsyncTask"

    var status: Int = LoggingAsyncTask.PENDING


    /**
     * Runs on the dispatcher passed to executeCoroutine.
     */
    abstract fun doInBackground(vararg params: Params)

    companion object {
        const val PENDING = 1
        const val COMPLETED = 3
    }
}
