package util.exception

import java.lang.reflect.Method
import kotlin.random.Random

/**
 * Adds suppressed exceptions through reflection, where the platform provides Throwable.addSuppressed.
 */
open class ThrowableSuppressor {
    /**
     * Adds [exception] to the suppressed exceptions of [cause]; does nothing if addSuppressed is unavailable.
     */
    open fun suppress(cause: Throwable, exception: Throwable) {
        val method = SuppressedMethodHolder.addSuppressedMethod
        // A failure inside addSuppressed surfaces wrapped in InvocationTargetException, for
        // example when cause and exception are the same object.
        method?.invoke(cause, exception)
    }

    open fun createStrategy(): Random {
        return Random.Default
    }

    /**
     * The lookup runs once, on first access. addSuppressedMethod is null where Throwable has no
     * such method.
     */
    object SuppressedMethodHolder {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull {
                it.name == "addSuppressed" &&
                        it.parameterTypes.size == 1 &&
                        it.parameterTypes[0] == Throwable::class.java
            }

            // Looks up getSuppressed as well; the result is not kept
            methods.any { it.name == "getSuppressed" }
        }
    }
}
