// Stand-in for the SPID sign-in SDK's result (provider choice and sign-in are not rebuilt): the
// outcome and, on success, the session cookies and accounts that the server gave.
package spid

enum class SpidStatus { GENERIC_ERROR, NETWORK_ERROR, SESSION_TIMEOUT, SPID_CONFIG_ERROR, SUCCESS, USER_CANCELLED }

class SpidPayload(val accounts: List<String>?, val cookies: List<String>?) {
    override fun toString(): String = "SpidPayload(accounts=$accounts, cookies=${cookies?.size})"
}

class SpidResult(val status: SpidStatus, val payload: SpidPayload?)
