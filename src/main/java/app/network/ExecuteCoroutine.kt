/*
 * Runs a LoggingAsyncTask the way an AsyncTask runs. A Main-thread coroutine logs the pre-execute
 * phase and starts doInBackground on the given dispatcher. The caller then waits, awaits the
 * result on Main and marks the task COMPLETED.
 */
package app.network

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun executeCoroutine(
    scope: CoroutineScope,
    task: LoggingAsyncTask<Any?, Any?, Any?>,
    codingContext: CoroutineDispatcher,
    params: Array<out Any?>
) {
    task.job = scope.launch(Dispatchers.Main) {
        Log.d("d", task.tag  + " onPreExecute started")
        Log.d("d", task.tag  + " onPreExecute finished")
        task.deferred = async(codingContext) {
            Log.d("d", task.tag + " doInBackground started")
            task.doInBackground(*params)
        }
    }

    // join also waits for the child async, and it makes sure deferred has been assigned before the
    // next block reads it.
    task.job!!.join()

    withContext(Dispatchers.Main) {

        task.deferred!!.await()

        Log.d("d", task.tag + " doInBackground finished")
        task.status = LoggingAsyncTask.COMPLETED
    }
}
