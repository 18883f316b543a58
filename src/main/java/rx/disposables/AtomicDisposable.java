package rx.disposables;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Disposable class that holds another Disposable, allowing atomic access to the field
 * permitting disposing.
 */
public final class AtomicDisposable
        extends AtomicReference<Disposable> implements Disposable {

    /**
     * Dispose the contained Disposable and replace it further with
     * a common, disposed instance.
     */
    @Override
    public void dispose() {
        // This object is itself the field, so afterwards replace and setOnce on it return false.
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
