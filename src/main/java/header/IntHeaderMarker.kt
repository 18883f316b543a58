/*
 * Joins MapHeadersBuilder with HeaderMarker and passes the initial capacity on to the map builder.
 */
package header

import headers.MapHeadersBuilder

class IntHeaderMarker : MapHeadersBuilder, HeaderMarker {
    constructor(capacity: Int): super(capacity)
}
