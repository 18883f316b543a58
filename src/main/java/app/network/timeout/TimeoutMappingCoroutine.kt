package app.network.timeout

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.copyAndClose

/**
 * Copies every byte from the source channel into the destination with copyAndClose; any throwable
 * raised during the copy cancels the source with that cause and is not rethrown.
 */
class TimeoutMappingCoroutine(
    private val channel: ByteReadChannel,
    private val destination: ByteWriteChannel,
) {
    suspend operator fun invoke() {
        try {
            channel.copyAndClose(
                destination,
                Long.MAX_VALUE,
            )
        } catch (cause: Throwable) {
            channel.cancel(cause)
        }
    }
}
