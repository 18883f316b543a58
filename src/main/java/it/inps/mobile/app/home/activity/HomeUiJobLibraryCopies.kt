/*
 * Dispatches on j among three hand-off jobs, casting k and l to the pair each branch expects.
 * Branch 0 passes l to a callback held by k, branch 1 publishes a provided value once into a
 * LazyValueProvider, and branch 2 delivers a ResultSource's value to a ResultCallback.
 */
package it.inps.mobile.app.home.activity

import callbacks.ResultCallback
import components.LazyValueProvider
import providers.ProvidedValue
import tasks.ResultSource

/**
 * The branches of HomeUiJob that are copies of library code, kept apart: the window library handing a
 * new layout to a registered callback (0), Firebase components' one-time provider hand-off (1) and
 * a library result source delivered to its callback, failures to its error sink (2). They have no
 * app logic and no app caller, and they read types and members that are internal or private in
 * every served version, so this file stays out of the build (left-out.txt); the libraries run
 * their own code. The app's branches (3, 4 and the news parsing) stay in HomeUiJob.
 */
class HomeUiJobLibraryCopies(@JvmField val k: Any, @JvmField val j: Int, @JvmField val l: Any) : Runnable {
    override fun run() {
        // There is no else branch, so any j other than 0, 1 or 2 returns without touching k or l.
        when (j) {
            0 -> {
                val entry = k as r_2.b_2
                // l is passed unchanged to the entry's c on the thread running this Runnable.
                val layoutInfo = l as x_2
                entry.c.accept(layoutInfo)
            }
            1 -> {
                val lazyValueProvider = k as LazyValueProvider
                val providedValue = l as ProvidedValue
                // A second provide() is rejected before the lock is taken, so an already-set value
                // is never overwritten here.
                if (lazyValueProvider.value !== LazyValueProvider.UNINITIALIZED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The handle is read and cleared under the same lock that publishes the value, so
                // only one run can take the pending handle.
                val pendingHandler = synchronized(lazyValueProvider) {
                    // The handle is taken and nulled in one step, so a second run under this lock
                    // finds it already null and throws below.
                    val handle = lazyValueProvider.handle
                    lazyValueProvider.handle = null
                    lazyValueProvider.value = providedValue
                    handle
                }
                // Throws NullPointerException when no handle was pending at the moment the value
                // was set.
                pendingHandler!!
            }
            2 -> {
                val resultSource = k as ResultSource
                val resultCallback = l as ResultCallback
                // Exceptions from value() and from deliver() both go to errorSink. Errors that are
                // not Exceptions propagate out of run().
                try {
                    // value() is called before deliver. If it throws, deliver is never reached and
                    // only errorSink sees the exception.
                    resultCallback.deliver(resultSource.value())
                } catch (e: Exception) {
                    // fail receives the caught exception itself. An exception thrown by fail
                    // propagates out of run().
                    resultCallback.errorSink.fail(e)
                }
            }
        }
    }
}
