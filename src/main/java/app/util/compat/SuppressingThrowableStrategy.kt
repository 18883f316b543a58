package app.util.compat

import util.exception.ThrowableSuppressor

/**
 * Adds suppressed exceptions with [Throwable.addSuppressed], falling back on the base
 * implementation when running on Android below API 19.
 */
open class SuppressingThrowableStrategy : ThrowableSuppressor() {
    final override fun suppress(cause: Throwable, exception: Throwable) {
        // 19 is Android KitKat
        if (Sdk.sdkInt != null && Sdk.sdkInt!! < 19) {
            super.suppress(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    /**
     * Some information about SDK.
     */
    object Sdk {
        val sdkInt: Int?

        init {
            var result: Int?
            try {
                val buildVersionClass = Class.forName("android.os.Build\$VERSION")
                val sdkIntField = buildVersionClass.getField("SDK_INT")
                val value = sdkIntField.get(null)
                // A field value that is not an Int becomes null instead of throwing.
                result = (value as? Int?)
            } catch (e: Throwable) {
                result = null
            }
            // Zero or negative levels are treated as unknown.
            sdkInt = if (result == null || result <= 0) null else result
        }
    }
}
