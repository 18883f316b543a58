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
        @JvmStatic
        @JvmOverloads
        fun create(
            screen: String,
            endpoint: String? = null,
            response: String? = null,
            exception: String? = null,
            details: String? = null
        ): LogEntry = LogEntry(screen, endpoint, response ?: details, exception)
    }
}
