/*
 * Pumps a read channel into a writer scope's channel through one buffer borrowed from a shared
 * byte-array pool, calling the progress callback with the running total after every chunk.
 */
package body

import io.ktor.utils.io.pool.ObjectPool
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.WriterScope as c0_2
import io.ktor.utils.io.ByteReadChannel as n_2

/** Copies [channel] into the writer's channel, reporting progress after each chunk. */
suspend inline fun observableBytes(
    writeChannel: c0_2,
    limit: Long?,
    channel: n_2,
    crossinline onChunk: suspend (sent: Long, contentLength: Long) -> Unit
) {
    val pool: ObjectPool<ByteArray> = ByteArrayPool
    val bytes = pool.borrow()

    try {
        // A missing limit is passed to the callback as -1, marking an unknown length.
        val contentLength = limit ?: -1L
        var sent = 0L

        while (!channel.isClosedForRead) {
            val rc = channel.readAvailable(bytes, 0, bytes.size)
            writeChannel.channel.writeFully(bytes, 0, rc)

            sent += rc
            onChunk(sent, contentLength)
        }

        val cause = channel.closedCause
        writeChannel.channel.close(cause)

        // An empty stream that closed without error still gets exactly one callback, reporting
        // zero bytes sent.
        if (cause == null && sent == 0L) {
            onChunk(sent, contentLength)
        }
    } finally {
        // The buffer goes back to the pool even when a read, a write or the callback throws.
        pool.recycle(bytes)
    }
}
