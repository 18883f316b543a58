package app.network.timeout

import java.net.SocketTimeoutException
import io.ktor.client.features.HttpTimeout
import io.ktor.client.request.HttpRequestData

/**
 * Follows a failure's cause chain to its deepest throwable. When that throwable is a
 * SocketTimeoutException, it returns a SocketTimeoutCauseException naming the request URL and
 * socket timeout. Any other throwable, and null, is returned unchanged.
 */
class TimeoutExceptionMapper(
    private val request: HttpRequestData
) : (Throwable?) -> Throwable? {

    override fun invoke(cause: Throwable?): Throwable? {
        var root = cause
        // The loop stops at the throwable with no cause; for example, an IOException wrapping a
        // SocketTimeoutException ends on the latter.
        while (root?.cause != null) {
            root = root.cause
        }

        return when (root) {
            is SocketTimeoutException -> {
                val attrs = request.getCapabilityOrNull(HttpTimeout)
                // This gives "unknown" when the request lacks the HttpTimeout capability or has no
                // socket timeout set.
                val socketTimeout = attrs?.socketTimeoutMillis ?: "unknown"
                // The outer throwable, not the root, becomes the cause, so the full chain stays
                // reachable.
                SocketTimeoutCauseException(
                    message = "Socket timeout has expired [url=${request.url}, socket_timeout=$socketTimeout] ms",
                    cause = cause,
                )
            }

            else -> cause
        }
    }
}
