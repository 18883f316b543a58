package yj

import zj.CieEvent

/** Stand-in for the CIE card SDK's event callback (see [CiePinConfig]). */
interface CieEventListener {
    fun onEvent(cieEvent: CieEvent)
    fun onError(throwable: Throwable)
    fun onSuccess(url: String)
}
