package body

import buffers.BufferPool
import buffers.sharedBufferPool
import io.ktor.utils.io.c0_2
import io.ktor.utils.io.n_2

/** Copies [channel] into the writer's channel, reporting progress after each chunk. */
suspend inline fun observableBytes(
    writeChannel: c0_2,
    limit: Long?,
    channel: n_2,
    crossinline onChunk: suspend (sent: Long, contentLength: Long) -> Unit
) {
    val pool: BufferPool = sharedBufferPool
    val bytes = pool.borrow()

    try {
        // With no limit, onChunk receives -1 as the content length on every call.
        val contentLength = limit ?: -1L
        var sent = 0L

        while (!channel.q()) {
            val rc = channel.p(bytes, 0, bytes.size)
            writeChannel.Y().g(bytes, rc)

            sent += rc
            onChunk(sent, contentLength)
        }

        val cause = channel.l()
        writeChannel.Y().b(cause)

        // When nothing was sent and cause is null, onChunk still runs once with sent 0.
        if (cause == null && sent == 0L) {
            onChunk(sent, contentLength)
        }
    } finally {
        // The borrowed buffer goes back to the pool even when copying throws.
        pool.recycle(bytes)
    }
}
