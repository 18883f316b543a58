/*
 * An immutable log record whose toString is the exact line the logger writes, with null fields
 * printed as empty text. The factory methods only construct instances, and the first one folds
 * details into response.
 */
package app.logging

/**
 * One line of the app's diagnostic log: the screen (or task) it comes from, the endpoint called,
 * the response read and the exception met, written as
 * `screen;...|endpoint;...|response;...|exception;...`.
 */
class LogEntry(
    val screen: String,
    val endpoint: String?,
    val response: String?,
    val exception: String?
) {
    override fun toString(): String =
        "screen;" + screen + "|endpoint;" + (endpoint ?: "") + "|response;" + (response ?: "") +
            "|exception;" + (exception ?: "")

    companion object {
        // details counts only when response is null: create("S", details = "d") gives
        // "screen;S|endpoint;|response;d|exception;". @JvmOverloads also gives Java callers the
        // shorter overloads.
        @JvmStatic
        @JvmOverloads
        fun create(
            screen: String,
            endpoint: String? = null,
            response: String? = null,
            exception: String? = null,
            details: String? = null
        ): LogEntry = LogEntry(screen, endpoint, response ?: details, exception)

        /** With the android.util.Log priority the caller meant (2 verbose .. 6 error); the line is the same. */
        @JvmStatic
        fun create(
            screen: String,
            endpoint: String?,
            response: String?,
            exception: String?,
            priority: Int
        ): LogEntry = LogEntry(screen, endpoint, response, exception)
    }
}
