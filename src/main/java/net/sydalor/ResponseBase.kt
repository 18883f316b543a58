/*
 * Base for responses whose defaults give empty headers and null for body, longValue and trailers,
 * any of which subclasses may override. The nested abstract kinds carry no body, an object, a byte
 * array or a ktor ByteReadChannel.
 */
package net.sydalor

import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.ByteReadChannel

abstract class ResponseBase {

    open val headers: Headers
        get() = Headers.Empty

    open val body: ContentType?
        get() = null

    open val longValue: Long?
        get() = null

    open val trailers: HttpStatusCode?
        get() = null

    abstract class EmptyBody : ResponseBase()

    abstract class ObjectBody : ResponseBase() {
        abstract val content: Any
    }

    abstract class BytesBody : ResponseBase() {
        abstract val bytes: ByteArray
    }

    abstract class ChannelBody : ResponseBase() {
        abstract val channel: ByteReadChannel
    }
}
