/*
 * A singleton hub that fans each line out to every registered tree. init adds a tree. The log,
 * send, track and record variants all end in one INFO write per tree, while report and logError
 * write at ERROR. Every line carries the AppLogger tag, and lines logged before any init go
 * nowhere.
 */
package app.logging

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logging facade: InpsApplication plants a [DebugTree] at start, and the screens send
 * their [LogEntry] lines through [log] (or [tracker]).
 */
object AppLogger {

    /** Receives each logged line. */
    abstract class Tree {
        abstract fun log(priority: Int, tag: String, message: String)
    }

    /** Writes each line to the system log. */
    class DebugTree : Tree() {
        override fun log(priority: Int, tag: String, message: String) {
            Log.println(priority, tag, message)
        }
    }

    private const val TAG = "AppLogger"

    /**
     * CopyOnWriteArrayList lets init add a tree while another thread loops in log, without
     * ConcurrentModificationException. Each loop sees the trees present when it began.
     */
    private val trees = CopyOnWriteArrayList<Tree>()

    /** The facade itself, for callers that log through `AppLogger.tracker.log(...)`. */
    @JvmStatic
    val tracker: AppLogger
        get() = this

    /** The facade itself under the name the payment detail logs through (`AppLogger.logSink.log(...)`). */
    @JvmStatic
    val logSink: AppLogger
        get() = this

    @JvmStatic
    fun init(tree: Tree) {
        // A tree added twice receives every line twice.
        trees.add(tree)
    }

    @JvmStatic
    fun log(entry: LogEntry) {
        log(entry.toString())
    }

    @JvmStatic
    fun log(message: String) {
        for (tree in trees) tree.log(Log.INFO, TAG, message)
    }

    /** Sends one line, as [log] does. */
    @JvmStatic
    fun send(entry: LogEntry) = log(entry)

    @JvmStatic
    fun send(message: String) = log(message)

    @JvmStatic
    fun track(entry: LogEntry) = log(entry)

    @JvmStatic
    fun record(entry: LogEntry) = log(entry)

    /** Logs a failure line at error level. */
    @JvmStatic
    fun report(entry: LogEntry) {
        for (tree in trees) tree.log(Log.ERROR, TAG, entry.toString())
    }

    /** Logs [e] at error level, with the stack trace of [err]. */
    @JvmStatic
    fun logError(err: Throwable, e: LogEntry) {
        // Example: an entry with only screen S gives "screen;S|endpoint;|response;|exception;",
        // then a newline, then the stack trace.
        val message = e.toString() + "\n" + Log.getStackTraceString(err)
        for (tree in trees) tree.log(Log.ERROR, TAG, message)
    }
}
