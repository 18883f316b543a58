// Stand-in for the PIN/biometric SDK's request and result (the SDK is not served): what the
// saved-PIN login asks for and gets back.
package pinresult

enum class PinAction { AUTH, SET }

data class PinResult(
    val pinAction: PinAction,
    val isBiometricAllowed: Boolean = false,
    val pin: String? = null,
    val success: Boolean = false
)
