package app.network.timeout

import java.net.ConnectException

/**
 * A connect failure that carries a cause by overriding the cause property, because the superclass
 * constructor takes only a message.
 */
class ConnectCauseException(
    message: String,
    override val cause: Throwable?,
) : ConnectException(message)
