package app.nio

/**
 * Utility methods for working with [java.nio.ByteBuffer] instances.
 *
 */
object ByteBufferUtils {

  /**
   * Represents an empty byte buffer with big endian byte order.
   */
  val EMPTY_BUFFER = java.nio.ByteBuffer.allocate(0).order(java.nio.ByteOrder.BIG_ENDIAN)

  /**
   * Copies the specified [length] bytes from [source] starting at [srcOffset] to [destination]
   * starting at [destOffset].
   *
   * @param source a byte buffer containing the source bytes
   * @param destination destination byte buffer
   * @param srcOffset offset of the source buffer
   * @param length number of bytes to copy
   * @param destOffset offset of the destination buffer
   */
  fun copyBytes(source: java.nio.ByteBuffer, destination: java.nio.ByteBuffer, srcOffset: Int, length: Int, destOffset: Int) {
    // Direct array copy when both buffers expose writable backing arrays. arrayOffset() is added
    // because a sliced or wrapped buffer's index 0 need not be array index 0. Offsets are absolute
    // either way; the current positions are ignored.
    if (source.hasArray() && destination.hasArray() && !source.isReadOnly && !destination.isReadOnly) {
      System.arraycopy(source.array(), source.arrayOffset() + srcOffset, destination.array(),
          destination.arrayOffset() + destOffset, length)
      return
    }
    // Duplicates share content but have their own position and limit, so neither caller buffer's
    // position or limit changes.
    val srcBuf = source.duplicate()
    srcBuf.position(srcOffset)
    srcBuf.limit(srcOffset + length)
    val dstBuf = destination.duplicate()
    dstBuf.position(destOffset)
    dstBuf.put(srcBuf)
  }
}
