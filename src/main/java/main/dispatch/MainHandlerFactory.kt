/*
 * Builds the main-thread Handler, preferring an asynchronous one, and wraps it once in the shared
 * Main dispatcher.
 */
package main.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal class MainHandlerFactory {

    companion object {
        const val ZERO = 0
        @Volatile
        private var choreographer : Choreographer? = null

        /**
         * runCatching means any failure while building the handler leaves Main null instead of
         * failing class initialization.
         */
        val Main: HandlerDispatcher? = kotlin.runCatching {
            ErrorDialogListener(createMainHandler(Looper.getMainLooper()))
        }.getOrNull()

        fun createMainHandler(looper: Looper): Handler {
            // From API 28 the static Handler.createAsync is called reflectively, and a failure
            // here propagates to the caller.
            return if (Build.VERSION.SDK_INT >= 28) {
                val func = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                func.invoke(null, looper) as Handler
            } else {
                // Below API 28, the (Looper, Callback, boolean) constructor is used with async set
                // to true; if it does not exist, a plain Handler is used.
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType)
                constructor.newInstance(looper, null, true)
                } catch (_ : NoSuchMethodException) {
                    Handler(looper)
                }
            }
        }

    }
}
