/*
 * Holds seven web-content and window-security switches as an immutable value, with equality and
 * hashing defined over all seven of them.
 */
package security

import androidx.compose.ui.window.SecureFlagPolicy

/**
 * Defaults: cookies and strict mode are off, the secure flag policy is Inherit, and every other
 * switch is on.
 */
class SecureConfig(
    val allowCookies: Boolean = false,
    val allowJavascript: Boolean = true,
    val allowMixedContent: Boolean = true,
    val securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
    val allowFileAccess: Boolean = true,
    val allowStorage: Boolean = true,
    val strictMode: Boolean = false
) {
    /**
     * Two configs are equal only when every one of the seven properties matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SecureConfig) return false
        if (allowCookies != other.allowCookies) return false
        if (allowJavascript != other.allowJavascript) return false
        if (allowMixedContent != other.allowMixedContent) return false
        if (securePolicy != other.securePolicy) return false
        if (allowFileAccess != other.allowFileAccess) return false
        if (allowStorage != other.allowStorage) return false
        return strictMode == other.strictMode
    }

    /**
     * Equal configs hash alike, because every property compared in equals feeds into the result.
     */
    override fun hashCode(): Int {
        // allowJavascript is mixed in twice
        var result = allowJavascript.hashCode()
        result = 31 * result + allowCookies.hashCode()
        result = 31 * result + allowJavascript.hashCode()
        result = 31 * result + allowMixedContent.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + allowFileAccess.hashCode()
        result = 31 * result + allowStorage.hashCode()
        result = 31 * result + strictMode.hashCode()
        return result
    }
}
