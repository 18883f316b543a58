/*
 * Stand-in: the coroutines scheduler class that the served Ktor 1.6.8 client builds its blocking
 * dispatcher from (io.ktor.client.utils.ClosableBlockingDispatcher). kotlinx-coroutines 1.7 and later,
 * which Compose needs, no longer have it; here it runs on a plain thread pool.
 */
package kotlinx.coroutines.scheduling

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

class ExperimentalCoroutineDispatcher(corePoolSize: Int, maxPoolSize: Int, schedulerName: String) :
    ExecutorCoroutineDispatcher() {

    /**
     * Both pool sizes go unused: this cached pool grows without limit, unlike the kotlinx
     * scheduler, which caps it at maxPoolSize.
     */
    private val pool = Executors.newCachedThreadPool { Thread(it, schedulerName).apply { isDaemon = true } }
        .asCoroutineDispatcher()

    override val executor: Executor get() = pool.executor

    override fun dispatch(context: CoroutineContext, block: Runnable) = pool.dispatch(context, block)

    fun blocking(parallelism: Int): CoroutineDispatcher = pool.limitedParallelism(parallelism)

    override fun close() = pool.close()
}
