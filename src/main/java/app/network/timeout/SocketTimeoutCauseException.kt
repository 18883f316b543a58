package app.network.timeout

import java.net.SocketTimeoutException

/**
 * A socket timeout that carries a cause through the overridden property, because the superclass
 * constructor accepts only a message.
 */
class SocketTimeoutCauseException(
    message: String,
    override val cause: Throwable?
) : SocketTimeoutException(message)
