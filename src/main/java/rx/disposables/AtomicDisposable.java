package rx.disposables;

import hc.b_2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Disposable class that holds another Disposable, allowing atomic access to the field
 * permitting disposing.
 */
public final class AtomicDisposable
        extends AtomicReference<b_2> implements b_2 {

    /**
     * Dispose the contained Disposable and replace it further with
     * a common, disposed instance.
     */
    @Override
    public void b() {
        // This object is itself the field, so afterwards replace and setOnce on it return false.
        DisposableHelper.dispose(this);
    }
}
