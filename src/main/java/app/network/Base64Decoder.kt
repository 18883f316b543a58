/*
 * Converts between bytes and Base64 text using the JDK codecs: decoding goes through the lenient
 * MIME decoder and turns its IllegalArgumentException into an IOException, while encoding uses the
 * basic encoder, which adds no line breaks.
 */
package app.network

import java.io.IOException

/**
 * Base64 of the app: documents (PDF, receipts) come Base64-encoded in the XML answers, and the
 * login keeps its encrypted values as Base64 text. Line breaks and other characters outside the
 * alphabet are skipped when decoding.
 */
object Base64Decoder {

    @JvmStatic
    @Throws(IOException::class)
    fun decode(s: String?): ByteArray {
        if (s == null) throw NullPointerException("Input string was null.")
        // US-ASCII gives one byte per char, so s.length is exactly the array size and the whole
        // text is decoded.
        return decode(s.length, s.toByteArray(Charsets.US_ASCII))
    }

    /** Decodes the first [len] bytes of [source]. */
    @JvmStatic
    @Throws(IOException::class)
    fun decode(len: Int, source: ByteArray): ByteArray = try {
        java.util.Base64.getMimeDecoder().decode(source.copyOf(len))
    } catch (e: IllegalArgumentException) {
        throw IOException("Invalid Base64 input", e)
    }

    /** Encodes the first [len] bytes of [source]. */
    @JvmStatic
    @Throws(IOException::class)
    fun encode(len: Int, source: ByteArray): String =
        java.util.Base64.getEncoder().encodeToString(source.copyOf(len))

    @JvmStatic
    @Throws(IOException::class)
    fun encodeBytes(len: Int, source: ByteArray): String = encode(len, source)
}
