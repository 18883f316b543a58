/*
 * Rejects a header name by reporting the offending character at index and its code masked to the
 * low eight bits.
 */
package header

internal class HeaderNameException(headerName: String, index: Int) :
    IllegalArgumentException(buildString {
        append("Header name '")
        append(headerName)
        append("' contains illegal character '")
        append(headerName[index])
        append("' (code ")
        append(headerName[index].code and 0xFF)
        append(')')
    })
