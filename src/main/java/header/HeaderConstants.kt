/*
 * Declares a Headers subtype whose empty companion object can host extension members.
 */
package header

import headers.Headers

interface HeaderConstants : Headers {
    companion object
}
