/*
 * Groups HeadersBuilder implementations under a marker type and adds no members.
 */
package header

import headers.HeadersBuilder

interface HeaderMarker : HeadersBuilder
