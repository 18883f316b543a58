/*
 * On API 26 and 27 only, forwards coroutine exceptions to the thread pre-handler returned by
 * Thread.getUncaughtExceptionPreHandler; on other versions it does nothing.
 */
package main.dispatch

import android.os.Build
import kotlinx.coroutines.CoroutineExceptionHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class ReflectiveExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    @Volatile
    private var _preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT in 26..27) {
            val preHandler =
                _preHandler.let {
                    // The lookup keeps the method only if it is public and static; any lookup
                    // error caches null.
                    if (it !== this) it else
                        try {
                            Thread::class.java
                                .getDeclaredMethod("getUncaughtExceptionPreHandler")
                                .takeIf { method ->
                                    Modifier.isPublic(method.modifiers)
                                            && Modifier.isStatic(method.modifiers)
                                }
                        } catch (_: Throwable) {
                            null
                        }.also { method ->
                            _preHandler = method
                        }
                } as? Method
            (preHandler?.invoke(null) as? Thread.UncaughtExceptionHandler)?.uncaughtException(
                Thread.currentThread(),
                exception
            )
        }
    }

}
