package main.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

internal class MainHandlerFactory {

    companion object {
        const val ZERO = 0
        @Volatile
        private var choreographer : Choreographer? = null

        /**
         * If creating the handler throws, Main is null instead of failing class initialisation.
         */
        val Main: HandlerDispatcher? = kotlin.runCatching {
            ErrorDialogListener(createMainHandler(Looper.getMainLooper()))
        }.getOrNull()

        fun createMainHandler(looper: Looper): Handler {
            // Both branches aim for an asynchronous Handler, whose messages are not held back by
            // sync barriers.
            return if (Build.VERSION.SDK_INT >= 28) {
                val func = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                func.invoke(null, looper) as Handler
            } else {
                // Below API 28 the hidden async constructor is used. If it is missing, this falls
                // back to a plain synchronous Handler.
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

/** Gives the main-looper dispatcher of [MainHandlerFactory] as Dispatchers.Main. */
@OptIn(InternalCoroutinesApi::class)
class DispatcherFactory : MainDispatcherFactory {
    override val loadPriority: Int
        get() = Int.MAX_VALUE / 2

    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        MainHandlerFactory.Main ?: throw IllegalStateException("The main looper's handler could not be made")

    override fun hintOnError(): String = "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"
}
