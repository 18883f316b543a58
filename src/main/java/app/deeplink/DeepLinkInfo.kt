/*
 * Deep-link fields, all nullable and null by default, so callers name only those they have.
 */
package app.deeplink

data class DeepLinkInfo(val name: String? = null, val authnRequest: String? = null, val value: String? = null,
                      val opText: String? = null, val nextUrl: String? = null, val host: String? = null, val logo: String? = null)
