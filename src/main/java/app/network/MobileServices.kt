/*
 * Declares a Provider enum listing GOOGLE, HUAWEI and UNKNOWN.
 */
package app.network

class MobileServices {
    /** Tag for logger  */
    private val TAG = MobileServices::class.java.simpleName

    enum class Provider {
        GOOGLE,
        HUAWEI,
        UNKNOWN
    }
}
