/*
 * Rejects a header value by reporting the offending character at index and its code masked to the
 * low eight bits.
 */
package header

internal class HeaderValueException(headerValue: String, index: Int) :
    IllegalArgumentException(buildString {
        append("Header value '")
        append(headerValue)
        append("' contains illegal character '")
        append(headerValue[index])
        append("' (code ")
        append(headerValue[index].code and 0xFF)
        append(')')
    })
