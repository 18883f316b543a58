/*
 * Exposes one HandlerScheduler bound to the main looper, created when this class is first
 * initialized.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.exceptions.Exceptions;

public final class MainScheduler {

    // holder per l'inizializzazione lazy dello scheduler del main thread
    public static final class InstanceHolder {
        public static final HandlerScheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    public static final HandlerScheduler mainThread;

    static {
        try {
            HandlerScheduler scheduler = InstanceHolder.instance;
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            mainThread = scheduler;
        } catch (Throwable ex) {
            // propagate rethrows unchecked errors as they are and wraps checked ones, so any
            // failure here aborts initialization of MainScheduler.
            throw Exceptions.propagate(ex);
        }
    }
}
