package rx.disposables;

import io.reactivex.disposables.Disposable;

/**
 * Provides no-op Disposable instances.
 */
public enum EmptyDisposable implements Disposable {
    /**
     * Represents a no-op Disposable instance that can be freely given out to clients.
     */
    INSTANCE,

    /**
     * Another no-op Disposable instance.
     */
    NEVER;

    /**
     * Calling b() on either constant does nothing, so both can be shared.
     */
    @Override
    public void dispose() {
        // deliberately no op
    }

    @Override
    public boolean isDisposed() {
        return this == INSTANCE;
    }
}
